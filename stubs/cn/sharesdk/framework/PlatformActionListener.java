// Stand-in for ShareSDK (not served by any registry): told how a share on a Platform ended; the
// int is the action code (Platform.ACTION_SHARE for a share).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
