/*
 * Provides an RxJava scheduler backed by one shared fixed pool of 20 threads, so all background
 * work scheduled through it competes for those threads.
 */
package net.galderex.mobile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolSchedulers {
    private static final ExecutorService executor = Executors.newFixedThreadPool(20);

    /**
     * Each call wraps the same executor in a new Scheduler.
     */
    public static rx.Scheduler backgroundScheduler() {
        return rx.schedulers.Schedulers.from(executor);
    }
}
