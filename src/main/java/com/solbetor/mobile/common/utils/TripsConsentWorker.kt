/*
 * Uploads the user's trips-tracking consent record in the background and then starts streaming for
 * the home screen. createWork reads the opt-in date, the tracking flag and the pending consent
 * JSON from dataManagerDelegate, sends them through tripsQueryProvider, and chains the streaming
 * startup onto the response. The outcome is stored as the consent-uploaded flag, and failures are
 * also sent to the crash reporter. Work runs on the IO scheduler and ends at once with success
 * when the delegate says to skip the upload.
 */
package com.solbetor.mobile.common.utils

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.webservices.StreamingStartupManager
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.Callable
import org.threeten.bp.OffsetDateTime
import unnamed.IoSchedulers

class TripsConsentWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val tripsQueryProvider: TripsQueryProvider,
    val dataManagerDelegate: DataManagerDelegate,
    val crashUtilsDelegate: CrashReporter,
    val streamingStartupManagerDelegate: StreamingStartupManager
) : RxWorker(context, workerParams) {
    /**
     * Read once when the worker is built, from the service locator rather than the injected
     * delegate. It is used only to tag log lines.
     */
    private val userId = ServiceLocator
        .get()
        .dataManagerDelegate
        .memberId

    /**
     * Supplies the value emitted when the completable finishes. The map below replaces it, so its
     * Success is never returned as is.
     */
    private object ConsentSuccessCallable : Callable<Result?> {
        override fun call(): Result? {
            return Result.success()
        }
    }

    override fun getBackgroundScheduler(): Scheduler {
        return IoSchedulers.io()
    }

    override fun createWork(): Single<Result> {
        // Check before executing any logic if we should allow for the worker to continue processing anything.
        if (dataManagerDelegate.shouldSkipTripsConsentUpload()) {
            return Single.just(Result.success())
        }

        // Without a stored opt-in date, the record is stamped with the current time.
        val consentDate: OffsetDateTime = dataManagerDelegate.getTripsOptInDate() ?: OffsetDateTime.now()
        val isConsentGiven = dataManagerDelegate.isTripTrackingEnabled()
        val json: String = dataManagerDelegate.getPendingTripsConsent()

        val response = tripsQueryProvider.getTripsConsentRecord(isConsentGiven, consentDate, json)
        val consentCompletable = response
            .toSingle()
            .flatMapCompletable { streamingStartupManagerDelegate.startup(listOf("homescreen"), null) }

        return RxInterop.toV2Completable(consentCompletable)
            .toSingle(ConsentSuccessCallable)
            .map {
                LogUtils.log(userId, "TripsConsentWorker createWork: Consent uploaded successfully")
                dataManagerDelegate.setTripsConsentUploaded(true)
                Result.success()
            }
            .onErrorResumeNext { throwable: Throwable ->
                LogUtils.log(userId, "TripsConsentWorker createWork: consent not uploaded")
                dataManagerDelegate.setTripsConsentUploaded(false)
                crashUtilsDelegate.logException(Exception("Trips consent Record error ${throwable.localizedMessage}"))
                Single.just(Result.failure())
            }
            .doOnSuccess {
                // Runs after both branches, so the pending consent is cleared only when the upload
                // succeeded.
                if (it is Result.Success) {
                    dataManagerDelegate.setPendingTripsConsent(null)
                }
            }
    }
}
