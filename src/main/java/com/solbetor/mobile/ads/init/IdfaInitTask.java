/*
 * Reads the device advertising ID through AdvertisingIdClient in start(), passes the ID and the
 * limit-ad-tracking flag to the DataManagerDelegate, then calls complete(). A failed lookup is
 * logged to Crashlytics and reported as an empty ID with false, so complete() runs on every path.
 */
package com.solbetor.mobile.ads.init;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;

public class IdfaInitTask extends InitTask {
    private AdvertisingIdClient.Info advertisingIdInfo;
    private Context context;
    private DataManagerDelegate listener;

    public IdfaInitTask(Context context, DataManagerDelegate listener, GbAnalyticsDelegate analyticsDelegate) {
        super(false, analyticsDelegate);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void start() {
        try {
            this.advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // The field persists across calls, so a failure after an earlier success still reports the
        // earlier ID.
        if (this.advertisingIdInfo == null) {
            this.listener.setAdvertisingId("", false);
        } else {
            this.listener.setAdvertisingId(this.advertisingIdInfo.getId(), this.advertisingIdInfo.isLimitAdTrackingEnabled());
        }
        complete();
    }

    @Override
    protected String getTaskName() {
        return "IdfaInitTask";
    }
}
