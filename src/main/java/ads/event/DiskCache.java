/*
 * Keeps event strings as one file per event in a folder under the app's internal files directory,
 * and reads them back as CacheEntry objects. writeAsync passes each write to a cached thread pool.
 * Each write task locks the same instance as deleteEntry and listEntries, so writing, listing and
 * deleting never interleave. A file name records the event's fullUrl flag through one of two
 * prefixes, and isFullUrlName recovers that flag when the folder is listed. fileCounter starts
 * from countFiles and is only decremented by deleteEntry; writeAsync does not increment it.
 */
package ads.event;

import android.content.Context;
import android.text.TextUtils;

import app.StringLookup;
import app.device.FileUtils;

import com.welsalin.ads.core.api.WelsaLinAds;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个简易的磁盘缓存类
 */
public class DiskCache {
    public final String logPrefix = StringLookup.lookup("");
    public final String folderName = StringLookup.lookup(""); // cache folder name
    public final String normalPrefix = StringLookup.lookup("");
    public final String unusedPrefix = StringLookup.lookup("");
    public final String reservedName = StringLookup.lookup("");

    /**
     * Field initializers run before the constructor body, so this context is ready when the
     * constructor calls getCachePath.
     */
    public Context appContext = WelsaLinAds.getDefault().getContext().getApplicationContext();
    /** 缓存目录 */
    public File cacheDir;
    /** 用于异步任务的 ExecutorService */
    public ExecutorService executor;
    /** 当前缓存文件数量计数 */
    public AtomicInteger fileCounter;

    // 单例模式相关
    public DiskCache() {
        String cachePath = getCachePath();
        this.cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            // The result of mkdirs is ignored; if the folder is still missing, listFiles returns
            // null, which listEntries and countFiles turn into an empty list and 0.
            cacheDir.mkdirs();
        }
        this.executor = Executors.newCachedThreadPool();
        // This must come after cacheDir is assigned, because countFiles lists cacheDir.
        this.fileCounter = new AtomicInteger(countFiles());
    }

    public static DiskCache instance;

    /**
     * Lazily creates the shared instance; the second null check under the class lock stops two
     * threads that both saw null from each constructing one.
     */
    public static DiskCache getInstance() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    instance = new DiskCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存条目的数据结构
     */
    public static class CacheEntry {
        public String fileName;    //disk file name
        public String content;     //文件内容
        public boolean fullUrl;
        public boolean complete;
    }

    /**
     * 同步删除缓存条目
     *
     * @param entry 要删除的缓存条目
     */
    public synchronized void deleteEntry(CacheEntry entry) {
        try {
            log(StringLookup.lookup("") + entry.fileName);
            File file = new File(cacheDir, entry.fileName);
            if (file.exists()) {
                boolean deleted = file.delete();
                log(StringLookup.lookup("") + deleted);
                // listEntries always sets complete to true, so deleting a listed entry leaves the
                // counter unchanged; only entries built elsewhere with complete false decrement
                // it.
                if (!entry.complete) {
                    log(StringLookup.lookup("") + fileCounter.decrementAndGet());
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 异步写缓存
     */
    public void writeAsync(final String event, final boolean fullUrl) {
        // A null or empty event returns at once, and no task is queued.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Locking DiskCache.this gives the background write the same monitor as the
                // synchronized methods, so a listing never sees a half-written file.
                synchronized (DiskCache.this) {
                    try {
                        log(StringLookup.lookup("") + event);
                        String fileName = createFileName(event, fullUrl);
                        FileUtils.writeText(event, cacheDir, fileName, false);
                    } catch (Exception | Error ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * createFileName
     *
     * @param event    内容
     * @param fullUrl 为 true 时使用 normalPrefix，否则使用 unusedPrefix
     * @return 返回文件名
     */
    public final String createFileName(String event, boolean fullUrl) {
        // The name is prefix, then event.hashCode(), then a looked-up separator, then the current
        // milliseconds; for example, hash -42 at time 1000 gives prefix + "-42" + separator +
        // "1000". Two events with the same hash written in the same millisecond get the same name.
        String fileNamePrefix = fullUrl ? normalPrefix : unusedPrefix;
        //为了避免文件名冲突，这里也把当前时间戳拼接进去
        String fileName = fileNamePrefix.concat(String.valueOf(event.hashCode()))
                .concat(StringLookup.lookup("")).concat(String.valueOf(System.currentTimeMillis()));
        log(StringLookup.lookup("") + fileName);
        return fileName;
    }

    /**
     * 列出缓存目录中的所有缓存文件
     *
     * @return 缓存文件列表
     */
    public synchronized List<CacheEntry> listEntries() {
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A name passes if it starts with either of two looked-up strings; countFiles
                // tests only one.
                return name.startsWith(StringLookup.lookup("")) || name.startsWith(StringLookup.lookup(""));
            }
        });
        final List<CacheEntry> entries = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, giving an empty
        // list.
        if (files == null) {
            return entries;
        }
        for (File file : files) {
            String text = FileUtils.readFileText(file);
            // Files that read back empty are skipped but stay on disk.
            if (!TextUtils.isEmpty(text)) {
                CacheEntry entry = new CacheEntry();
                entry.fileName = file.getName();
                entry.content = text;
                entry.complete = true;
                entry.fullUrl = isFullUrlName(entry.fileName);
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * 判断文件名是否以 normalPrefix 开头
     *
     * @param fileName 文件名
     * @return 是否以 normalPrefix 开头
     */
    public final boolean isFullUrlName(String fileName) {
        return fileName.startsWith(normalPrefix);
    }

    /**
     * 获取缓存路径
     *
     * @return 缓存路径
     */
    public final String getCachePath() {
        return appContext.getFilesDir().getAbsolutePath() + File.separator + folderName;
    }

    /**
     * 计算缓存目录中匹配的文件总数
     *
     * @return 文件总数
     */
    public final int countFiles() {
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only one prefix is counted here, so the starting counter value can differ from
                // the number of entries listEntries returns.
                return name.startsWith(StringLookup.lookup(""));
            }
        });
        return files != null ? files.length : 0;
    }

    /**
     * Has no body, so every log call here only builds its message string.
     */
    public final void log(String message) {
    }
}
