package com.qiakr.lib.manager.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiakr.lib.manager.model.vo.BitmapWidthHeigh;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads pictures at the size they are shown, and saves them as JPEG.
 */
public class BitmapUtils {

    /**
     * @return the picture scaled down by powers of two to at least the size asked, or null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as dir + name + ".jpg"; null when it cannot be written.
     */
    public static BitmapWidthHeigh saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir + name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return new BitmapWidthHeigh(bitmap.getWidth(), bitmap.getHeight());
        } catch (IOException e) {
            return null;
        }
    }
}
