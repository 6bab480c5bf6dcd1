/*
 * Gives title-first share calls for WeChat friends and Moments and passes them on to ShareUtils.
 */
package com.qiakr.lib.manager.common.share;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares a page to WeChat, its arguments in title, url, description, icon order.
 */
public class ShareManager {

    public static void shareToWechatFriend(String title, String url, String description, String iconUrl,
                                           PlatformActionListener listener) {
        // ShareUtils takes url, picture, title, text, so the arguments are reordered here; the
        // description becomes the shared text.
        ShareUtils.shareToWechat(url, iconUrl, title, description, listener);
    }

    public static void shareToWechatMoments(String title, String url, String description, String iconUrl,
                                            PlatformActionListener listener) {
        ShareUtils.shareToWechatMoments(url, iconUrl, title, description, listener);
    }
}
