/*
 * Holds the SDK's on/off switches and its current report state as plain fields with getter and
 * setter pairs. A few derived checks combine the master enabled flag with another value, and they
 * read both at call time. A setter changes only its own field, so a derived check reflects
 * whatever was last set.
 */
package com.syvinor.shake.internal;

/**
 * The SDK's switches: what the app turned on or off and what is going on now (a report being
 * filled in or sent). An archived app takes no silent reports.
 */
public class FeatureFlagProvider {
    /**
     * This is the master switch. Only the derived checks below read it; the plain getters of the
     * other flags return their own field whatever it holds.
     */
    private boolean enabled = true;
    private boolean feedbackEnabled = true;
    private boolean silentReportingEnabled = true;
    private boolean activityHistoryEnabled = true;
    /**
     * Off by default, unlike the four flags above it.
     */
    private boolean usageTrackingEnabled = false;
    private boolean consoleLogsEnabled = false;
    private boolean videoRecordingEnabled = false;
    private boolean autoRecordingEnabled = false;
    private boolean inAppRecordingEnabled = false;
    private boolean recordingBlocked = false;
    private boolean shakeBlocked = false;
    private boolean shakeOpenDisabled = false;
    /**
     * These two are session state rather than configuration: one is set while a report is being
     * filled in, the other while it is being sent.
     */
    private boolean reportInProgress = false;
    private boolean reportSubmitting = false;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }
    public boolean isFeedbackEnabled() { return feedbackEnabled; }
    public void setFeedbackEnabled(boolean value) { feedbackEnabled = value; }
    public boolean isSilentReportingEnabled() { return silentReportingEnabled; }
    public void setSilentReportingEnabled(boolean value) { silentReportingEnabled = value; }
    /**
     * Derived: true when the SDK is off or when ApiClientFactory.isArchived() returns true. The
     * silentReportingEnabled field takes no part in it.
     */
    public boolean isSilentReportingDisabled() { return !enabled || ApiClientFactory.isArchived(); }
    public boolean isActivityHistoryEnabled() { return activityHistoryEnabled; }
    public void setActivityHistoryEnabled(boolean value) { activityHistoryEnabled = value; }
    public boolean isUsageTrackingEnabled() { return usageTrackingEnabled; }
    public void setUsageTrackingEnabled(boolean value) { usageTrackingEnabled = value; }
    public boolean isConsoleLogsEnabled() { return consoleLogsEnabled; }
    public void setConsoleLogsEnabled(boolean value) { consoleLogsEnabled = value; }
    public boolean isVideoRecordingEnabled() { return videoRecordingEnabled; }
    public void setVideoRecordingEnabled(boolean value) { videoRecordingEnabled = value; }
    /**
     * Returns the same field as isVideoRecordingEnabled and has no setter of its own.
     */
    public boolean isRecordingEnabled() { return videoRecordingEnabled; }
    public boolean isAutoRecordingEnabled() { return autoRecordingEnabled; }
    public void setAutoRecordingEnabled(boolean value) { autoRecordingEnabled = value; }
    public boolean isInAppRecordingEnabled() { return inAppRecordingEnabled; }
    public void setInAppRecordingEnabled(boolean value) { inAppRecordingEnabled = value; }
    public boolean isRecordingBlocked() { return recordingBlocked; }
    public void setRecordingBlocked(boolean value) { recordingBlocked = value; }
    /**
     * True only when enabled is on and recordingBlocked is off. videoRecordingEnabled is not read
     * here.
     */
    public boolean isScreenRecordingAllowed() { return enabled && !recordingBlocked; }
    public boolean isShakeBlocked() { return shakeBlocked; }
    public void setShakeBlocked(boolean value) { shakeBlocked = value; }
    /**
     * Turning the SDK off also counts as shake-open disabled. For example, enabled=false with
     * shakeOpenDisabled=false returns true.
     */
    public boolean isShakeOpenDisabled() { return shakeOpenDisabled || !enabled; }
    public void setShakeOpenDisabled(boolean value) { shakeOpenDisabled = value; }
    public boolean isReportInProgress() { return reportInProgress; }
    public void setReportInProgress(boolean value) { reportInProgress = value; }
    public boolean isReportSubmitting() { return reportSubmitting; }
    public void setReportSubmitting(boolean value) { reportSubmitting = value; }
}
