/*
 * Reports audio devices being attached and detached as AudioDeviceState events. start registers
 * the single callback object held by this detector with the system AudioManager. For each batch it
 * receives, the callback turns every device into one event carrying a readable type label, a
 * connected flag and the wall-clock time, and passes it to the listener given at construction.
 * stop unregisters that same callback object. isAudioDeviceDetectorAvailable gates use on a
 * configuration flag and API 23.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.AudioDeviceState;

public class AudioDeviceDetector implements ITripDataProvider {
    /**
     * Called from the callback with no null check, so it must be non-null before start.
     */
    private IAudioDeviceListener listener;
    /**
     * Held in a field so that the object passed to unregisterAudioDeviceCallback in stop is the
     * one registered in start.
     */
    private AudioDeviceCallback callback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            super.onAudioDevicesAdded(addedDevices);
            // Each added device yields its own event with connected set to true, stamped with the
            // time the callback runs, not when the device appeared.
            for (AudioDeviceInfo info: addedDevices) {
                final String type = convertTypeToString(info.getType());
                final AudioDeviceState state = new AudioDeviceState(type, true, System.currentTimeMillis());
                listener.onAudioDeviceStateEvent(state);
            }
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            super.onAudioDevicesRemoved(removedDevices);
            // Mirror of the added case: one event per device, with connected set to false.
            for (AudioDeviceInfo info: removedDevices) {
                final String type = convertTypeToString(info.getType());
                final AudioDeviceState state = new AudioDeviceState(type, false, System.currentTimeMillis());
                listener.onAudioDeviceStateEvent(state);
            }
        }
    };

    public interface IAudioDeviceListener {
        void onAudioDeviceStateEvent(AudioDeviceState audioDeviceState);
    }

    public AudioDeviceDetector(IAudioDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Both conditions must hold; API 23 is the level where AudioDeviceCallback and
     * registerAudioDeviceCallback became available.
     */
    public static boolean isAudioDeviceDetectorAvailable(IConfigStore configStore) {
        return configStore.isAudioStateEnabled() && Build.VERSION.SDK_INT >= 23;
    }

    @Override
    public void start(Context applicationContext) {
        AudioManager audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        // When getSystemService returns null, start does nothing and no events will ever arrive.
        if (audioManager != null) {
            // A null handler makes the framework deliver the callbacks on the main Looper's
            // thread.
            audioManager.registerAudioDeviceCallback(callback, null);
        }
    }

    @Override
    public void stop(Context applicationContext) {
        AudioManager audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.unregisterAudioDeviceCallback(callback);
        }
    }

    /**
     * Maps AudioDeviceInfo type constants to fixed lowercase hyphenated labels. Any type not
     * listed, such as HDMI, becomes "unknown", so several different devices can share that label.
     */
    private String convertTypeToString(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "bluetooth-a2dp";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "bluetooth-sco";
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "builtin-earpiece";
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "builtin-mic";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "builtin-speaker";
            case AudioDeviceInfo.TYPE_TELEPHONY:
                return "telephony";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "wired-headphones";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "wired-headset";
            case AudioDeviceInfo.TYPE_FM:
                return "fm";
            case AudioDeviceInfo.TYPE_FM_TUNER:
                return "fm-tuner";
            case AudioDeviceInfo.TYPE_BUS:
                return "bus";
            case AudioDeviceInfo.TYPE_LINE_ANALOG:
                return "line-analog";
            case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                return "line-digital";
            case AudioDeviceInfo.TYPE_AUX_LINE:
                return "aux-line";
            case AudioDeviceInfo.TYPE_DOCK:
                return "dock";
            case AudioDeviceInfo.TYPE_USB_ACCESSORY:
                return "usb-accessory";
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                return "usb-device";
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "usb-headset";
            default:
                return "unknown";
        }
    }
}
