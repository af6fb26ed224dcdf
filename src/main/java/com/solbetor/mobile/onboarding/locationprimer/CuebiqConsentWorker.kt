/*
 * A WorkManager job that sends the stored Cuebiq consent choice to the identity service and
 * mirrors the result locally. createWork needs both an Urban Airship channel id and a named user
 * id, and fails without a network call if either is missing. With no stored consent state it
 * succeeds without recording anything. After a successful record it writes ACCEPTED or DENIED back
 * through DataManagerDelegate and calls notifyConsentChanged. Any error is reported to the crash
 * reporter and becomes a failure result, and the work runs on the IO scheduler returned by
 * getBackgroundScheduler.
 */
package com.solbetor.mobile.onboarding.locationprimer

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.Scheduler
import io.reactivex.Single
import retrofit2.Response
import unnamed.ConsentMapper
import unnamed.IdentityQueryProvider
import unnamed.IoSchedulers
import io.reactivex.functions.Function

class CuebiqConsentWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val identityQueryProvider: IdentityQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    private val urbanAirshipUtils: UrbanAirshipUtils,
    private val crashUtilsDelegate: CrashReporter
) : RxWorker(context, workerParams) {
    /**
     * Every branch emits exactly one Result, and no branch returns retry().
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        val channelId = urbanAirshipUtils.getChannelId()
        return if (channelId == null) {
            Single.just(ListenableWorker.Result.failure())
        } else {
            val namedUserId = urbanAirshipUtils.getNamedUserId()
            if (namedUserId == null) {
                Single.just(ListenableWorker.Result.failure())
            } else {
                // The named user id is sent as the only external identifier, tagged as Urban
                // Airship, while the channel id goes separately as platformId.
                val externalDeviceIdentifier =
                    listOf(
                        IdentityApi.ExternalDeviceIdentifier(
                            IdentityApi.ExternalDeviceIdentifierService.URBAN_AIRSHIP,
                            namedUserId
                        )
                    )
                // The same timestamp is sent as optInTime whether the user opted in or out.
                val now = org.threeten.bp.OffsetDateTime.now()
                val legalState = dataManagerDelegate.getConsentState()
                if (legalState != null) {
                    val cuebiqConsent = legalState.getCuebiqConsent()
                    // If a legal state exists but holds no Cuebiq consent, that counts as opted
                    // out, so it is recorded and stored as DENIED.
                    val isOptedIn =
                        if (cuebiqConsent != null) ConsentMapper.isOptedIn(cuebiqConsent) else false

                    RxUtils.compose(
                        identityQueryProvider
                            .recordConsent(
                                optedIn = isOptedIn,
                                optInTime = now,
                                platformId = channelId,
                                externalDeviceIdentifiers = externalDeviceIdentifier
                            )
                            .toSingle()
                    )
                        .doOnSuccess {
                            // Local consent changes only after the record call succeeds, so a
                            // failed call leaves the stored value as it was.
                            if (isOptedIn) {
                                dataManagerDelegate.setCuebiqConsent(CuebiqConsent.ACCEPTED)
                            } else {
                                dataManagerDelegate.setCuebiqConsent(CuebiqConsent.DENIED)
                            }
                            dataManagerDelegate.notifyConsentChanged()
                        }.map(ResultMapper)
                        .onErrorResumeNext { throwable: Throwable ->
                            crashUtilsDelegate.reportException(
                                Exception("Cuebiq Consent Record error ${throwable.message}")
                            )
                            // The error is turned into a failure result, so the returned Single
                            // itself never errors.
                            Single.just(ListenableWorker.Result.failure())
                        }
                } else {
                    // No stored consent state, so there is nothing to record
                    Single.just(ListenableWorker.Result.success())
                }
            }
        }
    }

    override fun getBackgroundScheduler(): Scheduler {
        return IoSchedulers.io()
    }

    /**
     * The Response is not inspected, so any response that reaches map becomes success, whatever
     * its status code.
     */
    private object ResultMapper : Function<Response<Void?>, ListenableWorker.Result> {
        override fun apply(it: Response<Void?>): ListenableWorker.Result {
            return ListenableWorker.Result.success()
        }
    }
}
