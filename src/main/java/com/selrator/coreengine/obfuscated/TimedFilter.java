package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Accepts every point during a warmup period, then only the points that matches() accepts.
 */
public abstract class TimedFilter {


    public TimedFilter(final EventSink collector, final String name) {
        this.name = name;
        this.collector = collector;
    }

    private final List<EventData> listeners = new ArrayList<>();


    protected  final EventSink collector;



    private volatile boolean expired = false;

    protected final String name;



    private Timer timer;
    private LocationPoint lastLocation;

    public void clearListeners() {
        this.listeners.clear();
    }


    public void addListener(EventData listener){
        this.listeners.add(listener);
    }





    /**
     * Returns true once the warmup period specified by {@link #getTimeoutMillis()} has elapsed.
     * The warmup timer is started on the first call.
     */
    protected boolean isWarmedUp(LocationPoint point) {
        // The warmup clock starts on the first call, not at construction. Once expired is true it
        // never goes back, because it is private and only ever set to true, so warmup runs once
        // per instance.
        if (expired) {
            return true;
        } else if (timer == null) {
            final long timeout = getTimeoutMillis();
            if (timeout == 0) {
                // shortcut - no timeout, so just say we're active
                expired = true;
            } else {
                // schedule a timeout for some number of milliseconds after the first call
                timer = new Timer();
                // java.util.Timer runs the task on its own background thread after the timeout.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        expired = true;
                        timer.cancel();
                    }
                }, timeout);
            }
        }

        return expired;
    }

    /**
     * Resets the filter's state.
     */
    public abstract void reset();

    /**
     * Returns the live internal list, so callers' changes affect this filter.
     */
    public List<EventData> getListeners(){
        return this.listeners;
    }

    /**
     * Forwards an event to the collector.
     */
    protected void forwardEvent(EventData event) {
        collector.onEvent(event);
    }

    /**
     * @return true if the filter is enabled; true by default
     */
    public boolean isEnabled() {
        return true;
    }

    public boolean accepts(LocationPoint point) {
        // During warmup matches() is not called. With the default timeout, every point in the
        // first 60000 ms after the first call is accepted.
        return !isWarmedUp(point) || matches(point);
    }

    /**
     * Override with the number of milliseconds until the warmup period ends. Defaults to one
     * minute.
     *
     * @return The number of milliseconds until the warmup period ends.
     */
    public long getTimeoutMillis() {
        return 1000 * 60;
    }

    /**
     * Additional criteria used by {@link #accepts(LocationPoint)} once the warmup period has
     * elapsed; before that every point is accepted.
     *
     * @param point The LocationPoint to compare with.
     * @return True if the point is accepted after the warmup period.
     */
    protected abstract boolean matches(LocationPoint point);
    public void setLastLocation(LocationPoint point) {
        this.lastLocation = point;
    }

}
