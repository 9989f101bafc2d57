/*
 * Downloads files, typically APKs, from URLs into the app's external files directory through a
 * shared DownloadQueue, with one process-wide instance. init must run before the other methods,
 * because it sets the application context, the in-flight map and the queue. Each URL maps to a
 * fixed file name built from its hash code. A file already on disk that the PackageManager can
 * parse is reported as complete without a new download. Otherwise a request is queued with this
 * manager as its status listener and the caller's DownloadListener as its tag; completion and
 * failure remove the URL from the in-flight map and then forward to that listener.
 */
package com.welsalin.ads.core.libs.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import app.StringLookup;
import lib.ads.core.internal.libs.download.request.DefaultRetryPolicy;
import lib.ads.core.internal.libs.download.request.DownloadQueue;
import lib.ads.core.internal.libs.download.request.DownloadRequest;
import lib.ads.core.internal.libs.download.request.DownloadStatusListener;
import lib.ads.core.internal.libs.download.request.RetryPolicy;

import com.welsalin.ads.core.api.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

public class DownloadManager implements DownloadStatusListener {

    public static final String logTag = StringLookup.decode("");
    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    public static DownloadManager instance = null;

    public Context appContext;
    public boolean initialized = false;
    /**
     * Replaced with a fresh DefaultRetryPolicy in init, and handed to every request built in
     * downloadApk.
     */
    public RetryPolicy retryPolicy = new DefaultRetryPolicy();

    public DownloadQueue downloadQueue;
    /**
     * Maps a URL, as passed to downloadApk, to the id the queue returned for it; an entry exists
     * only while that download is in flight.
     */
    public HashMap<String, Integer> downloadingTasks;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Can be null when external storage is unavailable, so every caller checks for null before
     * building a path.
     */
    public final File getDownloadDir() {
        return appContext.getExternalFilesDir(StringLookup.decode(""));
    }

    /**
     * The same URL always yields the same name, so a finished file can be found again later;
     * String.hashCode can be negative, e.g. -123 gives a name starting with "-123".
     */
    public final String buildFileName(String url) {
        return url.hashCode() + StringLookup.decode("");
    }

