/*
 * Adds amounts into buckets keyed by what MetricInterval.getBucketOffset returns for the current
 * unix seconds. merge sums another Metric's buckets into this one, bucket by bucket. The TreeMap
 * keeps keys ascending, so serialize visits the buckets in that order and writes each key as a
 * string.
 */
package com.pelvera.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * A counter summed per time bucket (the bucket's start, in unix seconds).
 */
class Metric {
    private final Map<Integer, Double> mBuckets = new TreeMap<>();

    void incBy(Number amount, MetricInterval interval) {
        // Milliseconds divided by 1000 and cast to int, for example 1700000000123 ms gives
        // 1700000000 s.
        int bucket = interval.getBucketOffset((int) (System.currentTimeMillis() / 1000));
        add(bucket, amount.doubleValue());
    }

    private void add(int bucket, double amount) {
        Double sum = mBuckets.get(bucket);
        // A missing bucket starts at 0: adding 2.5 stores 2.5, and adding 2.5 again stores 5.0.
        mBuckets.put(bucket, (sum == null ? 0 : sum) + amount);
    }

    void merge(Metric other) {
        if (other == null) return;
        for (Map.Entry<Integer, Double> bucket : other.mBuckets.entrySet()) {
            add(bucket.getKey(), bucket.getValue());
        }
    }

    JSONObject serialize() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<Integer, Double> bucket : mBuckets.entrySet()) {
            json.put(String.valueOf(bucket.getKey()), bucket.getValue());
        }
        return json;
    }
}
