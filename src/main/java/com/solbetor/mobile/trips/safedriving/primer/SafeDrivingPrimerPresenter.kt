package com.solbetor.mobile.trips.safedriving.primer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Opting in signs the member in to the trip service as a driver (the detection needs the driver id) and then starts
 * the detection; a refusal keeps the primer with an error. Opting out stops the detection.
 */
class SafeDrivingPrimerPresenter(
    private val delegate: SafeDrivingPrimerDelegate,
    lifecycleOwner: LifecycleOwner,
    private val tripsQueryProvider: TripsQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate
) : LifecycleObserver {
    private val disposables = CompositeDisposable()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() = delegate.showContent()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = disposables.clear()

    fun onImInTapped() {
        delegate.showLoading()
        disposables.add(tripsQueryProvider.authenticateDriver()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ driverId ->
                dataManagerDelegate.setGallevoDriverId(driverId)
                delegate.startGallevo()
                delegate.openOptedIn()
            }, {
                delegate.showErrorToast()
                delegate.showContent()
            }))
    }

    fun onNotInterestedTapped() {
        delegate.stopGallevo()
        delegate.openOptedOut()
    }
}
