/*
 * Enables periodic activity recognition. enable creates a broadcast PendingIntent aimed at
 * RecognitionActivityReceiver and requests updates roughly every 30 s. The pendingIntent field
 * doubles as the enabled flag. disable removes the updates and clears the field, so repeated
 * enable or disable calls do nothing.
 */
package com.mirefen.roottriptracking.googlelocation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognition;
import com.mirefen.roottriptracking.receivers.activity.RecognitionActivityReceiver;

public class RecognitionActivityChangeListener extends ActivityChangeListener {
    private PendingIntent pendingIntent;

    @Override
    public void disable(Context context) {
        if (pendingIntent != null) {
            // Removal must use the same PendingIntent that was registered.
            ActivityRecognition.getClient(context).removeActivityUpdates(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void enable(Context context) {
        if (pendingIntent == null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent
            // for this receiver and refreshes its extras.
            pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, RecognitionActivityReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            ActivityRecognition.getClient(context)
                    .requestActivityUpdates(30000L,
                            pendingIntent);
        }
    }

    @Override
    public boolean isEnabled() {
        return pendingIntent != null;
    }
}
