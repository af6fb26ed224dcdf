/*
 * Queues and runs background work that either turns a trip's stored blocks into HFD records or
 * hands stored records to HfdUploader. Callers use the companion's enqueue functions, which pack
 * an action string into an Intent, plus the trip id for builds. onHandleWork later reads that
 * action and routes to the build or upload step. Both steps use the database obtained from
 * SDKDatabaseManager.
 */
package com.selrator.coreEngine.hfd.core

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.selrator.coreEngine.InternalConfiguration.HfdConfigProvider
import com.selrator.coreEngine.common.AppLogger
import com.selrator.coreEngine.common.NetworkUtils
import com.selrator.coreEngine.hfd.builder.timestamp.HfdTimestampCalculator
import com.selrator.coreEngine.hfd.upload.HfdUploader
import com.selrator.coreEngine.persistence.manager.SDKDatabaseManager
import com.selrator.coreEngine.persistence.model.SDKDatabase
import com.selrator.coreEngine.persistence.model.tables.hfd.HfdRecord

/**
 * This service can be enqueued to process and build HFDData for a trip.
 * This service can be enqueued with the BUILD_HFD action & a trip id or
 * with the UPLOAD_HFD action.
 */
class HFDProcessorJobIntentService : JobIntentService() {

    companion object {

        /**
         * Enqueues an upload only when a network is connected and HfdUploader reports no run in
         * progress; if one is running, nothing is enqueued or logged.
         */
        fun enqueueUpload(context: Context?) {

            if (!NetworkUtils.isConnected(context)) {
                AppLogger.log(
                    true,
                    "HFD_JIS",
                    "uploadHFD",
                    "ErrorNetworkOperation"
                )
                return
            }

            if (!HfdUploader.isRunning()) {
                AppLogger.log(
                    true, "HFD_JIS", "uploadHFD", if (context != null) {
                        // The enqueue happens while the log argument is computed, so the logged
                        // text shows whether work was queued or the context was null. Both enqueue
                        // functions use job id 44444, since JobIntentService expects one id per
                        // service class.
                        enqueueWork(
                            context,
                            HFDProcessorJobIntentService::class.java,
                            44444,
                            Intent("com.selrator.coreEngine.hfd.UPLOAD_HFD")
                        )
                        "JIS called"
                    } else {
                        "Context is null"
                    }
                )
            }
        }

        fun enqueueBuild(context: Context?, tripId: String?) {
            // TextUtils.isEmpty treats null as empty, so a null context, null trip id or empty
            // trip id is dropped without logging.
            if (context != null && !TextUtils.isEmpty(tripId)) {
                enqueueWork(
                    context,
                    HFDProcessorJobIntentService::class.java,
                    44444,
                    Intent("com.selrator.coreEngine.hfd.BUILD_HFD").apply {
                        putExtra("trip_id", tripId)
                    }
                )

                AppLogger.log(true, "HFD_JIS", "buildHFD", "JIS called")
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        val sdkDatabaseManager = SDKDatabaseManager.get(applicationContext)
        // A null manager leaves the database null; the build step then finds no DAO and does
        // nothing.
        val sdkDatabase = sdkDatabaseManager?.database()

        // Actions other than these two are ignored.
        when (intent.action) {
            "com.selrator.coreEngine.hfd.BUILD_HFD" -> {
                val tripId = intent.getStringExtra("trip_id")
                // A build intent without its trip id does nothing.
                if (tripId != null) {
                    buildHfdData(tripId, sdkDatabase)
                }
            }
            "com.selrator.coreEngine.hfd.UPLOAD_HFD" -> {
                uploadHfdData(sdkDatabase)
            }
        }
    }

    private fun uploadHfdData(sdkDatabase: SDKDatabase?) {
        // This service passes itself as the context, along with the database, which may be null.
        HfdUploader.upload(this, sdkDatabase)
    }

    /**
     * For every block of a trip, this function computes time stamps for HFD and creates a db record
     * for each of them. Blocks whose end timestamp is still 0 are skipped.
     */
    private fun buildHfdData(tripId: String, sdkDatabase: SDKDatabase?) {
        try {

            val tripDao = sdkDatabase?.tripDao()
            val positionScoredBlocks = tripDao?.findBlockIds(tripId)
            if (tripDao != null && positionScoredBlocks != null) {
                //  data records for every block
                for (blockId in positionScoredBlocks) {
                    val convertedBlockID = blockId.toLong()

                    val endTime = tripDao.getEndTs(convertedBlockID)

                    // An end timestamp of 0 marks an unprocessed block, so that block is skipped
                    // and the remaining blocks are still handled.
                    if (endTime == 0L) {
                        AppLogger.log(
                            true,
                            "HFD_JIS",
                            "Cannot build HFDData for an unprocessed trip(Trip with endTs 0)",
                            "blockID : $convertedBlockID"
                        )
                        continue
                    }

                    // The threshold is read once per block and passed to HfdTimestampCalculator.
                    // Each returned pair's first and second values become one record's start and
                    // end.
                    val threshold = HfdConfigProvider.get(applicationContext)
                        .config().threshold()
                    NetworkUtils.writeLog(
                        "Build HFD data for blockID : $convertedBlockID \n",
                        applicationContext
                    )
                    AppLogger.log(true, "HFD_JIS", "buildHFDData", "blockID : $convertedBlockID")
                    //  calculate timestamps
                    val timestamps = HfdTimestampCalculator.calculate(
                        sdkDatabase,
                        convertedBlockID,
                        threshold
                    )
                    AppLogger.log("HFD_JIS", "Timestamps :  $timestamps")

                    // add a db record for every timestamp
                    for (timestamp in timestamps) {
                        // createdOn and lastUpdatedAt share one clock reading, so they are equal
                        // on a new record; trip type, event id and network status are fixed.
                        val currentTime = System.currentTimeMillis()
                        val rowId = sdkDatabase?.hfdDao()?.insert(
                            HfdRecord(
                                blockID = convertedBlockID,
                                hfdTripType = 0,
                                hfdEventID = 1,
                                hfdEventStartTS = timestamp.first,
                                hfdEventEndTS = timestamp.second,
                                createdOn = currentTime,
                                lastUpdatedAt = currentTime,
                                networkStatus = 1
                            )
                        )
                        // rowId is null when the database or its HFD DAO is null, and the log then
                        // shows null.
                        AppLogger.log(true, "HFD_JIS", "buildHFDData", "Rows added = $rowId")
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the whole build: blocks after the failing one are not processed,
            // and the error is only logged.
            AppLogger.log(
                true,
                "HFD_JIS",
                "buildHFDData",
                "Exception : ${e.localizedMessage}"
            )
        }
    }
}
