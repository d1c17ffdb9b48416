/*
 * Runs tasks on a shared pool of two background threads; further tasks wait in a queue until a
 * thread frees up.
 */
package com.belvemex.photo.editor.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
