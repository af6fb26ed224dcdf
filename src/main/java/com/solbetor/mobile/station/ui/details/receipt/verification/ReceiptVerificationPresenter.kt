/*
 * Drives receipt verification as a series of steps whose current value lives in a view model.
 * Construction registers the presenter as a lifecycle observer. onStart checks the image path,
 * attaches the capture listener, binds buttons, shows the image and renders the current step, and
 * onDestroy detaches the listener. Click handlers change the step and then call showCurrentState.
 * That method either opens a discount info screen for CreditError, UploadMissing and
 * ReadyForUpload, or shows the step in the view, and then tracks an analytics event for the step.
 */
package com.solbetor.mobile.station.ui.details.receipt.verification

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureAddressEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureCreditErrorEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureCreditEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureDateTimeEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureGallonsEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureLast4Event
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureReadyForUploadEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureTimingEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureTotalEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureUploadMissingReadyForUploadEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.utils.DateFormatter
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager
import unnamed.ActivityCallbacks
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class ReceiptVerificationPresenter(
    private val viewDelegate: ReceiptVerificationView,
    private val imagePath: String?,
    private val dataManagerDelegate: DataManagerDelegate,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    private val receiptCaptureManager: ReceiptCaptureManager
): DefaultLifecycleObserver, ActivityCallbacks {
    /**
     * Resolved lazily, so the delegate is queried on first use of viewModel; the cast assumes the
     * delegate returns that exact class.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(ReceiptVerificationViewModel::class.java) as ReceiptVerificationViewModel
    }
    private val viewModel get() = viewModelLazy.value

    /**
     * Forwards capture results to the view: a new image path replaces the shown receipt and an
     * error is shown as text. It is attached in onStart and detached in onDestroy.
     */
    private val captureCallback = object: ReceiptCaptureManager.Listener {
        override fun onError(error: String) {
            viewDelegate.showError(error)
        }

        override fun onSuccess(pathToImage: String) {
            viewDelegate.showReceiptImage(pathToImage)
        }
    }

    init {
        // Registering here makes onStart and onDestroy below follow the owner's lifecycle without
        // the owner calling them.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun trackCaptureEvent() {
        // Each listed step maps to its own event, and every event is tagged with the source
        // "Button".
        when(viewModel.step) {
            is ReceiptStep.Credit -> analyticsDelegate.track(PayFuelOfferCaptureCreditEvent(analyticsSource, "Button"))
            is ReceiptStep.CreditError -> analyticsDelegate.track(PayFuelOfferCaptureCreditErrorEvent(analyticsSource, "Button"))
            is ReceiptStep.Address -> analyticsDelegate.track(PayFuelOfferCaptureAddressEvent(analyticsSource, "Button"))
            is ReceiptStep.Last4 -> analyticsDelegate.track(PayFuelOfferCaptureLast4Event(analyticsSource, "Button"))
            is ReceiptStep.DateTime -> analyticsDelegate.track(PayFuelOfferCaptureDateTimeEvent(analyticsSource, "Button"))
            is ReceiptStep.Timing -> analyticsDelegate.track(PayFuelOfferCaptureTimingEvent(analyticsSource, "Button"))
            is ReceiptStep.Gallons -> analyticsDelegate.track(PayFuelOfferCaptureGallonsEvent(analyticsSource, "Button"))
            is ReceiptStep.Total -> analyticsDelegate.track(PayFuelOfferCaptureTotalEvent(analyticsSource, "Button"))
            is ReceiptStep.UploadMissing -> analyticsDelegate.track(PayFuelOfferCaptureUploadMissingReadyForUploadEvent(analyticsSource, "Button"))
            is ReceiptStep.ReadyForUpload -> analyticsDelegate.track(PayFuelOfferCaptureReadyForUploadEvent(analyticsSource, "Button"))
        }
    }

    private fun showCurrentState() {
        // ReadyForUpload opens the discount info screen for a result, while the other two open it
        // without one; analytics are tracked after either branch.
        when(viewModel.step) {
            ReceiptStep.CreditError -> viewDelegate.openDiscountInfo()
            ReceiptStep.UploadMissing -> viewDelegate.openSavedReceiptDiscountInfo()
            ReceiptStep.ReadyForUpload -> viewDelegate.openDiscountInfoForResult()
            else -> viewDelegate.showStep(viewModel.step)
        }
        trackCaptureEvent()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Nothing to verify without a captured image
        if(imagePath == null) {
            viewDelegate.finish()
            return
        }

        receiptCaptureManager.listener = captureCallback

        viewDelegate.bindButtons()
        viewDelegate.showReceiptImage(imagePath)
        // Coming back from the ready-for-upload discount info screen returns to the step before it.
        if(viewModel.step == ReceiptStep.ReadyForUpload) {
            // If previous() returns null, the step stays ReadyForUpload, so showCurrentState opens
            // the discount info screen again.
            viewModel.step.previous()?.let { viewModel.step = it }
        }
        showCurrentState()
    }

    fun revertState() {
        // At the first step previous() is null, so the step is unchanged and simply shown and
        // tracked again.
        viewModel.step.previous()?.let { viewModel.step = it }

        showCurrentState()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        receiptCaptureManager.listener = null
    }

    /** A "no": a fill-up not paid by card earns no discount; any other detail missing asks for a new photo. */
    fun onNoClicked() {
        viewModel.step = if (viewModel.step == ReceiptStep.Credit) ReceiptStep.CreditError else ReceiptStep.UploadMissing
        showCurrentState()
    }

    fun discardCapture() {
        // Only the capture manager is cleared; the view model's step is left as it was.
        receiptCaptureManager.clear()
    }

    fun applyOfferDates() {
        // Moves one step forward first; at the last step next() is null and the step stays where
        // it is.
        viewModel.step.next()?.let {
            viewModel.step = it
        }

        // The timing step shows the claimed offer's accepted and expiry dates when both are known
        (viewModel.step as? ReceiptStep.Timing)?.let { timingStep ->
            val acceptedString =
                    dataManagerDelegate.getClaimedOffer()?.claimedFuelDiscountOffer?.accepted
                            ?.let { DateFormatter.toZone(it) }
                            ?.let { DateFormatter.format(it) }
            val expiresString =
                    dataManagerDelegate.getClaimedOffer()?.claimedFuelDiscountOffer?.expires
                            ?.let { DateFormatter.toZone(it) }
                            ?.let { DateFormatter.format(it) }

            // For example, if the claimed offer has an accepted date but no expires date,
            // expiresString is null. The Timing step is then skipped by moving to the step after
            // it, or kept as the same Timing if there is none.
            if(acceptedString != null && expiresString != null) {
                viewModel.step = ReceiptStep.Timing(acceptedString, expiresString)
            } else {
                viewModel.step = timingStep.next() ?: timingStep
            }
        }

        // Runs even when no step changed, so the current step is shown and tracked once more.
        showCurrentState()
    }
}
