/*
 * Lazily makes one shared cached thread pool; the synchronized getter gives every caller the same
 * instance, even on a concurrent first call.
 */
package com.taltator.airisdk.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static ExecutorService mCachedThreadPool;

    public static synchronized ExecutorService getCachedThreadPool() {
        if (mCachedThreadPool == null) {
            mCachedThreadPool = Executors.newCachedThreadPool();
        }
        return mCachedThreadPool;
    }
}
