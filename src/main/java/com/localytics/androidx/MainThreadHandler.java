package com.localytics.androidx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Handler to ensure operations invoked from application threads get run on the main thread.
 *
 */
class MainThreadHandler extends Handler {
    private static final String TAG = MainThreadHandler.class.getSimpleName();
    // Message types
    private static final int MESSAGE_GET_VALUE = 1;
    private Logger logger;

    /**
     * Instantiate a new MainThreadHandler with the default Looper from the main Thread.
     */
    MainThreadHandler(Logger logger) {
        super(Looper.getMainLooper());

        this.logger = logger;
    }

    /**
     * Given a callable, block until a value can be returned from the main thread.
     *
     * @param callable     The Callable to run on the main thread.
     * @param defaultValue The value to return if errors occur.
     * @return The return value of the callable
     */
    public <T> T callOnMainThread(@NonNull Callable<T> callable, T defaultValue) {
        // Never call this on the main thread: get would block the same looper that has to run the
        // task.
        FutureTask<T> future = new FutureTask<T>(callable);
        this.sendMessage(this.obtainMessage(MESSAGE_GET_VALUE, future));
        try {
            // get wraps exceptions from the callable, and those, like interruption, end with
            // defaultValue being returned.
            return future.get();
        } catch (Exception e) {
            this.logger.logException(Logger.LogLevel.ERROR, "A failure occurred while retrieving value from future", e);
        }

        return defaultValue;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case MESSAGE_GET_VALUE:
                this.logger.log(Logger.LogLevel.DEBUG, String.format("%s handler received MESSAGE_GET_VALUE", TAG));
                FutureTask task = (FutureTask) message.obj;
                // Runs the callable on the main thread and stores its result or exception in the
                // future, which releases the waiting get.
                task.run();
                break;

            default:
                break;
        }
    }
}
