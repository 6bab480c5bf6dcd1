package com.brivinex.eke.activity.common.auth;

import android.graphics.Bitmap;

import com.qiakr.lib.manager.model.vo.BitmapWidthHeigh;

/**
 * Saves pictures the app downloads, through the library's JPEG writer.
 */
public class BitmapUtils {

    /**
     * Writes dir + name + ".jpg".
     *
     * @return the picture's size, or null when there is no picture or it cannot be written
     */
    public static BitmapWidthHeigh saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null || name == null) {
            return null;
        }
        return com.qiakr.lib.manager.common.utils.BitmapUtils.saveBitmap(bitmap, dir, name);
    }
}
