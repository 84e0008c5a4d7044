package net.galderex.mobile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolSchedulers {
    /**
     * At most 20 concurrent tasks; more wait in the queue. Threads are never shut down.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(20);

    public static rx.s backgroundScheduler() {
        return rx.g.a_2.a(executor);
    }
}
