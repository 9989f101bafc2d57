/*
 * Pairs a CacheDao with a shared pending counter and a bounded executor for inserts. InsertTask
 * raises the counter after each insert, remove lowers it after a delete, and EventUploader reads
 * it to decide how fast to send. load and remove are synchronized on this queue, so a batch read
 * and a delete never interleave with each other.
 */
package app.cache.db;

import app.cache.Text;
import app.cache.config.ConfigHolder;
import app.cache.util.TagLogger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventQueue {
    public static final class EventRecord {
        public int rowId;
        public String payload;
    }

    public ConfigHolder storeType;
    public CacheDao store;
    /**
     * Count of cached rows as tracked by inserts and removals; it must be assigned before remove
     * or any InsertTask runs, since the constructor leaves it null.
     */
    public AtomicInteger pending;
    public ExecutorService executor;
    public final String logTag = Text.decode("");

    public EventQueue(ConfigHolder storeType) {
        this.storeType = storeType;
        // 创建一个核心线程容量为4，最大线程容量为8，保持存活时间为30的线程池
        // 策略是阻塞的等待队列添加任务，缓存最大为200，且拒绝援引时，直接写册啊日志，不做处理
        executor = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(200), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                TagLogger.getInstance(storeType).error(logTag, Text.decode(""));
            }
        });
        this.store = new CacheDao(storeType);
    }

    public synchronized List<EventRecord> load(int batchSize) {
        return store.query(batchSize);
    }

    /**
     * Lowers pending once per row passed in, not by the number the delete reported. Any failure is
     * printed and the counter is left as it was from that point.
     */
    public synchronized void remove(List<EventRecord> rows) {
        try {
            log(Text.decode("") + rows.size());
            int del = store.delete(rows);
            log(Text.decode("") + del);
            for (int i = 0; i < rows.size(); ++i) pending.decrementAndGet();
            log(Text.decode("") + pending.get());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void log(String msg) {
        TagLogger.getInstance(storeType).debug(logTag, msg);
    }

}
