/*
 * Hands batches of fused location updates to the Pilgrim engine through WorkManager.
 * enqueueLocations serializes the list to JSON and either puts it straight into the work input or
 * writes it to a LocationFileStore file and passes only the file name. doWork reverses this: it
 * decodes the list, forwards it to onLocations as a continuous fused wakeup, then removes the
 * file. The base class requires an initialized engine when the worker is constructed.
 */
package com.ixtaren.internal.workers.immediate

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.workers.PilgrimCoroutineWorker
import com.google.gson.reflect.TypeToken
import storage.LocationFileStore

class FusedLocationUpdateReceivedWorker(private val appContext: Context, workerParameters: WorkerParameters) : PilgrimCoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val inputData = getInputData()
        val locationsJson = inputData.getString(EXTRA_LOCATIONS)
        val locationsFile = inputData.getString(EXTRA_LOCATIONS_FILE)
        val typeToken = object : TypeToken<List<FoursquareLocation>>() {}

        // If both input keys are set, the inline JSON wins and the file is not read.
        val locations = when {
            locationsJson != null -> Fson.fromJson(locationsJson, typeToken)
            locationsFile != null -> Fson.fromJson(LocationFileStore.readFile(appContext, locationsFile, 1, false, true), typeToken)
            else -> throw IllegalArgumentException("Missing location params")
        }
        // An empty list succeeds before the engine is looked up, so onLocations is not called.
        if (locations.isEmpty()) {
            return Result.success()
        }
        val pilgrimSdk = PilgrimEngine.instance ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")

        pilgrimSdk.onLocations(locations, BackgroundWakeupSource.FUSED_CONTINUOUS)

        // Deletion happens only after onLocations returns, so an exception thrown there leaves the
        // file in place.
        val filename = inputData.getString(EXTRA_LOCATIONS_FILE)
        if (filename != null) {
            LocationFileStore.deleteFile(appContext, filename)
        }

        return Result.success()
    }

    companion object {

        private const val EXTRA_LOCATIONS = "FusedLocationUpdateReceivedWorker.EXTRA_LOCATIONS"
        private const val EXTRA_LOCATIONS_FILE = "FusedLocationUpdateReceivedWorker.EXTRA_LOCATIONS_FILE"

        /**
         * Builds a one-time request, with no constraints set here, that is tagged with the class
         * name and enqueued right away.
         */
        fun enqueueLocations(context: Context, locations: List<FoursquareLocation>, supportsFiles: Boolean) {
            val json = Fson.toJson(locations, object : TypeToken<List<FoursquareLocation>>() {})
            val request = OneTimeWorkRequest.Builder(FusedLocationUpdateReceivedWorker::class.java)
            val dataBuilder = Data.Builder()

            // Large payloads are passed through a file instead of the input data
            if (json.toByteArray(Charsets.UTF_8).size < 7000 || supportsFiles == false) {
                // Inline when the UTF-8 encoding is under 7000 bytes (for example 6999), or
                // whenever supportsFiles is false regardless of size. A 7000-byte payload with
                // supportsFiles true takes the file branch.
                dataBuilder.putString(EXTRA_LOCATIONS, json)
            } else {
                // The worker receives only this name; doWork reads the file back and deletes it
                // after passing the locations on.
                val filename = "locations-${System.currentTimeMillis()}.json"
                LocationFileStore.writeFile(context, filename, 1, json, false)
                dataBuilder.putString(EXTRA_LOCATIONS_FILE, filename)
            }

            request.setInputData(dataBuilder.build())
            request.addTag("FusedLocationUpdateReceivedWorker")
            val workRequest = request.build()

            val workManager = WorkManager.getInstance(context)
            workManager.enqueue(workRequest)
        }
    }
}
