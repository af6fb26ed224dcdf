/*
 * Runs one Bluetooth beacon scan and blocks the calling thread until it ends. start builds a
 * BeaconScanner that shares a Timer, a one-count latch, the callback and a lazily created thread
 * pool. The calling thread then waits on the latch. The latch opens when stop() runs, either after
 * the timer fires at the requested duration or when stop() is called from elsewhere. It also opens
 * at once if startScan throws IllegalStateException. The scanner also receives the latch.
 */
package beacon;

import android.content.Context;

import com.ixtaren.internal.util.FsLog;

import records.BeaconRecord;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScanTask {

    private final ScanCallback2 callback;

    private CountDownLatch latch;
    private BeaconScanner scanner;
    private Timer timer;
    private ExecutorService executor;

    public ScanTask(ScanCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Each step is null-guarded, so it is harmless when no scan is running. Counting down the
     * latch releases the thread blocked in start. Clearing scanner lets a later start begin a new
     * scan.
     */
    public void stop() {
        if (scanner != null) scanner.stopScan();
        if (timer != null) {
            timer.cancel();
        }
        if (latch != null) latch.countDown();
        scanner = null;
    }

    public void start(Context context, final int duration) {
        // A non-null scanner means a scan is in progress, so a second start returns at once
        // without waiting.
        if (scanner != null) return;

        FsLog.d("ScanTask", "Starting background scan...");
        latch = new CountDownLatch(1);
        timer = new Timer();
        scanner = new BeaconScanner(context, timer, latch, callback, getExecutor());
        try {
            scanner.startScan(duration);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clearing the field first makes stop() skip cancelling the timer whose own
                    // thread is running this task.
                    timer = null;
                    stop();
                    FsLog.d("ScanTask", "Stopped background scan...");
                }
            }, TimeUnit.SECONDS.toMillis(duration));
        } catch (IllegalStateException ex ) {
            // The latch is released here so the await below does not block forever when the scan
            // could not start.
            scanner = null;
            latch.countDown();
        }
        try {
            // An interrupt ends the wait early; start then returns without stopping the scanner.
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * One pool is created on first use and reused for every later scan on this instance.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }

        return executor;
    }

    public interface ScanCallback2 {
        void onScanResult(long now, List<BeaconRecord> beaconRecords);
    }

}
