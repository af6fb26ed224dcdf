/*
 * Supplies the broadcast PendingIntent and error handling that the BroadcastManager base class
 * needs, aimed at the class of the given SensorBroadcastReceiver. connect and disconnect hand off
 * to the inherited register and unregister, and errors raised by the base class go to the same
 * receiver.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;

public class ActivityBroadcastManager extends BroadcastManager {

    private static final String TAG = "AB_MGR";

    /**
     * May be null; then retrievePendingIntent throws and onError only logs.
     */
    private SensorBroadcastReceiver receiver;


    public ActivityBroadcastManager(Context context, long reportingInterval, SensorBroadcastReceiver receiver) {
        super(context, reportingInterval);
        this.receiver = receiver;
    }

    @Override
    protected PendingIntent retrievePendingIntent(Context context) {
        if (receiver != null) {
            try {
                int flags;
                // From Android 12 a mutability flag is mandatory; mutable lets the sender fill in
                // extras when it fires the intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                } else {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT;
                }

                Intent intent = new Intent(context, receiver.getClass());
                // With FLAG_UPDATE_CURRENT, repeated calls reuse one pending intent for this
                // request code and target, replacing its extras.
                return PendingIntent.getBroadcast(context, 9999,
                        intent, flags);
            } catch (Exception e) {
                Logger.logError(true, TAG, "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
                // Any failure reaches the caller as IllegalArgumentException carrying only the
                // original message.
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }

        Logger.log(TAG, "retrievePendingIntent", "throw IllegalArgumentException");
        throw new IllegalArgumentException("SensorBroadcastReceiver instance is NULL");
    }

    @Override
    protected void onError(SensorError err) {
        if (receiver != null) {
            receiver.onError(err);
        } else {
            Logger.log(TAG, "onError - " + err.getErrorCode(), "SensorBroadcastReceiver instance is null");
        }
    }

    public void connect() {
        Logger.log(TAG, "connect");
        super.register();
    }

    public void disconnect() {
        Logger.log(TAG, "disconnect");
        super.unregister();
    }

}
