/*
 * Names pool threads "AsyncTask #0", "AsyncTask #1" and so on, with an atomic counter shared by
 * all threads it creates.
 */
package com.zaldevo.base.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger counter = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
    }
}
