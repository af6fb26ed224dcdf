/*
 * Turns a VIN into a year, make and model by chaining three queries, saves the result in
 * VinVehicleStore and tells the delegate what to show. initialize either reuses an earlier result
 * or subscribes to a cached request held in a ViewModel, so a presenter built on the same
 * ViewModel joins the pending request rather than starting a new one. The observer shows an
 * invalid-VIN error for HTTP 400 or 404 and a generic error otherwise, finishing the screen either
 * way. onDestroy disposes every subscription, so initialize must not be called after it.
 */
package com.solbetor.mobile.garage.vin.verification

import android.arch.lifecycle.ViewModel
import retrofit2.HttpException
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DataManagerDelegate
import unnamed.Destroyable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import unnamed.GarageQueryProvider
import io.reactivex.rxjava3.core.Observable
import unnamed.VehicleMake
import unnamed.VehicleModel
import unnamed.ViewModelDelegate
import unnamed.VinVehicleStore
import unnamed.VinVehicleVerificationDelegate
import unnamed.addTo

internal class VinVehicleVerificationPresenter(
    private val delegate: VinVehicleVerificationDelegate,
    viewModelDelegate: ViewModelDelegate,
    private val vin: String,
    private val dataManagerDelegate: DataManagerDelegate,
    private val garageQueryProvider: GarageQueryProvider) : Destroyable {

    /**
     * Lazy, so getViewModel runs only on first use; the cast relies on the delegate returning that
     * class.
     */
    private val viewModel: VerificationViewModel by lazy {
        viewModelDelegate.getViewModel(VerificationViewModel::class.java) as VerificationViewModel
    }

    private var webserviceDisposable: Disposable? = null
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Holds the cached request and the decoded flag, which outlive any single presenter.
     */
    internal class VerificationViewModel: ViewModel() {

        var webserviceObservable: Observable<Triple<Int, VehicleMake, VehicleModel>>? = null

        var hasDecodedVin: Boolean = false
            private set

        fun markVinDecoded() {
            hasDecodedVin = true
        }
    }

    fun initialize() {

        // After a successful decode the store already holds the values, so no request is made.
        if (viewModel.hasDecodedVin) {
            updateVehicleInformation()
            return
        }

        // A request still pending is reused; cache() replays its items to the new subscriber.
        if (viewModel.webserviceObservable == null) {
            viewModel.webserviceObservable = createWebserviceObservable()
        }

        // Added to the composite so onDestroy disposes it.
        webserviceDisposable = viewModel.webserviceObservable?.subscribeWith(createWebserviceObserver())
            ?.addTo(compositeDisposable)
    }

    override fun onDestroy() {
        // After dispose, anything later added to the composite is disposed at once.
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }

    /**
     * Each matching make and model emits one triple. Names match ignoring case, so a decoded make
     * "FORD" matches a make named "Ford". An empty match at either step becomes an
     * IllegalStateException, which reaches onError as a generic error.
     */
    private fun createWebserviceObservable(): Observable<Triple<Int, VehicleMake, VehicleModel>> =
        garageQueryProvider
            .getDecodedVin(vin)
            .fetch()
            .observe()
            .toObservable()
            .flatMap { decodedVin ->
                garageQueryProvider.getVehicleMakes()
                    .fetch()
                    .observe()
                    .flatMapIterable { it }
                    .filter { make ->
                        make.name.equals(decodedVin.make, ignoreCase = true)
                    }
                    .switchIfEmpty(Observable.error<VehicleMake>(IllegalStateException("No make matches decoded vin make.")))
                    .flatMap { make ->
                        garageQueryProvider.getVehicleModels(decodedVin.year, make.id)
                            .fetch()
                            .observe()
                            .flatMapIterable { it }
                            .filter { model ->
                                model.name.equals(decodedVin.model, ignoreCase = true)
                            }
                            .switchIfEmpty(Observable.error<VehicleModel>(IllegalStateException("No make model decoded vin make.")))
                            .map { model ->
                                Triple(decodedVin.year, make, model)
                            }
                    }
            }
            .cache()

    private fun createWebserviceObserver(): DisposableObserver<Triple<Int, VehicleMake, VehicleModel>> =
        object: DisposableObserver<Triple<Int, VehicleMake, VehicleModel>>() {
            override fun onNext(triple: Triple<Int, VehicleMake, VehicleModel>) {
                // Set before updating the store so a later initialize takes the early path; if
                // several triples arrive, the last one written wins.
                viewModel.markVinDecoded()

                VinVehicleStore.vin = vin
                VinVehicleStore.year = triple.first
                VinVehicleStore.make = triple.second
                VinVehicleStore.model = triple.third

                updateVehicleInformation()
            }

            override fun onError(e: Throwable) {
                // Only an HttpException with code 400 or 404 counts as an invalid VIN.
                if (e is HttpException) {
                    when (e.code()) {
                        400, 404 -> {
                            delegate.showInvalidVinError()
                            delegate.finish()
                        }

                        else -> {
                            delegate.showGenericError()
                            delegate.finish()
                        }
                    }
                } else {
                    delegate.showGenericError()
                    delegate.finish()
                }

                dispose()
                // Clearing the cache lets the next initialize build a fresh request instead of
                // replaying the cached error.
                viewModel.webserviceObservable = null
            }

            override fun onComplete() {
                dispose()
                // A completed request is dropped; hasDecodedVin already stops a new one after
                // success.
                viewModel.webserviceObservable = null
            }
        }

    /**
     * Null store fields are skipped, but the year is always passed.
     */
    private fun updateVehicleInformation() {

        val decodedVin = VinVehicleStore.vin
        if (decodedVin != null) {
            delegate.showVin(decodedVin)
        }

        delegate.showYear(VinVehicleStore.year)

        val decodedMake = VinVehicleStore.make
        if (decodedMake != null) {
            delegate.showMake(decodedMake)
        }
        
        val decodedModel = VinVehicleStore.model
        if (decodedModel != null) {
            delegate.showModel(decodedModel)
        }

        delegate.showVehicleInformation()

        delegate.loadYearRange()
    }

    /**
     * Finishing here uses the values already in VinVehicleStore.
     */
    fun onNextClick() {
        delegate.finish()
    }

    /**
     * Retrying is left entirely to the delegate.
     */
    fun onTryAgainClick() {
        delegate.tryAgain()
    }
}
