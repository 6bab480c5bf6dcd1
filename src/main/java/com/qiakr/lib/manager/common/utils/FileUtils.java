/*
 * Deletes a path, and moves a file by first creating the target's parent directories, then
 * deleting the target, then renaming.
 */
package com.qiakr.lib.manager.common.utils;

import java.io.File;

/**
 * Deletes and moves files.
 */
public class FileUtils {

    public static boolean delete(String path) {
        File file = new File(path);
        // A file that does not exist counts as deleted.
        return !file.exists() || file.delete();
    }

    public static boolean moveFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        return delete(to) && new File(from).renameTo(target);
    }
}
