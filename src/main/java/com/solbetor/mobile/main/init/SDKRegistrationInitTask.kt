/*
 * An init task that reports completion immediately and then, on an IO thread, runs all SDK
 * registrations followed by the identity device call. Any error is swallowed.
 */
package com.solbetor.mobile.main.init

import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.AnalyticsDelegate
import unnamed.InitTask
import unnamed.IdentityDeviceManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class SDKRegistrationInitTask(
        private val dataManagerDelegate: DataManagerDelegate, analyticsDelegate: AnalyticsDelegate,
        private val identityDeviceManager: IdentityDeviceManager,
        @JvmSuppressWildcards
        private val sdkRegistrationSet: Set<@JvmSuppressWildcards Completable>) : InitTask(false, analyticsDelegate) {

    override fun getTaskName(): String = "SDKRegistrationpInitTask"

    override fun start() {
        // The task completes at once; the registrations run in the background.
        complete()
        // merge subscribes to every registration at once, and andThen starts the identity call
        // only after all of them finish; an empty set goes straight to it. isDeviceRegistered is
        // read on the calling thread when the chain is built, not on the IO thread.
        Completable.merge(sdkRegistrationSet)
            .andThen(identityDeviceManager.apply(!dataManagerDelegate.isDeviceRegistered()).ignoreElement())
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
