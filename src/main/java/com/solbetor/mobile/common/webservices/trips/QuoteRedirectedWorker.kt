/*
 * Background job that reads a driver status name from its input data and sends it, with the driver
 * id, through the trips query provider. Once the update emits, the job reports success. Any error
 * in that stream is logged to the crash reporter and turned into a failed result. The work runs on
 * the IO scheduler.
 */
package com.solbetor.mobile.common.webservices.trips

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.utils.DriverIdUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import unnamed.IoSchedulers
import io.reactivex.functions.Function

class QuoteRedirectedWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val tripsQueryProvider: TripsQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    val crashUtilsDelegate: CrashReporter
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        val driverStatus = inputData.getString("driver_status")
            ?: throw IllegalArgumentException("driver status shouldn't be null")

        // getDriverId and valueOf run while the chain is built. An unknown status name therefore
        // throws from createWork itself and does not reach onErrorResumeNext.
        return RxUtils.compose(
            tripsQueryProvider.updateDriverStatus(
                VehicleApi.InsuranceDriverStatus(
                    driverId = DriverIdUtils.getDriverId(dataManagerDelegate),
                    driverStatus = VehicleApi.InsuranceDriverStatusEnum.valueOf(driverStatus)
                ))
        )
            .map(DriverStatusMapper())
            .onErrorResumeNext(object : Function<Throwable, SingleSource<out Result>> {
                // Errors become a plain failure after logging, so the stream itself never ends in
                // an error.
                override fun apply(throwable: Throwable): Single<Result> {
                    crashUtilsDelegate.logException(Exception("Quote Redirected error " + throwable.localizedMessage))
                    return Single.just(Result.failure())
                }

            })
    }

    override fun getBackgroundScheduler(): Scheduler {
        return IoSchedulers.io()
    }

    /**
     * Ignores the returned status; any emitted value counts as success.
     */
    private class DriverStatusMapper : Function<VehicleApi.InsuranceDriverStatus, Result> {
        override fun apply(status: VehicleApi.InsuranceDriverStatus): Result {
            return Result.success()
        }
    }
}
