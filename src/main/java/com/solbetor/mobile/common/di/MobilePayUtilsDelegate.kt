package com.solbetor.mobile.common.di

import android.location.Location
import com.solbetor.mobile.common.entities.mobilepay.Error
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.common.utils.PriceComparators
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.WalletStatus
import javax.inject.Inject

/** Whether the member may start paying at a station's pump, and if not why (written from the pay button's calls). */
class MobilePayUtilsDelegate @Inject constructor() {
    /**
     * The first reason found, in the order the pay button handles them: no wallet or not enrolled, enrolment not
     * finished, an account that is not ready to pay, location services off, more than the app's "too far" distance
     * (a mile, as for price reports) from the station; null when paying may start.
     */
    fun getEligibilityError(station: PayStation, walletStatus: WalletStatus?, location: LocationManager2, buildUtils: BuildUtils): Error? {
        val accountStatus = walletStatus?.accountStatus
        return when {
            accountStatus == null || accountStatus == AccountStatus.UNENROLLED -> Error.UNENROLLED
            accountStatus == AccountStatus.PARTIALLY_ENROLLED -> Error.ENROLLMENT_INCOMPLETE
            accountStatus != AccountStatus.READY_TO_TRANSACT -> Error.BAD_STANDING
            !location.isLocationServicesEnabled -> Error.LOCATION_SERVICES_DISABLED
            isTooFar(station, location) -> Error.TOO_FAR_FROM_STATION
            else -> null
        }
    }

    /** Known location farther than PriceComparators.TOO_FAR_METERS from the station; an unknown one is not judged. */
    private fun isTooFar(station: PayStation, location: LocationManager2): Boolean {
        val here = location.lastLocation
        if (here == null || here == LocationManager2.UNAVAILABLE_LOCATION) return false
        val result = FloatArray(1)
        Location.distanceBetween(here.latitude, here.longitude, station.coordinate.latitude, station.coordinate.longitude, result)
        return result[0] > PriceComparators.TOO_FAR_METERS
    }
}
