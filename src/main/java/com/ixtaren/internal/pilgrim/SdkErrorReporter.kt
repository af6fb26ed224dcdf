/*
 * Turns exceptions into ERROR-level events, sent through a PilgrimEventManager built on the
 * running PilgrimManager and Requests instances. AppException, IllegalAccessException and any
 * exception raised before the SDK is initialized are not sent.
 */
package com.ixtaren.internal.pilgrim

import com.ixtaren.api.types.events.EventLevel
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimEventManager
import com.ixtaren.pilgrim.PilgrimSdk
import app.errors2.AppException
import requests.Requests

internal class SdkErrorReporter: PilgrimErrorReporter {
    override fun reportException(ex: Exception) {
        // App exceptions and illegal access exceptions are not reported as events.

        if (ex !is AppException && ex !is IllegalAccessException && PilgrimSdk.isInitialized()) {
            // The !! throws if the SDK reports initialized but no PilgrimManager instance exists.
            val source = PilgrimManager.getInstance()!!
            val context = source.getContext()
            // Requests must be initialized first; otherwise reportException itself throws,
            // including when it is called from a catch block.
            if((Requests.getInstance()) == null) throw NullPointerException("Requests instance was not set via Requests.init before calling")
            val reporter = PilgrimEventManager(context, source,source, Requests.getInstance()!!)

            reporter.report(
                PilgrimEvent(
                    System.currentTimeMillis(),
                    EventLevel.ERROR,
                    ex.message,
                    PilgrimEventManager.extractExceptions(ex),
                )
            )
        }else{
            // Excluded exception types are dropped silently; only the uninitialized case is
            // logged.
            if (!PilgrimSdk.isInitialized()) {
                FsLog.d("PilgrimErrorReporter", "Cannot submit an event, SDK not initialized")
            }
        }
    }

}
