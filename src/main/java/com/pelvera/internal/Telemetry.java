/*
 * Accumulates per-type metrics in a map that is read and written only by tasks on one
 * single-thread executor, so all changes apply in the order they were submitted. inc and incBy
 * queue increments, copyAndClear hands the whole map to a new storage object and starts an empty
 * one, and merge queues adding a previously taken storage back into the current one. copyAndClear
 * blocks its caller until the swap has run, while the other calls return at once.
 */
package com.pelvera.internal;

import com.pelvera.internal.utilities.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Telemetry class defines a set of functions which will adjust associated metrics.
 *
 * All access to the stored metrics runs on a single threaded executor.
 */
class Telemetry {
    private static final String TAG = "Telemetry";

    static class SingletonHolder {
        private static final Telemetry INSTANCE = new Telemetry();

        private SingletonHolder() {}
    }

    private Telemetry() {
    }

    public static void inc(MetricType type) {
        incBy(type, 1);
    }

    /**
     * Increments the amount of the specified metric by the amount provided
     */
    public static void incBy(final MetricType metricType, final Number amount) {
        // Checked on the caller's thread so the error reaches the caller instead of being lost
        // inside an executor task.
        if (amount == null) {
            throw new NullPointerException("amount cannot be null");
        }
        SingletonHolder.INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                // get creates a Metric the first time a type is incremented.
                final Metric metric = SingletonHolder.INSTANCE.mMetricStorage.get(metricType);
                metric.incBy(amount, metricType.getSmallestInterval());
            }
        });
    }

    /**
     * Returns a copy of the MetricStorage and clears the current data
     */
    public static MetricStorage copyAndClear() {
        final MetricStorageImpl copy = new MetricStorageImpl();
        // The map reference is moved rather than copied, so increments queued after this task land
        // in the fresh, empty map.
        Future<?> future = SingletonHolder.INSTANCE.executor.submit(new Runnable() {
            @Override
            public void run() {
                copy.mMetrics = SingletonHolder.INSTANCE.mMetricStorage.mMetrics;
                SingletonHolder.INSTANCE.mMetricStorage
                        .mMetrics = new HashMap<>();
            }
        });

        try {
            // Waits until the swap has run; an interruption or a failure in the task is rethrown
            // unchecked.
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        return copy;
    }

    /**
     * Merges the given metrics back into the current metrics of the singleton
     * telemetry object.
     */
    public static void merge(MetricStorage metricStorage) {

        // Only this class's own implementation can be merged, since the task reads its private
        // map.
        if (!(metricStorage instanceof Telemetry.MetricStorageImpl)) {
            DebugLog.w(TAG, "Got an unexpected MetricStorage implementation");
            return;
        }

        final MetricStorageImpl metricsImpl = (MetricStorageImpl) metricStorage;

        SingletonHolder.INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each incoming type is merged into the current Metric for that type, which is
                // created first if missing.
                for (MetricType type : metricsImpl.mMetrics.keySet()) {
                    SingletonHolder.INSTANCE.mMetricStorage
                            .get(type)
                            .merge(metricsImpl.mMetrics.get(type));
                }
            }
        });
    }

    static class MetricStorageImpl implements  MetricStorage{
        private Map<MetricType, Metric> mMetrics = new HashMap<>();

        public MetricStorageImpl() {}

        private Metric get(MetricType type) {
            if (!mMetrics.containsKey(type)) {
                mMetrics.put(type, new Metric());
            }
            return mMetrics.get(type);
        }

        @Override
        public JSONObject serialize() throws JSONException {
            JSONObject data = new JSONObject();
            // Keys are the metric labels; an empty storage serializes to an empty object.
            for (MetricType type : mMetrics.keySet()) {
                data.put(type.getLabel(), mMetrics.get(type).serialize());
            }
            return data;
        }
    }

    // Initialize the singleton storage object
    private MetricStorageImpl mMetricStorage = new MetricStorageImpl();
    // Define the executor
    private  ExecutorService executor = Executors.newSingleThreadExecutor();



}
