package com.solbetor.mobile.common.entities.init;

import android.os.AsyncTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDelegate;
import unnamed.ErrorReporter;
import unnamed.Logger;

/**
 * An abstract async task intended to be implemented by a sub
 * class to do work that is required for the app to start.
 */
public abstract class InitTask extends AsyncTask<Void, InitTask.State, Void> {
    /**
     * The callback that tasks should inform when they
     * reach a terminal state.
     */
    public interface TaskCompletionCallback {
        void notify(final InitTask task);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskStates {}

    /**
     * The possible task states.
     */
    public static class State {
        public static final int NOT_STARTED = 0;
        public static final int RUNNING = 1;
        public static final int COMPLETED = 2;
        public static final int FAILED = 3;
        public static final int CANCELED = 4;

        /**
         * Any value outside the five constants maps to "UNKNOWN".
         */
        public static String toString(final int taskState) {
            switch (taskState) {
            case NOT_STARTED:
                return "NOT STARTED";
            case RUNNING:
                return "RUNNING";
            case COMPLETED:
                return "COMPLETED";
            case FAILED:
                return "FAILED";
            case CANCELED:
                return "CANCELED";
            default:
                return "UNKNOWN";
            }
        }
    }

    /**
     * This runs during the superclass constructor, before subclass fields are assigned.
     * getTaskName must not rely on subclass state.
     */
    private final String TAG = InitTask.class.getCanonicalName() + "(" + getTaskName() + "):" + System.identityHashCode(this);

    private List<TaskCompletionCallback> callbacks = new ArrayList<>(2);
    private int state = State.NOT_STARTED;
    private final Object waitLock = new Object();
    private long startTime;
    private long endTime;
    private boolean hardFail;
    private boolean timedout;

    private AnalyticsDelegate analyticsDelegate;

    /**
     * Creates an initializing task.
     *
     * @param hardFail if this task should stop the app form starting if failed.
     */
    public InitTask(boolean hardFail, final AnalyticsDelegate delegate) {
        this.hardFail = hardFail;
        this.analyticsDelegate = delegate;
    }

    /**
     * Indicates the status of a task.
     *
     * @return the task status.
     */
    @TaskStates
    public final int getTaskStatus() {
        return state;
    }

