/*
 * Registers one app-wide receiver, at most once, that records a tracked event each time Bluetooth
 * finishes turning on or off.
 */
package com.pelvera.internal;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports when Bluetooth is switched on or off, as the beacons can only be seen while it is on.
 */
class BluetoothStateMonitor {
    private static final BluetoothStateMonitor INSTANCE = new BluetoothStateMonitor();
    private boolean mRegistered;

    static BluetoothStateMonitor getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        // The synchronized flag check makes repeated init calls return without registering a
        // second receiver.
        if (mRegistered) {
            return;
        }
        mRegistered = true;
        // Using the application context ties the receiver to the app rather than to whatever
        // context was passed in.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Turning-on and turning-off states, and the ERROR default used when the extra is
                // missing, are ignored. The event carries "on" as true or false.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    new TrackedEvent("bluetoothStateChanged").addParam("on", state == BluetoothAdapter.STATE_ON).record();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
