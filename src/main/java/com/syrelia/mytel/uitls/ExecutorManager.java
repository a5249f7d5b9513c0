/*
 * Runs each task passed to run on one shared cached thread pool, which starts threads as needed
 * and reuses idle ones.
 */
package com.syrelia.mytel.uitls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行
 */
public class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
