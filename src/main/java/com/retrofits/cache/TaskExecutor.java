/*
 * Wraps one cached thread pool shared by its callers. execute runs a task without tracking it.
 * submit also stores the task's Future under the tag, so another caller can later check or cancel
 * it through getFuture.
 */
package com.retrofits.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One thread pool for background work; tasks started under a tag can be looked up by it.
 */
public class TaskExecutor {

    private static TaskExecutor instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future> futures = new ConcurrentHashMap<String, Future>();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Future submit(String tag, Runnable task) {
        Future future = executor.submit(task);
        // Only one Future is kept per tag. A later submit under the same tag replaces the entry,
        // and the earlier task keeps running.
        if (tag != null) {
            futures.put(tag, future);
        }
        return future;
    }

    public Future getFuture(String tag) {
        return futures.get(tag);
    }
}
