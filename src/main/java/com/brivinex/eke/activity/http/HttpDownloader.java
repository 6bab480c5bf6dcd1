/*
 * Copies the body of an HTTP response into a file on a new thread named http-downloader and
 * reports the destination path back. download returns at once; the callback then runs on that
 * worker thread, not the caller's, with onSuccess after the whole body is written or onFailure
 * after any I/O error, in which case the partial file is deleted.
 */
package com.brivinex.eke.activity.http;

import android.content.Context;

import com.qiakr.lib.manager.network.VolleyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file to a path on a background thread, through the request layer's backend setting;
 * the callback hears where it went.
 */
public class HttpDownloader {

    /**
     * Both methods get the destPath given to download, so one callback can tell several downloads
     * apart.
     */
    public interface DownloadCallback {

        void onSuccess(String path);

        void onFailure(String path);
    }

    private final Context context;

    public HttpDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void download(final String url, final String destPath, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(destPath);
                // Missing parent directories are made first; if that fails, opening the
                // FileOutputStream throws and the failure path runs.
                dest.getParentFile().mkdirs();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(VolleyManager.resolve(url)).openConnection();
                    // Any status other than 200, such as 204 or 404, becomes an IOException so it
                    // takes the same failure path as a network error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // Both streams are closed before onSuccess runs, so the callback sees a
                    // complete file.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, ending the loop; the 8192-byte buffer
                        // copies large bodies in chunks instead of holding them in memory.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess(destPath);
                } catch (IOException e) {
                    // Removes any partly written file so a failed download leaves nothing at
                    // destPath; a malformed URL lands here too, since MalformedURLException is an
                    // IOException.
                    dest.delete();
                    callback.onFailure(destPath);
                } finally {
                    // connection stays null when building the URL or opening it failed, so
                    // disconnect is guarded.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "http-downloader").start();
    }
}
