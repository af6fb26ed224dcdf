/*
 * Receives each tracking URL from the third-party pipeline and sends the non-blank ones through
 * TrackingUrlSender. An error is reported and then the observer disposes itself, and completion
 * disposes it too.
 */
package com.solbetor.mobile.ads.tracking

import com.solbetor.mobile.common.utils.ErrorReporter

import io.reactivex.rxjava3.observers.DisposableObserver

import unnamed.TrackingUrlSender

class ImpressionUrlObserver : DisposableObserver<String>() {

    override fun onNext(url: String) {
        if (!url.isNullOrBlank()) {
            TrackingUrlSender.send(url)
        }
    }

    override fun onError(e: Throwable) {
        ErrorReporter.report(e)
        dispose()
    }

    override fun onComplete() {
        dispose()
    }
}
