/*
 * Runs the upload cycle for one data silo on a Looper thread, driven by Android messages. Upload
 * requests, results, pause changes and interval checks all arrive as messages. dispatch runs a
 * message inline when it is called on the handler's own thread and otherwise queues it. An upload
 * records how many rows are pending, takes a partial wake lock and starts the thread from
 * createUploadThread. The result returns through notifyUploadResult and then either finishes the
 * cycle, continues with the remaining rows, retries after a delay, or resets. Subclasses supply
 * the row count, the upload thread and the completion hooks; sendInit delivers the initial paused
 * flag and triggers onInit.
 */
package com.localytics.androidx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

abstract class UploadHandler extends Handler implements ConnectionConfig {
    /**
     * These are the message codes handleMessage switches on; any other code goes to
     * handleUnknownMessage, whose default throws, and the exception is caught and logged.
     */
    private static final int MESSAGE_INIT = 1;
    private static final int MESSAGE_PERFORM_WORK = 2;
    private static final int MESSAGE_UPLOAD = 3;
    private static final int MESSAGE_UPLOAD_CALLBACK = 4;
    private static final int MESSAGE_UPLOAD_INTERVAL_CHECK = 5;
    private static final int MESSAGE_PAUSE_UPLOADING = 6;

    final int maxRetries;
    /**
     * Rows the current cycle still targets; a non-retry request replaces the value, and retries
     * leave it unchanged.
     */
    int pendingRows = 0;
    UploadThread uploadThread = null;
    /**
     * Set when an upload starts and cleared when its result is handled or it is cancelled; while
     * it is set, a non-retry request only updates pendingRows.
     */
    boolean uploading = false;
    BaseLogStore taskRunner;
    @NonNull
    LocalyticsDelegate environment;
    /**
     * Volatile because ensureIntervalCheck may read it from other threads; it is set when a check
     * is scheduled and cleared when the check runs.
     */
    volatile boolean intervalCheckScheduled = false;
    int retryCount = 0;
    /**
     * Stamped by resetUploadState and by empty upload calls; checkUploadInterval measures elapsed
     * time from it.
     */
    long lastAttemptTime = 0;
    @NonNull
    protected final Logger logger;
    @NonNull
    protected String silo;

    /**
     * When false, a failed upload is reported and reset instead of retried, and
     * scheduleIntervalCheck does nothing.
     */
    private final boolean retryOnFailure;
    private PowerManager.WakeLock wakeLock;
    private MainThreadHandler mainThreadPoster;
    /**
     * Its listener receives onUploadStarted and onUploadCompleted.
     */
    private final ListenerDispatcher<InAppDisplayListener> dataStore;
    /**
     * Set by MESSAGE_INIT and MESSAGE_PAUSE_UPLOADING; while it is true, uploadRows returns before
     * touching any state.
     */
    private boolean paused = false;

    UploadHandler(@NonNull LocalyticsDelegate environment, @NonNull Looper looper, @NonNull Logger logger,
                  @NonNull String silo, boolean retryOnFailure) {
       this(environment, looper, logger, silo, retryOnFailure, 3);
    }

    UploadHandler(@NonNull LocalyticsDelegate environment, @NonNull Looper looper, @NonNull Logger logger,
                  @NonNull String silo, boolean retryOnFailure, int maxRetries) {
        super(looper);

        this.environment = environment;
        this.logger = logger;
        this.silo = silo;
        this.retryOnFailure = retryOnFailure;
        this.mainThreadPoster = new MainThreadHandler(logger);
        this.dataStore = new ListenerDispatcher<>(InAppDisplayListener.class, logger);
        this.maxRetries = maxRetries;
    }

