/*
 * Runs the cancel-parking request for one booking and reports loading, success and failure to the
 * view. It registers itself as a lifecycle observer on construction, refreshes the view's text on
 * every resume, and disposes its subscription on pause. The cached request is stored in the view
 * model, so a request still pending at pause is resubscribed on resume instead of being sent
 * again.
 */
package com.solbetor.mobile.parking.cancelparking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ParkingQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.kotlin.subscribeBy

class CancelParkingPresenter(
    private val cancelParkingDelegate: CancelParkingView, viewModelDelegate: ViewModelDelegate,
    private val parkingQueryProvider: ParkingQueryProvider, private val bookingId: String, private val bookingCancelTime: String,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private val viewModel: CancelParkingViewModel by lazy {
        // The request lives here rather than in the presenter, so onResume can find one left
        // pending by an earlier subscription.
        viewModelDelegate.getViewModel(CancelParkingViewModel::class.java) as CancelParkingViewModel
    }
    private var disposable: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        cancelParkingDelegate.setCancellationTime(bookingCancelTime)
        cancelParkingDelegate.setSummaryText()
        // A non-null request means an earlier one has not finished, because both outcomes clear
        // it; resubscribing to the cached source avoids a second cancellation.
        if (viewModel.cancelParkingRequest != null) {
            onCancelButtonClicked()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        disposable?.dispose()
    }

    internal fun onGoBackButtonClicked() {
        cancelParkingDelegate.finish()
    }

    internal fun onCancelButtonClicked() {
        if (viewModel.cancelParkingRequest == null) {
            // cache() runs the call once and replays its result to every later subscriber.
            viewModel.cancelParkingRequest = parkingQueryProvider.cancelParking(bookingId).cache()
        }
        // Only one subscription is kept, so a repeated call replaces it instead of adding another.
        disposable?.dispose()
        // Both outcomes clear the stored request before finishing, so a later resume will not
        // resubscribe; showLoading runs on subscription, before any result arrives.
        disposable = viewModel.cancelParkingRequest
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doOnSubscribe { cancelParkingDelegate.showLoading() }
            ?.subscribeBy(
                onSuccess = {
                    cancelParkingDelegate.onCancelSuccess()
                    viewModel.cancelParkingRequest = null
                    cancelParkingDelegate.hideLoading()
                    cancelParkingDelegate.finish()
                }, onError = {
                cancelParkingDelegate.onCancelError()
                viewModel.cancelParkingRequest = null
                cancelParkingDelegate.hideLoading()
                cancelParkingDelegate.finish()
            })
    }
}
