/*
 * On a package upgrade broadcast, tells the shared RootTripTracking instance that its
 * configuration changed; the intent's contents are not read.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirefen.roottriptracking.RootTripTracking;

public class PackageUpgradeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RootTripTracking.getInstance().onConfigChanged();
    }
}
