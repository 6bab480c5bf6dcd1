package com.brivinex.eke.activity.common.auth;

/**
 * Picture addresses for a given box, in the CDN resize format of CommonUtils.buildResizeUrl.
 */
public class ImageUrlUtil {

    /**
     * @param mode 1 crops the picture to the box, 2 fits it into the box
     */
    public static String getImageUrl(String url, int width, int height, short mode) {
        return CommonUtils.buildResizeUrl(url, width, height, mode);
    }
}
