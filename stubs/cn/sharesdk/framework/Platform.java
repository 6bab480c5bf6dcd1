// Stand-in for ShareSDK (not served by any registry): a share target, known by its name; a share
// hands the content to the target's client app and reports the outcome to the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {

    /** The action code that the listener callbacks receive for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the text to the client app of the platform (WeChat for Wechat*, QQ for QQ and QZone);
     * without MobSDK.init or without that app, the share fails.
     */
    public void share(String title, String text) {
        Context context = MobSDK.getContext();
        String clientPackage = name.startsWith("Wechat") ? "com.tencent.mm" : "com.tencent.mobileqq";
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(clientPackage)
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new Throwable(name + "ClientNotExistException"));
            }
            return;
        }
        context.startActivity(intent);
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("text", text);
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }
}
