/*
 * Registers a fixed set of broadcast receivers for device idle, power-save, charger, battery,
 * shutdown and location-setting changes, and hands the registered instances back to the caller.
 * startListening builds one new receiver object per action, registers it through register and
 * collects it. The caller must keep that list and later pass it, with the same Context, to
 * stopListening, which unregisters each entry. Nothing here records which receivers are active, so
 * the returned list is the only way to undo the registrations.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.PowerManager;

import com.mirefen.roottriptracking.receivers.deviceinfo.DeviceIdleModeBroadcastReceiver;
import com.mirefen.roottriptracking.receivers.deviceinfo.LocationModeBroadcastReceiver;
import com.mirefen.roottriptracking.receivers.deviceinfo.PowerConnectionBroadcastReceiver;
import com.mirefen.roottriptracking.receivers.deviceinfo.PowerSaveModeBroadcastReceiver;
import com.mirefen.roottriptracking.receivers.deviceinfo.ProviderBroadcastReceiver;
import com.mirefen.roottriptracking.receivers.deviceinfo.SignificantBatteryChangeBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoReceiversHelper {
    /**
     * Returns the same receiver it was given, so registration and collection can happen in one
     * expression inside receivers.add.
     */
    private static BroadcastReceiver register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Registers ten receivers, one per action, and creates a separate instance even where the
     * class repeats, so each filter has its own registration. Calling it twice registers a second
     * full set.
     */
    public static List<BroadcastReceiver> startListening(Context context) {
        // Because ACTION_BATTERY_CHANGED is a sticky broadcast, registering for it delivers the
        // latest battery intent to its receiver right away.
        final List<BroadcastReceiver> receivers = new ArrayList<>();

        // IDLE MODE CHANGED
        receivers.add(register(context,
                new DeviceIdleModeBroadcastReceiver(),
                new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)));

        // LOCATION MODE CHANGED
        receivers.add(register(context,
                new LocationModeBroadcastReceiver(),
                new IntentFilter(LocationManager.MODE_CHANGED_ACTION)));

        // PROVIDER CHANGED
        receivers.add(register(context,
                new ProviderBroadcastReceiver(),
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)));

        // POWER SAVE CHANGED
        receivers.add(register(context,
                new PowerSaveModeBroadcastReceiver(),
                new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)));

        // POWER CONNECTED
        receivers.add(register(context,
                new PowerConnectionBroadcastReceiver(),
                new IntentFilter(Intent.ACTION_POWER_CONNECTED)));

        // POWER DISCONNECTED
        receivers.add(register(context,
                new PowerConnectionBroadcastReceiver(),
                new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));

        // BATTERY OKAY
        receivers.add(register(context,
                new SignificantBatteryChangeBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_OKAY)));

        // BATTERY LOW
        receivers.add(register(context,
                new SignificantBatteryChangeBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_LOW)));

        // ACTION SHUTDOWN
        receivers.add(register(context,
                new SignificantBatteryChangeBroadcastReceiver(), new IntentFilter(Intent.ACTION_SHUTDOWN)));

        // BATTERY_CHANGED
        receivers.add(register(context,
                new SignificantBatteryChangeBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        // Losing this list leaves the receivers registered with no way to remove them through this
        // helper.
        return receivers;
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so each list must be passed here only once and with the Context that registered
     * it.
     */
    public static void stopListening(Context context, List<BroadcastReceiver> receivers) {
        for (BroadcastReceiver receiver: receivers) {
            context.unregisterReceiver(receiver);
        }
    }
}