    /**
     * adds a lifecycle observer for this task.
     *
     * @param callback A class that observes task lifecycle changes.
     */
    public final void addCallback(final TaskCompletionCallback callback) {
        // Callbacks are compared with equals. Adding the same one twice still notifies it only
        // once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removes a task lifecycle observer from this init task.
     *
     * @param callback the observer to remove.
     */
    public final void removeCallback(final TaskCompletionCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Marks this task as having completed execution.
     */
    protected final synchronized void complete() {
        Logger.debug(TAG, "complete - " + getTaskName());

        // Calling complete again, or after cancellation, has no effect. After a timeout the call is reported and ignored,
        // and the state stays FAILED.
        if (state == State.COMPLETED || state == State.CANCELED) {
            return;
        }
        if (isTimedOut()) {
            ErrorReporter.report("Complete called on task " + getTaskName() + " after timeout!");
            return;
        }
        state = State.COMPLETED;
        // State is set before notifying. This lets doInBackground see the new state even if
        // complete ran inside start().
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    /**
     * Marks this task as having failed.
     */
    protected final synchronized void fail() {
        Logger.debug(TAG, "fail - " + getTaskName());
        // fail is ignored when repeated or after cancellation. From NOT_STARTED or COMPLETED it
        // throws.
        if (state == State.FAILED) {
            return;
        }

        if (state == State.CANCELED) {
            return;
        }

        if (state != State.RUNNING) {
            throw new IllegalStateException(
                    "Can only transition to state FAILED from state RUNNING.  Previous state was "
                            + State.toString(state));
        }

        state = State.FAILED;

        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    /**
     * Indicates if this task's failure will cause fatal
     * error in the app.
     *
     * @return returns true if this task's failure will cause fatal
     * error in the app.
     */
    public final boolean isFailureFatal() {
        return hardFail;
    }

    /**
     * Indicates if this task timed out.
     *
     * @return true if this task timed out, false otherwise.
     */
    public final boolean isTimedOut() {
        return timedout;
    }

    /**
     * Marks this task as timed out.
     */
    public final synchronized void timeout() {
        Logger.debug(TAG, "timeout - " + getTaskName());
        // Only a running task can time out.
        if (state != State.RUNNING) {
            return;
        }

        state = State.FAILED;
        // timedout is set before cancel. This makes a late complete() a reported no-op and keeps
        // cleanupInternal from logging timing.
        timedout = true;
        // The interrupt ends the wait in doInBackground. AsyncTask then calls onCancelled instead
        // of onPostExecute.
        cancel(true);
    }

    /**
     * Notifies all callback of this task's completion.
     */
    private void notifyCallbacks() {
        for (final TaskCompletionCallback callback : callbacks) {
            callback.notify(this);
        }
    }

    /**
     * Runs on the main thread. End time is recorded first, then the subclass hooks run, then
     * observers are told.
     */
    @Override
    protected final void onCancelled(final Void result) {
        Logger.debug(TAG, "onCancelled:  for task " + getTaskName());
        state = State.CANCELED;
        cleanupInternal();
        onCancel();
        onCleanUp();
        // Wakes doInBackground in case it is still waiting.
        synchronized (waitLock) {
            waitLock.notify();
        }

            notifyCallbacks();

    }

    /**
     * Unlike timeout, this leaves timedout false, so the cancel path still logs execution time.
     */
    public synchronized void abort() {
        cancel(true);
    }

    @Override
    protected final Void doInBackground(final Void... voids) {
        Logger.debug(TAG, "doInBackground - task: " + getTaskName());
        // A task runs at most once.
        if (state != State.NOT_STARTED) {
            throw new IllegalStateException(
                    "Cannot being a task that has already started.  Current state is " + State.toString(state));
        }

        state = State.RUNNING;
        startInternal();

        start();

        synchronized (waitLock) {
            // Checked under the lock. If start() already finished the task, there is no wait and
            // no notify can be missed.
            if (state == State.RUNNING) {
                try {
                    // An interrupt from cancel(true) ends the wait, and the task simply returns.
                    waitLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        // Observers of a cancelled task are told from onCancelled instead, so they are never
        // notified twice.
        if (!isCancelled()) {
            Logger.debug(TAG, "onPostExecute: notifying callbacks for " + getTaskName());
            cleanupInternal();
            onCleanUp();
            notifyCallbacks();
        }
    }

    private void startInternal() {
        startTime = System.currentTimeMillis();
    }

    private void cleanupInternal() {
        endTime = System.currentTimeMillis();

        if (!isTimedOut()) {
            analyticsDelegate.trackPerformanceMetric("Init Task Performance",
                    getTaskName() + " init task execution time", getExecutionTime());
        }
    }

    /**
     * Returns the amount of time taken, in ms, for the init task to complete. Returns -1
     * if the task is not yet complete.
     */
    protected long getExecutionTime() {
        // Before cleanup endTime is 0. With startTime 1,700,000,000,000 the difference is negative
        // and clamps to -1. Before start both are 0, which gives 0. A task that ran from 1,000 to
        // 2,250 gives 1250.
        return Math.max(-1, endTime - startTime);
    }

    /**
     * Returns the name of the task.
     *
     * @return the name of the task.
     */
    protected abstract String getTaskName();

    /**
     * Called when this task is canceled.
     */
    protected void onCancel() {

    }

    /**
     * A subclass specific callback for cleaning up resources after
     * a task has completed or been canceled, before the observers
     * are notified.
     */
    protected void onCleanUp() {

    }

    /**
     * The work of this task, performed on a background thread.
     */
    protected abstract void start();
}