    /**
     * Acts only when the app holds WAKE_LOCK. The lock is not reference counted and is created
     * only when none is stored, so repeated calls during one upload do not stack. The one-minute
     * timeout lets it go even if releaseWakeLock is never reached.
     */
    private void acquireWakeLock() {
        Context context = environment.getContext();

        if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.WAKE_LOCK, context.getPackageName())) {
            if (null == wakeLock) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UPLOAD_WAKE_LOCK");
                wakeLock.setReferenceCounted(false);
                if (wakeLock.isHeld()) {
                    logger.log(Logger.LogLevel.WARN, "Wake lock will be acquired but is held when shouldn't be.");
                }
                wakeLock.acquire(1000 * 60); //Acquire for 1 minute
                if (wakeLock.isHeld()) {
                    logger.log(Logger.LogLevel.VERBOSE, "Wake lock acquired.");
                } else {
                    logger.log(Logger.LogLevel.WARN, "Localytics library failed to get wake lock");
                }
            }
        } else {
            logger.log(Logger.LogLevel.VERBOSE, Manifest.permission.WAKE_LOCK + " is missing from the Manifest file.");
        }
    }

    private void releaseWakeLock() {
        Context context = environment.getContext();

        if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.WAKE_LOCK, context.getPackageName())) {
            // Dropping the stored lock means the next acquireWakeLock creates a fresh one.
            if (null != wakeLock) {
                if (!wakeLock.isHeld()) {
                    logger.log(Logger.LogLevel.WARN, "Wake lock will be released but not held when should be.");
                }
                wakeLock.release();
                if (wakeLock.isHeld()) {
                    logger.log(Logger.LogLevel.WARN, "Wake lock was not released when it should have been.");
                } else {
                    logger.log(Logger.LogLevel.VERBOSE, "Wake lock released.");
                }
                wakeLock = null;
            }
        } else {
            logger.log(Logger.LogLevel.VERBOSE, Manifest.permission.WAKE_LOCK + " is missing from the Manifest file.");
        }
    }

    private void checkUploadInterval() {
        // The flag is cleared first so that the final else branch can schedule the next check.
        intervalCheckScheduled = false;

        Context context = environment.getContext();
        LocalyticsConfiguration configuration = LocalyticsConfiguration.getInstance();
        long timePassed = environment.getCurrentTimeMillis() - lastAttemptTime;

        // Wi-Fi is tested first and returns early when it triggers; otherwise the cellular network
        // type picks the interval. For example, on 4G with a 60000 ms great interval and 45000 ms
        // elapsed, no branch matches, so another check is scheduled. A branch that triggers an
        // upload does not schedule another check here; after a completed upload, onUploadResult
        // calls scheduleIntervalCheck.
        if (TelephonyManagerUtils.isConnectedToWifi(context, logger) && configuration.isWifiUploadIntervalEnabled() &&
                timePassed >= configuration.getWifiUploadInterval()) {
            logger.log(Logger.LogLevel.INFO, String.format("Attempting upload interval trigger for WiFi connection on %s silo", silo.toLowerCase()));
            upload(false);
            return;
        }

        TelephonyManagerUtils.NetworkType networkType = TelephonyManagerUtils.getNetworkType(context);
        if (networkType == TelephonyManagerUtils.NetworkType.FIVE_G && configuration.isBestUploadIntervalEnabled() &&
                timePassed >= configuration.getBestUploadInterval()) {
            logger.log(Logger.LogLevel.INFO, String.format("Attempting upload interval trigger for best connection on %s silo", silo.toLowerCase()));
            upload(false);
        } else if (networkType == TelephonyManagerUtils.NetworkType.FOUR_G && configuration.isGreatUploadIntervalEnabled() &&
                timePassed >= configuration.getGreatUploadInterval()) {
            logger.log(Logger.LogLevel.INFO, String.format("Attempting upload interval trigger for great connection on %s silo", silo.toLowerCase()));
            upload(false);
        } else if (networkType == TelephonyManagerUtils.NetworkType.THREE_G && configuration.isDecentUploadIntervalEnabled() &&
                timePassed >= configuration.getDecentUploadInterval()) {
            logger.log(Logger.LogLevel.INFO, String.format("Attempting upload interval trigger for decent connection on %s silo", silo.toLowerCase()));
            upload(false);
        } else if (networkType == TelephonyManagerUtils.NetworkType.TWO_G && configuration.isBadUploadIntervalEnabled() &&
                timePassed >= configuration.getBadUploadInterval()) {
            logger.log(Logger.LogLevel.INFO, String.format("Attempting upload interval trigger for bad connection on %s silo", silo.toLowerCase()));
            upload(false);
        } else {
            scheduleIntervalCheck();
        }
    }

    boolean callBoolean(@NonNull final Callable<Boolean> block) {
        return callOffMainThread(block, false);
    }

    @NonNull
    protected <T> FutureTask<T> postCallable(@NonNull final Callable<T> callable) {
        FutureTask<T> future = new FutureTask<>(callable);
        dispatch(obtainMessage(MESSAGE_PERFORM_WORK, future));
        return future;
    }

    <T> T awaitFuture(@NonNull FutureTask<T> futureTask, T defaultValue) {
        // Blocks until the task finishes; interruption, cancellation or an exception from the
        // callable is logged and becomes defaultValue.
        try {
            return futureTask.get();
        } catch (Exception e) {
            logger.logException(Logger.LogLevel.ERROR, "A failure occurred while retrieving value from future", e);
            return defaultValue;
        }
    }

    String callString(@NonNull final Callable<String> callable) {
        return callOffMainThread(callable, null);
    }

    <T> T callOffMainThread(@NonNull final Callable<T> callable, T defaultValue) {
        // Refused on the main thread because the caller blocks on the future. On the handler's own
        // thread, dispatch runs the work message inline, so the task has already run or been
        // handed to the task runner by the time get is called.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("Cannot be called on the main thread.");
        } else {
            T result = awaitFuture(postCallable(callable), defaultValue);
            return result;
        }
    }

    void handleUnknownMessage(Message msg) throws Exception {
        throw new Exception("Fell through switch statement");
    }

    void setPaused(boolean paused) {
        dispatch(obtainMessage(MESSAGE_PAUSE_UPLOADING, paused));
    }

    void runOnMainThreadDelayed(Runnable runnable, long delayMs) {
        mainThreadPoster.postDelayed(runnable, delayMs);
    }

    void runOnMainThread(Runnable runnable) {
        mainThreadPoster.post(runnable);
    }

    boolean dispatch(@NonNull Message message) {
        // Returns true when the message is handled inline; otherwise it returns sendMessage's
        // result.
        if (getLooper().getThread() == Thread.currentThread()) {
            handleMessage(message);
            return true;
        } else {
            return sendMessage(message);
        }
    }

    boolean dispatchAtFront(@NonNull Message message) {
        if (getLooper().getThread() == Thread.currentThread()) {
            handleMessage(message);
            return true;
        } else {
            return sendMessageAtFrontOfQueue(message);
        }
    }

    boolean dispatchDelayed(@NonNull Message message, long delayMS) {
        // A zero delay takes the dispatch path and can therefore run inline; any other delay is
        // always queued.
        if (delayMS == 0) {
            return dispatch(message);
        } else {
            return sendMessageDelayed(message, delayMS);
        }
    }

    void sendInit(final boolean paused) {
        dispatch(obtainMessage(MESSAGE_INIT, paused));
    }

    void requestUpload() {
        // The single array element is the retry flag; false makes uploadRows adopt the current row
        // count as its target.
        dispatch(obtainMessage(MESSAGE_UPLOAD, new Object[]{false}));
    }

    @Override
    public void notifyUploadResult(final int rowCount, final String message, final boolean success) {
        // Always queued, even when called on the handler thread, so the result is handled in a
        // later looper turn rather than within the caller's stack.
        sendMessage(obtainMessage(MESSAGE_UPLOAD_CALLBACK, new Object[]{rowCount, message, success}));
    }

    abstract void onInit();

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            super.handleMessage(msg);
            // Messages are unpacked on the handler thread. Work, upload and result messages then
            // move to the task runner through runOnExecutor, while interval checks and pause
            // changes run right here. Any exception, including a bad cast of msg.obj, is caught
            // below and logged with the message code.
            switch (msg.what) {
                case MESSAGE_INIT:
                    logger.log(Logger.LogLevel.VERBOSE, String.format("%s handler received MESSAGE_INIT", silo));
                    // paused is set before onInit so that the subclass's initialization sees the
                    // requested state.
                    paused = (boolean) msg.obj;
                    onInit();
                    break;
                case MESSAGE_PERFORM_WORK:
                    final FutureTask task = (FutureTask) msg.obj;

                    runOnExecutor(new Runnable() {
                        @Override
                        public void run() {
                            task.run();
                        }
                    });
                    break;
                case MESSAGE_UPLOAD:
                    logger.log(Logger.LogLevel.VERBOSE, String.format("%s handler received MESSAGE_UPLOAD", silo));
                    final boolean force = (boolean) ((Object[]) msg.obj)[0];
                    runOnExecutor(new Runnable() {
                        @Override
                        public void run() {
                            upload(force);
                        }
                    });
                    break;
                case MESSAGE_UPLOAD_CALLBACK:
                    logger.log(Logger.LogLevel.VERBOSE, String.format("%s handler received MESSAGE_UPLOAD_CALLBACK", silo));
                    final int rowCount = (int) ((Object[]) msg.obj)[0];
                    final String errorMessage = (String) ((Object[]) msg.obj)[1];
                    final boolean success = (boolean) ((Object[]) msg.obj)[2];
                    runOnExecutor(new Runnable() {
                        @Override
                        public void run() {
                            onUploadResult(success, errorMessage, rowCount);
                        }
                    });
                    break;
                case MESSAGE_UPLOAD_INTERVAL_CHECK:
                    logger.log(Logger.LogLevel.VERBOSE, String.format("%s handler received MESSAGE_UPLOAD_INTERVAL_CHECK", silo));
                    checkUploadInterval();
                    break;
                case MESSAGE_PAUSE_UPLOADING:
                    logger.log(Logger.LogLevel.VERBOSE, String.format("%s handler received MESSAGE_PAUSE_UPLOADING", silo));
                    paused = (boolean) msg.obj;
                    logger.log(Logger.LogLevel.INFO, String.format(
                            "Data uploading has been %s on %s silo",
                            paused ? "paused" : "resumed",
                            silo
                    ));
                    // Resuming starts a non-retry upload at once; pausing only makes later
                    // uploadRows calls return early.
                    if (!paused) {
                        upload(false);
                    }
                    break;
                default:
                    handleUnknownMessage(msg);
                    break;
            }
        } catch (Exception e) {
            logger.logException(Logger.LogLevel.ERROR, String.format("%s handler can't handle message %s", silo, String.valueOf(msg.what)), e);
        }
    }

    @Override
    public String getSilo() {
        return silo;
    }

    void cancelUpload() {
        logger.log(Logger.LogLevel.INFO, "Upload cancelled");
        // Clearing uploadThread makes onUploadResult ignore a result that still arrives for the
        // cancelled upload.
        uploadThread = null;
        uploading = false;
        resetUploadState();
    }

    protected abstract void onUploadFinished(boolean success, String errorMessage);

    protected abstract void onRowsUploaded(int rowCount);

    protected abstract int getRowCount();

    protected abstract UploadThread createUploadThread();

    void resetUploadState() {
        // Ends a cycle: retryCount and pendingRows return to zero, lastAttemptTime restarts the
        // interval clock, and the wake lock is released.
        retryCount = 0;
        pendingRows = 0;
        lastAttemptTime = environment.getCurrentTimeMillis();
        releaseWakeLock();
    }

    void scheduleRetry() {
        retryCount++;

        LocalyticsConfiguration currentConfiguration = LocalyticsConfiguration.getInstance();

        // Waits 10000 ms by default, or the configured upload interval when intervals are enabled.
        long retryTime = 10000L;

        if (currentConfiguration.isUploadIntervalEnabled()) {
            retryTime = currentConfiguration.getUploadInterval();
        }

        // The message carries true, so uploadRows keeps the stored pendingRows instead of taking a
        // new row count.
        dispatchDelayed(obtainMessage(MESSAGE_UPLOAD, new Object[] {true}), retryTime);
    }

    protected void runOnExecutor(@NonNull Runnable runnable) {
        // The field is read once into a local so that the null check and the submit use the same
        // runner; with no runner the work runs on the calling thread.
        final BaseLogStore localTaskRunner = taskRunner;

        if (localTaskRunner != null) {
            localTaskRunner.submit(runnable);
        } else {
            runnable.run();
        }
    }

    void scheduleIntervalCheck() {
        // Does nothing when a check is already pending, when retryOnFailure is false or when
        // intervals are disabled; the message is posted only for a positive interval.
        if (!intervalCheckScheduled && retryOnFailure && LocalyticsConfiguration.getInstance().isUploadIntervalEnabled()) {
            intervalCheckScheduled = true;

            long nextTime = LocalyticsConfiguration.getInstance().getUploadInterval();

            if (nextTime > 0) {
                dispatchDelayed(obtainMessage(MESSAGE_UPLOAD_INTERVAL_CHECK), nextTime);
            }
        }
    }

    void upload(boolean callFromRetry) {
        uploadRows(callFromRetry, getRowCount());
    }

    void uploadRows(boolean retry, int newRows) {
        if (paused) {
            logger.log(Logger.LogLevel.INFO, String.format(
                    "Upload called on %s silo but data uploading is paused.",
                    silo.toLowerCase()
            ));
            return;
        }

        // A retry reuses the stored pendingRows. For example, a request for 50 rows while a 30-row
        // upload is running sets pendingRows to 50 and returns at the uploading check.
        if (!retry) {
            pendingRows = newRows;
        }

        if (pendingRows == 0) {
            logger.log(Logger.LogLevel.INFO, String.format("Upload called on %s silo with no data to upload.", silo.toLowerCase()));
            // An empty target still stamps lastAttemptTime, which restarts the interval clock
            // without an upload.
            lastAttemptTime = environment.getCurrentTimeMillis();
            return;
        } else if (!retry && uploading) {
            // Potentially adjust our high water mark.
            logger.log(Logger.LogLevel.DEBUG, String.format("Already uploading data on %s silo. High water mark has been updated to %s.", silo.toLowerCase(), pendingRows));
            return;
        }

        try {
            logger.log(Logger.LogLevel.INFO, String.format("Uploading %s rows of data on the %s silo", newRows, silo.toLowerCase()));

            uploading = true;

            // The wake lock and the started callback come before the thread is created; if any
            // step throws, resetUploadState releases the lock and clears the counters.
            acquireWakeLock();

            dataStore.getListener().onUploadStarted();

            uploadThread = createUploadThread();

            // createUploadThread may return null, and then no thread is started.
            if (uploadThread != null) {
                uploadThread.start();
            }
        } catch (Exception e) {
            logger.logException(Logger.LogLevel.ERROR, String.format("Error occurred during upload on %s handler", silo.toLowerCase()), e);
            resetUploadState();
        }
    }

    /**
     * A result is ignored when no upload thread is recorded. pendingRows is reduced by
     * rowCount: with pendingRows 100, a batch of 40 starts another upload that targets the other 60.
     * Only a batch reporting exactly pendingRows takes the completed path. A zero-row success just
     * resets.
     */
    void onUploadResult(boolean success, String errorMessage, int rowCount) {
        if (uploadThread == null) {
            return;
        }

        uploadThread = null;
        // Cleared before branching so that the uploadRows(false, ...) call below is not turned
        // away as an upload already in progress.
        uploading = false;

        if (success) {
            if (rowCount > 0) {
                logger.log(Logger.LogLevel.INFO, String.format("Successfully uploaded %s rows of data on the %s silo", rowCount, silo.toLowerCase()));
                onRowsUploaded(rowCount);
            }
            if (rowCount == pendingRows) {
                onUploadFinished(success, errorMessage);

                dataStore.getListener().onUploadCompleted();

                scheduleIntervalCheck();
                resetUploadState();
            } else if (rowCount > 0) {
                uploadRows(false, pendingRows - rowCount);
            } else {
                resetUploadState();
            }
        } else {
            if (!retryOnFailure) {
                onUploadFinished(success, errorMessage);
                resetUploadState();
            } else {
                // With the default maxRetries of 3, failures seen at retryCount 0 through 3 each
                // schedule a retry, so up to four retries follow the first attempt before the
                // state resets.
                if (retryCount <= maxRetries) {
                    scheduleRetry();
                } else {
                    resetUploadState();
                }
            }
        }
    }

    void ensureIntervalCheck() {
        // Runs a check at once when none is pending; the check then decides whether to upload or
        // to schedule the next one.
        if (!intervalCheckScheduled) {
            dispatch(obtainMessage(MESSAGE_UPLOAD_INTERVAL_CHECK));
        }
    }
}
