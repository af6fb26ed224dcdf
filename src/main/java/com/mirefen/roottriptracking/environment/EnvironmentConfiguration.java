package com.mirefen.roottriptracking.environment;

import android.app.Notification;
import android.content.Context;

import com.mirefen.roottriptracking.utility.BackgroundNotificationHelper;

/**
 * Settings of one environment for one host app, with the notification its foreground services
 * show.
 */
public class EnvironmentConfiguration {
    /**
     * A trip ends this long after driving stops, unless driving resumes.
     */
    static final int TRIP_COMPLETED_GRACE_PERIOD_SECONDS = 5 * 60;

    private final String baseApiUrl;
    private final String mixpanelToken;
    private final String appVersionName;
    private final String fullAppVersion;
    private Notification backgroundNotification;

    public EnvironmentConfiguration(String baseApiUrl, String mixpanelToken, String appVersionName, String fullAppVersion) {
        this.baseApiUrl = baseApiUrl;
        this.mixpanelToken = mixpanelToken;
        this.appVersionName = appVersionName;
        this.fullAppVersion = fullAppVersion;
    }

    public String getBaseApiUrl() { return baseApiUrl; }

    public String getMixpanelToken() { return mixpanelToken; }

    public String getAppVersionName() { return appVersionName; }

    public String getFullAppVersion() { return fullAppVersion; }

    public int getTripCompletedGracePeriodSeconds() { return TRIP_COMPLETED_GRACE_PERIOD_SECONDS; }

    public void setBackgroundNotification(Notification notification) {
        this.backgroundNotification = notification;
    }

    /**
     * The notification the host app set, else the SDK's default one.
     */
    public Notification getBackgroundNotification(Context context, String reason) {
        return backgroundNotification != null ? backgroundNotification : BackgroundNotificationHelper.getDefaultNotification(context);
    }
}
