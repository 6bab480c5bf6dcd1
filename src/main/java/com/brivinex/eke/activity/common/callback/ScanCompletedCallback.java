package com.brivinex.eke.activity.common.callback;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.qiakr.lib.manager.common.utils.LogUtils;

/**
 * Notes that the media scanner has taken in a saved picture, so that it shows in the gallery.
 */
public class ScanCompletedCallback implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.d("ScanCompletedCallback", "scanned " + path + " -> " + uri);
    }
}