    /**
     * True only when PackageManager can read package info from the archive; a partial or non-APK
     * file gives null, and any Exception or Error also counts as invalid.
     */
    public final boolean isValidApk(Context context, File apk) {
        boolean flag = false;
        try {
            String path = apk.getAbsolutePath();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info != null) {
                flag = true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void downloadApk(String url, DownloadListener downloadListener) {
        String fileName = buildFileName(url);
        downloadApk(fileName, url, downloadListener);
    }

    /**
     * Only builds the path and does not check that the file exists; returns an empty string when
     * the download directory is unavailable.
     */
    public String getDownloadFilePath(String url) {
        String fileName = buildFileName(url);
        File download = getDownloadDir();
        if (download != null) {
            return download.getAbsolutePath() + File.separator + fileName;
        }
        return "";
    }

    public boolean hasApkFile(String url) {
        String fileName = buildFileName(url);
        File download = getDownloadDir();
        if (download != null) {
            File file = new File(download.getAbsolutePath() + File.separator + fileName);
            // Requires both a file on disk and a parseable archive, so a truncated download is not
            // counted as present.
            if (file.exists() && isValidApk(appContext, file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only once; later calls with other contexts are ignored, and the application context is
     * kept so that the singleton holds no Activity.
     */
    public void init(Context context) {
        if (!initialized) {
            appContext = context.getApplicationContext();
            downloadingTasks = new HashMap<>();
            downloadQueue = new DownloadQueue(8);
            retryPolicy = new DefaultRetryPolicy();
            initialized = true;
        }
    }

    public boolean isDownloading(String url) {
        // Throws if init has not run, since the map is created there.
        return (downloadingTasks.get(url) != null);
    }

    @Override
    public void onDownloadComplete(DownloadRequest task) {
        LogUtil.d(logTag, StringLookup.decode("") + task.getDownloadId() + StringLookup.decode("") + downloadingTasks.size());
        // The entry is removed before the listener is notified, so the listener can start a new
        // download of the same URL from inside the callback.
        downloadingTasks.remove(task.getUri().toString());
        LogUtil.d(logTag, StringLookup.decode("") + downloadingTasks.size());
        try {
            // The tag was set to the caller's listener in downloadApk; a failed cast is caught and
            // logged, so other requests keep running.
            DownloadListener listener = (DownloadListener)task.getTag();
            if (listener != null) {
                listener.onDownloadComplete(task.getDestinationUri());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFailed(DownloadRequest task, int statusCode, String errorMessage) {
        LogUtil.d(logTag, StringLookup.decode("") + task.getDownloadId() + StringLookup.decode("") + statusCode + StringLookup.decode("") + errorMessage + StringLookup.decode("") + downloadingTasks.size());
        // Clearing the entry on failure lets the caller retry the same URL later.
        downloadingTasks.remove(task.getUri().toString());
        LogUtil.d(logTag, StringLookup.decode("") + downloadingTasks.size());
        try {
            DownloadListener listener = (DownloadListener)task.getTag();
            if (listener != null) {
                listener.onDownloadFailed(statusCode, errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(DownloadRequest task, long downloadedBytes, long totalBytes, int progress) {
        // Progress only forwards to the listener and leaves the in-flight map unchanged.
        try {
            DownloadListener listener = (DownloadListener)task.getTag();
            if (listener != null) {
                listener.onDownloadProgress(downloadedBytes, totalBytes, progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadApk(String fileName, String url, DownloadListener downloadListener) {
        LogUtil.d(logTag, StringLookup.decode("") + fileName + StringLookup.decode("") + url);
        Integer taskId = downloadingTasks.get(url);
        // A URL already in flight is not queued again; the caller gets onDownloadExisted and no
        // start callback.
        if (taskId != null) {
            LogUtil.d(logTag, StringLookup.decode(""));
            downloadListener.onDownloadExisted(url);
            return;
        }
        try {
            boolean isDirReady = true;
            File download = getDownloadDir();
            // mkdir creates only the last directory level, so it fails if a parent is missing.
            if (download != null && !download.exists()) {
                // Directory does not exist yet
                isDirReady = download.mkdir();
            }
            if (download == null || !isDirReady) {
                downloadListener.onDownloadPrepareFailed("");
                return;
            }
            LogUtil.d(logTag, StringLookup.decode("") + download);
            File resultFile = new File(download.getAbsolutePath() + File.separator + fileName);
            // A valid cached file is reused and reported as complete at once; an existing but
            // unparseable file falls through, is deleted and is downloaded again.
            if (resultFile.exists() && isValidApk(appContext, resultFile)) {
                LogUtil.d(logTag, StringLookup.decode("") + resultFile.getAbsolutePath());
                downloadListener.onDownloadComplete(Uri.fromFile(resultFile));
                return;
            }
            // Delete invalid file
            resultFile.delete();
            LogUtil.d(logTag, StringLookup.decode("") + resultFile.getAbsolutePath());

            Uri downloadUri = Uri.parse(url);
            Uri destUri = Uri.fromFile(resultFile);
            // The listener is stored as the tag so that the shared callbacks above can route each
            // event back to the caller that started that request.
            DownloadRequest downloadTask = new DownloadRequest(downloadUri)
                    .setDestinationUri(destUri)
                    .setPriority(DownloadRequest.Priority.NORMAL)
                    .setRetryPolicy(retryPolicy)
                    .setTag(downloadListener)
                    .setStatusListener(this);
            // The caller hears onDownloadStart before the request is queued.
            downloadListener.onDownloadStart(url);
            int downloadId = downloadQueue.add(downloadTask);
            // The id is recorded only after the queue accepts the request, so an exception from
            // add leaves no stale entry blocking later attempts.
            downloadingTasks.put(url, downloadId);
        } catch (Exception | Error e) {
            // Any Exception or Error during preparation goes to onDownloadPrepareFailed with its
            // message, which may be null.
            e.printStackTrace();
            downloadListener.onDownloadPrepareFailed(e.getMessage());
        }
    }

}
