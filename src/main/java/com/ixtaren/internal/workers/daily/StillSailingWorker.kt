/*
 * Worker that records when it last ran and then fetches the server config, applying the Pilgrim
 * part and saving the notification part. Any exception, including one from the blocking execute
 * call, becomes a bounded retry.
 */
package com.ixtaren.internal.workers.daily

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.workers.PilgrimWorker
import requests.Requests

class StillSailingWorker(context: Context, workerParameters: WorkerParameters) : PilgrimWorker(context, workerParameters) {

    private fun applyServerConfig() {
        val requests = Requests.getInstance() ?: throw NullPointerException("Requests instance was not set via Requests.init before calling")
        val params = requests.getParams()
        val response = components.getApiService().getConfig(params).execute()
        response?.pilgrimConfig?.let {
            // The boot broadcast is sent only when applyConfig returns true.
            if (components.getConfigHandler().applyConfig(applicationContext, it)) {
                sdk.sendBootBroadcast(applicationContext)
            }
        }
        response?.notificationConfig?.let {
            components.getNotificationConfigHandler().saveConfig(applicationContext, it)
        }
    }

    override fun doWork(): Result {
        return try {
            // The timestamp is written before the network call, so it is updated even when
            // fetching the config fails.
            components.getStorage().lastStillSailing = System.currentTimeMillis()
            applyServerConfig()
            Result.success()
        } catch (e: Exception) {
            retryOrFailure()
        }
    }
}
