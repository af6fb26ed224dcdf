/*
 * Schedules an alarm that later starts a download of internal configuration, and does so only when
 * no matching alarm is already pending. registerNextKVMDownload and cancelNextKVMDownload both ask
 * isAlarmScheduled first. That method looks for an existing broadcast PendingIntent with request
 * code 1006 and the intent from buildAlarmIntent. Scheduling and cancelling go through
 * AlarmScheduler with that same code and intent. When the alarm fires, InternalConfigFetchReceiver
 * checks the action and starts the fetch.
 */
package com.selrator.coreEngine.InternalConfiguration;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.coreEngine.common.AlarmScheduler;
import com.selrator.coreEngine.common.DebugLogger;
import com.selrator.obfuscated.ErrorLogger;

public class InternalConfigurationDownloadHelper {

    /**
     * With a null context isAlarmScheduled returns false, so nothing is cancelled and
     * AlarmScheduler is not reached.
     */
    public void cancelNextKVMDownload(Context context) {
        boolean isAlamarmSetForNextKVMDownload = isAlarmScheduled(context);
        if (isAlamarmSetForNextKVMDownload) {
            AlarmScheduler.cancelAlarm(context, 1006, buildAlarmIntent(context));
        }
    }

    public void registerNextKVMDownload(Context context, long nextDownloadTime) {
        try {
            if (context != null) {
                boolean alarmScheduledForKVMDownload = isAlarmScheduled(context);
                // An existing alarm is left untouched, so a later call with a different
                // nextDownloadTime does not move it; cancel first to reschedule.
                if (!alarmScheduledForKVMDownload) {
                    AlarmScheduler.scheduleAlarm(context, 1006, nextDownloadTime, buildAlarmIntent(context));
                }
            } else {
                DebugLogger.log("I_CONFIG_DH", "registerNextKVMDownload", "Unable to registerReceiver or alarm as context is null");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.messageBuilder("Alarm manager failed to set the system time/timezone."), true, "I_CONFIG_DH", "registerNextKVMDownload");
        }
    }

    /**
     * Returns null when context is null. The explicit receiver class and fixed action must match
     * the intent used when scheduling, since PendingIntent lookup matches on action and component
     * together with the request code.
     */
    public final Intent buildAlarmIntent(Context context) {
        Intent alarmIntent = null;
        if (context != null) {
            alarmIntent = new Intent(context, InternalConfigFetchReceiver.class);
            alarmIntent.setAction("com.selrator.coreEngine.InternalConfiguration.ACTION_NEXT_KVM_DOWNLOAD_ALARM");
        }
        return alarmIntent;
    }

    public boolean isAlarmScheduled(Context context) {
        boolean alarmState = false;
        try {
            if (context != null) {
                Intent alarmIntent = buildAlarmIntent(context);

                // FLAG_NO_CREATE makes getBroadcast return null instead of creating a
                // PendingIntent when none matches, so this check has no side effect.
                // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
                PendingIntent alarmPendingIntent = PendingIntent
                        .getBroadcast(
                                context,
                                1006,
                                alarmIntent,
                                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                        );
                if (alarmPendingIntent != null) {
                    alarmState = true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.messageBuilder("Exception: "), true, "I_CONFIG_DH", "checkAlarmManagerState");
        }
        DebugLogger.log("I_CONFIG_DH", "checkAlarmManagerState", "alarmState is :" + alarmState);
        return alarmState;
    }

    public static class InternalConfigFetchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.log("I_CONFIG_DH", "onReceive",
                    "Calling fetchInternalConfiguration ");
            // Broadcasts with any other action are ignored; getAction is called before the context
            // check, so intent itself must be non-null.
            if ("com.selrator.coreEngine.InternalConfiguration.ACTION_NEXT_KVM_DOWNLOAD_ALARM".equals(intent.getAction()) && context != null) {
                new DeveloperModeUpdater(context).fetchInternalConfiguration(false);
            }
        }
    }

}
