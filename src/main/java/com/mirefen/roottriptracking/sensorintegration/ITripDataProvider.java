/*
 * Start/stop contract implemented by this package's providers, each taking a Context.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;

public interface ITripDataProvider {
    void start(Context applicationContext);
    void stop(Context applicationContext);
}
