/*
 * Runs the view models' blocking server calls on a shared pool of three threads, so at most three
 * run at once and the rest wait in the queue.
 */
package com.nb.gongsi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final ExecutorService networkIO = Executors.newFixedThreadPool(3);

    public static void runNetworkIO(Runnable runnable) {
        networkIO.execute(runnable);
    }
}
