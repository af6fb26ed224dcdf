/*
 * Worker that builds a Pilgrim event report through PilgrimEventManager and submits it, treating
 * any exception as a failed run.
 */
package com.ixtaren.internal.workers.daily

import android.content.Context
import androidx.work.WorkerParameters
import com.ixtaren.internal.pilgrim.PilgrimStorage
import com.ixtaren.internal.util.FsLog
import com.ixtaren.internal.workers.PilgrimWorker
import com.ixtaren.pilgrim.PilgrimEventManager
import requests.Requests

internal class PilgrimReportWorker(context: Context, workerParameters: WorkerParameters) : PilgrimWorker(context, workerParameters) {

    override fun doWork(): Result {
        return try {
            // The same components object is passed both as components and cast to PilgrimStorage.
            // A missing Requests singleton throws here and ends up in the catch.
            val eventManager = PilgrimEventManager(applicationContext, components, components as PilgrimStorage, Requests.getInstance() ?: throw NullPointerException("Requests instance was not set via Requests.init before calling"))
            eventManager.createReportAndSubmit(true)
            Result.success()
        } catch (e: Exception) {
            FsLog.e("Failed to run Daily Pilgrim Report", e)
            // Errors are logged and then follow the base class's retry limit.
            retryOrFailure()
        }
    }
}
