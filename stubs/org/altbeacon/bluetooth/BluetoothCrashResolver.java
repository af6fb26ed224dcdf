// Stand-in for the AltBeacon library's BluetoothCrashResolver (org.altbeacon:android-beacon-library), which
// watches the devices seen in scans to recover the Bluetooth stack on old Android versions. Here it only counts them.
package org.altbeacon.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import java.util.HashSet;
import java.util.Set;

public class BluetoothCrashResolver {
    private final Set<String> distinctDevices = new HashSet<>();

    public BluetoothCrashResolver(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void notifyScannedDevice(BluetoothDevice device, BluetoothAdapter.LeScanCallback callback) {
        if (device != null) distinctDevices.add(device.getAddress());
    }
}
