/*
 * Counts outstanding requests for subclasses: they increment when a request starts and decrement
 * when it ends, and all requests are complete when the count is zero.
 */
package com.mirefen.roottriptracking.services;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestCounter {

    private final AtomicInteger counter = new AtomicInteger();

    public final synchronized boolean areAllRequestsComplete() {
        return counter.get() == 0;
    }

    protected final synchronized void decrementRequests() {
        counter.decrementAndGet();
    }

    protected final synchronized void incrementRequests() {
        counter.incrementAndGet();
    }

}
