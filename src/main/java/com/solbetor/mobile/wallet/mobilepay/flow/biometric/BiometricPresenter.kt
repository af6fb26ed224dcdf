package com.solbetor.mobile.wallet.mobilepay.flow.biometric

import com.solbetor.ui.views.FingerPrintView
import com.squareup.whorlwind.ReadResult
import com.squareup.whorlwind.Whorlwind
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okio.ByteString.Companion.encodeUtf8

/**
 * The pay flow's fingerprint step. Given a driver id it stores it behind the member's fingerprint and confirms it with a
 * touch (RESULT_OK); given none it reads the stored driver id with a touch and hands it back. A device that can't store
 * securely, or a locked sensor, leaves only entering the driver id by hand.
 */
class BiometricPresenter(private val view: BiometricView, private val whorlwind: Whorlwind) {
    private var disposable: Disposable? = null

    fun setDriverId(driverId: String?) {
        view.showBiometricPromptDescription()
        view.showState(FingerPrintView.State.ON)
        if (!whorlwind.canStoreSecurely()) {
            view.showSensorNotReadyInstruction()
            view.hideActionButton()
            return
        }
        view.showDefaultInstruction()
        val read = whorlwind.read(DRIVER_ID_KEY).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        disposable = if (driverId == null) {
            read.subscribe({ onRead(it, enrolling = false) }, { onFailed() })
        } else {
            whorlwind.write(DRIVER_ID_KEY, driverId.encodeUtf8()).subscribeOn(Schedulers.io()).andThen(read)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ onRead(it, enrolling = true) }, { onFailed() })
        }
    }

    private fun onRead(result: ReadResult, enrolling: Boolean) {
        when (result.readState) {
            ReadResult.ReadState.NEEDS_AUTH -> view.showPlaceFingerInstruction()
            ReadResult.ReadState.AUTHORIZATION_ERROR -> {
                view.showState(FingerPrintView.State.UNRECOGNIZED)
                if (result.message != null) view.showTouchSensorMessage(result.message) else view.showTryAgainInstruction()
                view.showStateDelayed(FingerPrintView.State.ON, STATE_RESET_DELAY)
            }
            ReadResult.ReadState.UNRECOVERABLE_ERROR -> {
                view.showState(FingerPrintView.State.UNRECOGNIZED)
                view.showLockedInstruction()
            }
            ReadResult.ReadState.READY -> {
                view.showState(FingerPrintView.State.AUTHENTICATED)
                if (enrolling) view.finishWithOk() else view.returnDriverId(result.value?.utf8())
                view.finishDelayed()
            }
        }
    }

    private fun onFailed() {
        view.showState(FingerPrintView.State.UNRECOGNIZED)
        view.showSensorNotReadyInstruction()
    }

    fun onCancelled() {
        view.finishCanceled()
        view.finishDelayed()
    }

    /** Typing the driver id instead: the pay flow asks for it. */
    fun onEnterDriverIdClicked() = onCancelled()

    fun onStop() {
        disposable?.dispose()
    }

    companion object {
        const val DRIVER_ID_KEY = "pay_driver_id"
        private const val STATE_RESET_DELAY = 1500L

        @JvmStatic
        fun finishDelay() = 1000L
    }
}
