package com.solbetor.mobile.analytics;

import android.app.Application;

import com.localytics.android.Localytics;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.NetworkUtils;

/** Sets the analytics SDK up once per process, from whichever entry point (the app or a push) comes first. */
public final class AnalyticsInitializer {
    private static boolean initialized;

    private AnalyticsInitializer() {
    }

    public static synchronized void initialize(Application application, DataManagerDelegate dataManagerDelegate, NetworkUtils networkUtils,
                                               LocationManager2 locationManager, MappingsManager mappingsManager, WalletUtilsDelegate walletUtilsDelegate) {
        if (initialized) return;
        Localytics.autoIntegrate(application);
        initialized = true;
    }
}
