package com.brivinex.eke.activity.app;

import android.os.Environment;

import java.io.File;

/**
 * Where the app saves pictures: the device's picture folder, in a folder of the app's own.
 */
public class AppConfig {

    public static final String IMAGE_SAVE_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "qiakr" + File.separator;

    public static final String IMAGE_SAVE_PATH = IMAGE_SAVE_DIR;
}
