/*
 * Each public method names a platform and passes its arguments to share, which builds one text
 * from them and hands it, with the title, to a Platform of that name.
 */
package com.qiakr.lib.manager.common.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares a link (url, picture, title, text) to WeChat, WeChat Moments, QQ or QZone through ShareSDK;
 * the listener hears the outcome.
 */
public class ShareUtils {

    public static void shareToWechat(String url, String imageUrl, String title, String content,
                                     PlatformActionListener listener) {
        share("Wechat", url, imageUrl, title, content, listener);
    }

    public static void shareToWechatMoments(String url, String imageUrl, String title, String content,
                                            PlatformActionListener listener) {
        share("WechatMoments", url, imageUrl, title, content, listener);
    }

    public static void shareToQQ(String url, String imageUrl, String title, String content,
                                 PlatformActionListener listener) {
        share("QQ", url, imageUrl, title, content, listener);
    }

    public static void shareToQzone(String url, String imageUrl, String title, String content,
                                    PlatformActionListener listener) {
        share("QZone", url, imageUrl, title, content, listener);
    }

    private static void share(String platformName, String url, String imageUrl, String title, String content,
                              PlatformActionListener listener) {
        Platform platform = new Platform(platformName);
        platform.setPlatformActionListener(listener);
        // The text is content, url and picture URL, each on its own line, with empty content or
        // picture left out: content "Sale", url "u", picture "p" give "Sale\nu\np"; no content and
        // no picture give just "u".
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(content) ? "" : content);
        text.append(text.length() == 0 ? "" : "\n").append(url);
        if (!TextUtils.isEmpty(imageUrl)) {
            text.append('\n').append(imageUrl);
        }
        // The title travels apart from the text.
        platform.share(title, text.toString());
    }
}
