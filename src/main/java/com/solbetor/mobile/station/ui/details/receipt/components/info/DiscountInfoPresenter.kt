/*
 * Runs a discount info screen: it turns a DiscountInfo's icon and primary and secondary actions
 * into view state, and answers button taps by retaking a receipt photo, uploading the receipt or
 * closing the screen. The presenter registers itself as a lifecycle observer when built. onCreate
 * binds clicks, renders and attaches the capture listener, and onDestroy detaches it and drops the
 * upload subscription. The upload Single is kept in the view model, not in the presenter, so a new
 * presenter can subscribe to an upload that has not finished.
 */
package com.solbetor.mobile.station.ui.details.receipt.components.info

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureUploadCompleteEvent
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.BitmapUtils
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager
import io.reactivex.rxjava3.core.Single
import unnamed.ActivityCallbacks
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LoyaltyQueryProvider
import unnamed.ReceiptUploadEvent
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.kotlin.subscribeBy

class DiscountInfoPresenter(private val viewDelegate: DiscountInfoView,
                            private val discountInfo: DiscountInfo?,
                            private val crashUtilsDelegate: CrashReporter,
                            private val dataManagerDelegate: DataManagerDelegate,
                            private val loyaltyQueryProvider: LoyaltyQueryProvider,
                            private val imagePath: String?,
                            viewModelDelegate: ViewModelDelegate,
                            lifecycleOwner: LifecycleOwner,
                            private val analyticsSource: AnalyticsSource,
                            private val analyticsDelegate: AnalyticsDelegate,
                            private val receiptCaptureManager: ReceiptCaptureManager,
                            private val bitmapUtilsDelegate: BitmapUtils,
                            private val walletUtilsDelegate: WalletUtilsDelegate) : DefaultLifecycleObserver, ActivityCallbacks {

    /**
     * Lazy, so the view model is looked up on first use; the cast throws if the delegate returns
     * another type.
     */
    private val viewModel: DiscountInfoViewModel by lazy {
        viewModelDelegate.getViewModel(DiscountInfoViewModel::class.java) as DiscountInfoViewModel
    }

    /**
     * The one live upload subscription, replaced on each uploadReceipt call and disposed in
     * onDestroy.
     */
    private var subscription: Disposable? = null

    /**
     * A capture error keeps the user on this screen. A success hands the new image path to
     * verification and closes this screen.
     */
    private val captureListener = object : ReceiptCaptureManager.Listener {
        override fun onError(error: String) {
            viewDelegate.showError(error)
        }

        override fun onSuccess(pathToImage: String) {
            viewDelegate.openVerification(pathToImage)
            viewDelegate.finish()
        }

    }

    /**
     * Any discountInfo, including null, sets the screen name here, before any lifecycle callback.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        viewDelegate.screenName = discountInfo?.toolbarTitle()
    }

    private fun handleAction(action: DiscountInfoAction) {
        when (action) {
            DiscountInfoAction.RETAKE_PHOTO -> receiptCaptureManager.start()
            DiscountInfoAction.UPLOAD -> uploadReceipt()
            DiscountInfoAction.OK -> viewDelegate.finish()
            // Only the receipt variant returns a result to the caller; every other variant just
            // closes.
            DiscountInfoAction.DONE -> {
                if (discountInfo is DiscountInfo.ReceiptDiscountInfo) {
                    viewDelegate.finishWithResult()
                } else {
                    viewDelegate.finish()
                }
            }
        }
    }

    private fun uploadReceipt() {
        val clickedOffer = dataManagerDelegate.getClaimedOffer()
        // With no claimed offer the upload still goes ahead, and the id falls back to an empty
        // string.
        val offerId = clickedOffer?.claimedFuelDiscountOffer?.offerId ?: ""
        // With no image path the upload does nothing.
        imagePath?.let { path ->
            if (viewModel.getUploadRequest() == null) {
                // The image bytes are read inside fromCallable, so the read happens on
                // subscription, on the io scheduler, not while the request is built.
                viewModel.setUploadRequest(
                        Single.fromCallable { bitmapUtilsDelegate.getImageBytes(path) }
                                .flatMap { bitmap -> loyaltyQueryProvider.uploadReceipt(offerId, bitmap) }
                )
            }

            // Disposing first keeps two subscriptions from delivering results to the view at once.
            subscription?.dispose()
            // Both doAfterTerminate steps run after success or error, but not after dispose. So a
            // request cut off by onDestroy stays stored and can be resumed, while a finished one
            // is cleared.
            subscription = viewModel.getUploadRequest()?.subscribeOn(SchedulerProvider.io())
                    ?.observeOn(SchedulerProvider.mainThread())
                    ?.doOnSubscribe { viewDelegate.showLoading() }
                    ?.doAfterTerminate { viewDelegate.hideButtons() }
                    ?.doAfterTerminate { viewModel.setUploadRequest(null) }
                    ?.subscribeBy(
                            {
                                // onError
                                dataManagerDelegate.getClaimedOffer()?.let { bonusOfferWithStationId ->
                                    val venueId = bonusOfferWithStationId.stationId
                                    val discounts = bonusOfferWithStationId.claimedFuelDiscountOffer.discounts
                                    // Only the first discount is logged; a missing or unparsable
                                    // value becomes 0.0, so "1.5" logs 1.5 and "n/a" logs 0.0.
                                    val receiptDiscount = discounts.firstOrNull()?.receiptDiscount?.toDoubleOrNull()
                                            ?: 0.0
                                    val pwgbDiscount = discounts.firstOrNull()?.pwgbDiscount?.toDoubleOrNull()
                                            ?: 0.0
                                    // Decides which message the user sees, and is logged with the
                                    // failure.
                                    val isLinkedCard = walletUtilsDelegate.hasWalletCard()

                                    // The context line is logged before the exception so the crash
                                    // report carries it.
                                    crashUtilsDelegate.log("pay status: $isLinkedCard, receipt discount: $receiptDiscount, pwgb discount: $pwgbDiscount, offerId: $offerId, venueId: $venueId")
                                    crashUtilsDelegate.logException(Exception("Upload receipt failure. Check logs " + it.message))
                                    // A user with a wallet card gets fixed guidance; everyone else
                                    // gets the error's own message.
                                    if (isLinkedCard) {
                                        viewDelegate.showError("This deal may not support receipt upload. Please use your Pay with FuelPal card to automatically apply the discount to your fill-up")
                                    } else {
                                        viewDelegate.showError(it.message)
                                    }
                                } ?: run {
                                    // With no claimed offer there is no context to log, only the
                                    // exception.
                                    crashUtilsDelegate.logException(Exception("Upload receipt failure. Check logs " + it.message))
                                    viewDelegate.showError(it.message)
                                }

                            },
                            {
                                // onSuccess
                                analyticsDelegate.logEvent(PayFuelOfferCaptureUploadCompleteEvent(analyticsSource, "Button"))
                                analyticsDelegate.logEvent(ReceiptUploadEvent(analyticsSource, "Button"))
                                // The view is refreshed before the data manager is told of the
                                // upload.
                                viewDelegate.recreateWithType()
                                dataManagerDelegate.onReceiptUploaded()
                            }
                    )

        }
    }

    fun onPrimaryAction() {
        // A null discountInfo or a null action makes the tap a no-op.
        discountInfo?.primaryAction()?.let { action -> handleAction(action) }
    }

    fun onSecondaryAction() {
        discountInfo?.secondaryAction()?.let { action -> handleAction(action) }
    }

    fun updateView() {
        // Nothing is drawn when discountInfo is null.
        discountInfo?.let { info ->
            if (info is DiscountInfo.ReceiptDiscountInfo) viewDelegate.showConfetti()
            // A null icon hides the icon view.
            info.icon()?.let { icon ->
                when (icon) {
                    DiscountInfoIcon.CHECK_MARK -> {
                        viewDelegate.showCheckMark()
                    }
                }
            } ?: run {
                viewDelegate.hideIcon()
            }

            // A missing action hides its button. A hidden button cannot call onPrimaryAction or
            // onSecondaryAction with nothing to do.
            info.primaryAction()?.let { action ->
                viewDelegate.setPrimaryButtonAction(action)
            } ?: run {
                viewDelegate.hidePrimaryButton()
            }

            info.secondaryAction()?.let { action ->
                viewDelegate.setSecondaryButtonAction(action)
            } ?: run {
                viewDelegate.hideSecondaryButton()
            }

            viewDelegate.showDiscountInfo(info)
            viewDelegate.showDiscountSubtitle(info)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The listener is cleared so a late capture result cannot reach a destroyed view.
        receiptCaptureManager.listener = null
        // Only the subscription ends; the stored request stays in the view model.
        subscription?.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Clicks are bound and the view drawn before any resumed upload calls showLoading.
        viewDelegate.bindButtonClicks()
        updateView()
        receiptCaptureManager.listener = captureListener
        // an upload still pending in the view model is subscribed to again
        if (viewModel.getUploadRequest() != null) {
            uploadReceipt()
        }
    }
}
