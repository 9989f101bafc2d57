/*
 * Caches a video per URL under cacheDir/videocache. download runs on one shared background thread,
 * reuses a non-empty cached file without touching the network, and otherwise streams the URL into
 * a .part file and renames it into place, then posts the result to the main thread. With a
 * single-thread executor, downloads run one after another in call order, so two calls for the same
 * URL never write at once.
 */
package com.welsalin.ads.core.internal.utils.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a video into the app's cache folder, one file per URL, off the main thread.
 */
public class VideoDownloader {

    public interface VideoDownloaderListener {
        /** Called on the main thread. */
        void onComplete(boolean isSuccess);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static File getCacheFile(Context context, String url) {
        // Named by the URL string's hash, so the same URL always maps to the same file; url must
        // be non-null here.
        return new File(new File(context.getCacheDir(), "videocache"), String.valueOf(url.hashCode()));
    }

    public static void download(Context context, final String url, final VideoDownloaderListener listener) {
        // A null or empty URL yields no file, and the worker reports failure without touching
        // disk.
        final File file = TextUtils.isEmpty(url) ? null : getCacheFile(context, url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The cache file only appears once a full copy is renamed, so a non-empty file
                // counts as complete.
                final boolean success = file != null && (file.length() > 0 || fetch(url, file));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // listener must be non-null; it always runs on the main thread.
                        listener.onComplete(success);
                    }
                });
            }
        });
    }

    private static boolean fetch(String url, File file) {
        // Writing into a sibling .part file keeps an unfinished download from looking cached.
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            URLConnection connection = new URL(url).openConnection();
            // 15 s to connect and 30 s for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // An empty body counts as failure; whatever stays behind in the .part file is
            // truncated when the next fetch opens it.
            return part.length() > 0 && part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file when any step throws.
            part.delete();
            return false;
        }
    }
}
