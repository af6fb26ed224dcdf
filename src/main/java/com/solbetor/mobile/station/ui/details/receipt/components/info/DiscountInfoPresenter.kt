package com.solbetor.mobile.station.ui.details.receipt.components.info

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.PayFuelOfferCaptureUploadCompleteEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.BitmapUtils
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager
import io.reactivex.rxjava3.core.Single
import unnamed.ActivityCallbacks
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.IoSchedulers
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
     * The view model is fetched on first use, not at construction.
     */
    private val viewModel: DiscountInfoViewModel by lazy {
        viewModelDelegate.getViewModel(DiscountInfoViewModel::class.java) as DiscountInfoViewModel
    }

    private var subscription: Disposable? = null

    private val captureListener = object : ReceiptCaptureManager.CaptureCallback {
        override fun onError(error: String) {
            viewDelegate.showError(error)
        }

        override fun onSuccess(pathToImage: String) {
            viewDelegate.showCapturedImage(pathToImage)
            viewDelegate.finish()
        }

    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        viewDelegate.setToolbarTitle(discountInfo?.toolbarTitle())
    }

    private fun handleAction(action: DiscountInfoAction) {
        when (action) {
            DiscountInfoAction.RETAKE_PHOTO -> receiptCaptureManager.retakePhoto()
            DiscountInfoAction.UPLOAD -> uploadReceipt()
            DiscountInfoAction.OK -> viewDelegate.finish()
            // DONE completes the whole receipt flow for receipt info, and only closes this screen
            // otherwise.
            DiscountInfoAction.DONE -> {
                if (discountInfo is DiscountInfo.ReceiptDiscountInfo) {
                    viewDelegate.completeReceiptFlow()
                } else {
                    viewDelegate.finish()
                }
            }
        }
    }

    private fun uploadReceipt() {
        val clickedOffer = dataManagerDelegate.getClaimedOffer()
        val offerId = clickedOffer?.claimedFuelDiscountOffer?.offerId ?: ""
        // With no image path nothing is built or shown, and no loading indicator appears.
        imagePath?.let { path ->
            if (viewModel.getUploadRequest() == null) {
                viewModel.setUploadRequest(
                        Single.fromCallable { bitmapUtilsDelegate.getImageBytes(path) }
                                .flatMap { bitmap -> loyaltyQueryProvider.uploadReceipt(offerId, bitmap).toSingle() }
                )
            }

            // Any earlier subscription is dropped first so two uploads never drive the same
            // loading and error views.
            subscription?.dispose()
            subscription = viewModel.getUploadRequest()?.subscribeOn(IoSchedulers.io())
                    ?.observeOn(SchedulerProvider.mainThread())
                    ?.doOnSubscribe { viewDelegate.showLoading() }
                    ?.doAfterTerminate { viewDelegate.hideLoading() }
                    ?.doFinally { viewModel.setUploadRequest(null) }
                    ?.subscribeBy(
                            {
                                // onError
                                dataManagerDelegate.getClaimedOffer()?.let { bonusOfferWithStationId ->
                                    val venueId = bonusOfferWithStationId.stationId
                                    val discounts = bonusOfferWithStationId.claimedFuelDiscountOffer.discounts
                                    // Only the first discount is read, and a missing or
                                    // non-numeric value logs as 0.0, e.g. "abc" gives 0.0.
                                    val receiptDiscount = discounts.firstOrNull()?.receiptDiscount?.toDoubleOrNull()
                                            ?: 0.0
                                    val pwgbDiscount = discounts.firstOrNull()?.pwgbDiscount?.toDoubleOrNull()
                                            ?: 0.0
                                    val isLinkedCard = walletUtilsDelegate.isCardLinked()

                                    crashUtilsDelegate.log("pay status: $isLinkedCard, receipt discount: $receiptDiscount, pwgb discount: $pwgbDiscount, offerId: $offerId, venueId: $venueId")
                                    crashUtilsDelegate.logException(Exception("Upload receipt failure. Check logs " + it.message))
                                    // With a linked card a fixed hint replaces the server message,
                                    // since the discount can be applied at the pump instead.
                                    if (isLinkedCard) {
                                        viewDelegate.showError("This deal may not support receipt upload. Please use your Pay with FuelPal card to automatically apply the discount to your fill-up")
                                    } else {
                                        viewDelegate.showError(it.message)
                                    }
                                }

                            },
                            {
                                // onSuccess
                                analyticsDelegate.logEvent(PayFuelOfferCaptureUploadCompleteEvent(analyticsSource, "Button"))
                                analyticsDelegate.logEvent(ReceiptUploadEvent(analyticsSource, "Button"))
                                viewDelegate.showUploadSuccess()
                                dataManagerDelegate.onReceiptUploaded()
                            }
                    )

        }
    }

    fun onPrimaryAction() {
        discountInfo?.primaryAction()?.let { action -> handleAction(action) }
    }

    fun onSecondaryAction() {
        discountInfo?.secondaryAction()?.let { action -> handleAction(action) }
    }

    fun updateView() {
        discountInfo?.let { info ->
            if (info is DiscountInfo.ReceiptDiscountInfo) viewDelegate.showReceiptPreview()
            // Every optional element is hidden when absent, so a reused view keeps no stale icon
            // or button.
            info.icon()?.let { icon ->
                when (icon) {
                    DiscountInfoIcon.CHECK_MARK -> {
                        viewDelegate.showCheckMarkIcon()
                    }
                }
            } ?: run {
                viewDelegate.hideIcon()
            }

            info.primaryAction()?.let { action ->
                viewDelegate.showPrimaryButton(action)
            } ?: run {
                viewDelegate.hidePrimaryButton()
            }

            info.secondaryAction()?.let { action ->
                viewDelegate.showSecondaryButton(action)
            } ?: run {
                viewDelegate.hideSecondaryButton()
            }

            viewDelegate.showTitle(info)
            viewDelegate.showMessage(info)
        }
    }

    override fun I(owner: LifecycleOwner) {
        super.I(owner)
        receiptCaptureManager.setCaptureCallback(null)
        // Clearing the capture callback and disposing the upload stops results from reaching a
        // view that is going away.
        subscription?.dispose()
    }

    override fun Q(owner: LifecycleOwner) {
        super.Q(owner)
        // The views must be set up before updateView fills them.
        viewDelegate.initViews()
        updateView()
        // The capture callback is registered again here, matching its removal in I.
        receiptCaptureManager.setCaptureCallback(captureListener)
        // an upload still pending in the view model is subscribed to again
        if (viewModel.getUploadRequest() != null) {
            uploadReceipt()
        }
    }
}
