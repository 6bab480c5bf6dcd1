package com.qiakr.lib.manager.common.share;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shares a link to WeChat Work: the text goes to its client app; without the app a toast says so.
 */
public class WorkWechatShare {

    private static final String CLIENT_PACKAGE = "com.tencent.wework";

    public static void shareLink(String url, String imageUrl, String title, String text, String packageName,
                                 String appLabel, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(CLIENT_PACKAGE)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n") + url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "未安装企业微信", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
