/*
 * Downloads a url on a new thread into a cache file named after the url's hash, then posts the
 * outcome to the main thread. onSuccess runs after the whole body is written, and onFallback runs
 * when an IOException ends the download. getFileUri points at that file whether or not a download
 * has finished.
 */
package io.display.sdk.ads.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad's file into the app's cache, then answers its callback on the main thread:
 * success with the file, or fallback when the download fails.
 */
public class AdOperation {
    /**
     * In milliseconds; it applies both to connecting and to every read.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private final String url;
    private final File file;

    public abstract static class AdOperationCallback {
        public abstract void onSuccess();

        public abstract void onFallback();
    }

    public AdOperation(Context context, String url) {
        this.url = url;
        // The same url always maps to the same file, so a repeat download overwrites it.
        // toHexString is unsigned, so a negative hash gives eight hex digits.
        file = new File(context.getCacheDir(), "ad-" + Integer.toHexString(url.hashCode()));
    }

    public Uri getFileUri() {
        return Uri.fromFile(file);
    }

    public void start(final AdOperationCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // called start.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean cached = download();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cached) {
                            callback.onSuccess();
                        } else {
                            callback.onFallback();
                        }
                    }
                });
            }
        }, "AdOperation").start();
    }

    private boolean download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // getInputStream throws for HTTP error responses, so an error page is never written as
            // the ad file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            Log.e("io.display.sdk.ads", "Could not cache " + url + ": " + e);
            // A partial file is removed, so the cached file is either complete or absent.
            file.delete();
            return false;
        }
    }
}
