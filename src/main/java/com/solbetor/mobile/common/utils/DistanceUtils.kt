package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.di.ServiceLocator

/** The distance unit the member chose ("mi" or "km"); empty when none was chosen. */
object DistanceUtils {
    @JvmStatic
    fun getSelectedDistanceUnit(): String = ServiceLocator.get().dataManagerDelegate.getDistanceUnit("") ?: ""
}
