/*
 * On a timer, checks whether the device is locked and reports a DeviceLock event when that flag
 * flips, and also on the first poll after construction. From API 23 the event also says whether a
 * secure lock is set. setup obtains the KeyguardManager and tearDown drops it.
 * previousIsDeviceLocked survives a stop, so after a restart the first poll reports only if the
 * lock state changed while stopped.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.DeviceLock;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class DeviceLockDetector extends PollingSensorDetector {
    private IDeviceLockListener listener;
    private KeyguardManager keyguardManager;
    /**
     * A boxed Boolean so that null can mean "nothing reported yet".
     */
    private Boolean previousIsDeviceLocked;

    public interface IDeviceLockListener {
        void onDeviceLockEvent(DeviceLock deviceLock);
    }

    public DeviceLockDetector(IDeviceLockListener listener) {
        this.listener = listener;
    }

    /**
     * API 22 (LOLLIPOP_MR1) is the level where KeyguardManager.isDeviceLocked exists.
     */
    public static boolean isDeviceLockDataAvailable(IConfigStore configStore) {
        return configStore.isLockStateEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void poll() {
        final boolean isDeviceLocked = keyguardManager.isDeviceLocked();
        // Unboxes the previous value for the comparison. For example, previous true and now false
        // triggers an event; true followed by true does not.
        if (this.previousIsDeviceLocked == null || isDeviceLocked != this.previousIsDeviceLocked) {
            // The new value is recorded before the listener runs, so a throwing listener still
            // moves the baseline.
            this.previousIsDeviceLocked = isDeviceLocked;
            // isDeviceSecure exists only from API 23, so older devices get the DeviceLock
            // constructor without the secure flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final boolean isSecure = keyguardManager.isDeviceSecure();
                final DeviceLock data = new DeviceLock(isDeviceLocked, isSecure, System.currentTimeMillis());
                this.listener.onDeviceLockEvent(data);
            } else {
                final DeviceLock data = new DeviceLock(isDeviceLocked, System.currentTimeMillis());
                this.listener.onDeviceLockEvent(data);
            }
        }
    }

    @Override
    protected void setup(Context applicationContext) {
        if (this.keyguardManager == null) {
            this.keyguardManager = (KeyguardManager) applicationContext.getSystemService(Context.KEYGUARD_SERVICE);
        }
    }

    @Override
    protected void tearDown() {
        this.keyguardManager = null;
    }

}
