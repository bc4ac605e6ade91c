package com.lannevel.union.sdk.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names each thread by the prefix and a number, as daemon threads. */
public final class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbering starts at 1 for each factory, e.g. union_report-1.
        Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
        // Daemon, so these threads never keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
