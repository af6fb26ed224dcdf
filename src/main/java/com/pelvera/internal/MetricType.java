/*
 * Lists every tracked metric, pairing a label with the smallest interval it is bucketed by.
 * Telemetry uses the label as the JSON key when serializing stored metrics, and passes the
 * interval to Metric.incBy on each increment. Network counters use one-minute buckets, as does
 * foreground scanning, while background scanning, wake alarms and CPU use ten-minute buckets.
 */
package com.pelvera.internal;

enum MetricType {
    FOREGROUND_SCANNING("scanTime.foreground", MetricInterval.MINUTE),
    BACKGROUND_SCANNING("scanTime.background", MetricInterval.TEN_MINUTE),
    WAKE_ALARM("wakeAlarm", MetricInterval.TEN_MINUTE),

    FOREGROUND_WEB_REQUESTS("webRequests.foreground", MetricInterval.MINUTE),
    FOREGROUND_UPLOAD("upload.foreground", MetricInterval.MINUTE),
    FOREGROUND_DOWNLOAD("download.foreground", MetricInterval.MINUTE),
    BACKGROUND_WEB_REQUESTS("webRequests.background", MetricInterval.MINUTE),
    BACKGROUND_UPLOAD("upload.background", MetricInterval.MINUTE),
    BACKGROUND_DOWNLOAD("download.background", MetricInterval.MINUTE),

    FOREGROUND_CPU("cpu.foreground", MetricInterval.TEN_MINUTE),
    BACKGROUND_CPU("cpu.background", MetricInterval.TEN_MINUTE);

    private String mName;
    private MetricInterval mSmallestInterval;


    MetricType(String name, MetricInterval smallestInterval) {
        mName = name;
        mSmallestInterval = smallestInterval;
    }

    public final String getLabel() {
        return mName;
    }

    public final MetricInterval getSmallestInterval() {
        return mSmallestInterval;
    }
}
