/*
 * Shows one savings offer on a details screen and lets the user activate it. The presenter
 * registers itself as a lifecycle observer, copies the offer into a view model on create, and
 * pushes every field to the view delegate through renderOffer. An activation request is kept on
 * the view model as a pending query, so onCreate can subscribe to a query the view model already
 * holds. A successful result replaces the stored offer and renders it again. All subscriptions go
 * into one disposable container, which is disposed on destroy.
 */
package com.solbetor.mobile.wallet.clo.offers.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.wallet.clo.offers.tracker.EmpyrTrackerDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.SchedulerProvider as MainSchedulers
import unnamed.OffersRepositoryDelegate
import unnamed.ViewModelDelegate

class OfferDetailsPresenter(
        private val viewDelegate: OfferDetailsDelegate,
        private val offersRepositoryDelegate: OffersRepositoryDelegate,
        private val empyrTrackerDelegate: EmpyrTrackerDelegate,
        private val savingsOffer: SavingsOffer?,
        lifecycleOwner: LifecycleOwner,
        viewModelDelegate: ViewModelDelegate
) : LifecycleObserver {
    private val cardLinkedTermsUrl = "https://help.example/hc/en-us/articles/360007225814-Card-Link-Offers-Terms-Of-Service"
    private val compositeDisposable = CompositeDisposable()
    /**
     * The view model is requested only on first use, which comes no earlier than onCreate.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(OfferDetailsViewModel::class.java) as OfferDetailsViewModel
    }

    init {
        // This registration is what drives onCreate and onDestroy from the owner's lifecycle
        // events.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // A null offer closes the screen and returns before any subscription, tracking or
        // rendering.
        viewModel.savingsOffer = savingsOffer ?: run {
            viewDelegate.finish()
            return
        }
        // This resumes an activation query already stored on the view model; with none stored it
        // does nothing.
        subscribeToActivateQuery()
        empyrTrackerDelegate.trackOfferViewed(savingsOffer.id.toInt())
        renderOffer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Disposing triggers doOnDispose on an active activation, which hides the busy indicator
        // and clears the stored query.
        compositeDisposable.dispose()
    }

    fun onTermsAndConditionsClicked() {
        viewDelegate.launchTermsAndConditions(cardLinkedTermsUrl)
    }

    fun onDirectionsButtonClicked() {
        val offer = viewModel.savingsOffer
        if (offer != null) {
            viewDelegate.launchDirections(offer.title, offer.latitude, offer.longitude)
        }
    }

    fun onActivateOfferClicked() {
        val offer = viewModel.savingsOffer
        if (offer != null) {
            // The query is stored before subscribing because subscribeToActivateQuery reads it
            // from the view model.
            viewModel.activateQuery = offersRepositoryDelegate.activate(offer)
            subscribeToActivateQuery()
        }
    }

    private fun subscribeToActivateQuery() {
        viewModel.activateQuery?.let { query ->
            query.observeOn(MainSchedulers.main())
                    .doOnSubscribe {
                        viewDelegate.showBusyActivating()
                    }
                    .doOnTerminate {
                        // Terminate and dispose both clear the stored query, so a finished or
                        // abandoned request is not subscribed to again by a later onCreate.
                        viewDelegate.hideBusyActivating()
                        viewModel.activateQuery = null
                    }
                    .doOnDispose {
                        viewDelegate.hideBusyActivating()
                        viewModel.activateQuery = null
                    }
                    .subscribeBy(
                            onError = {
                                // activation errors are ignored
                            },
                            onSuccess = { offer ->
                                viewModel.savingsOffer = offer
                                renderOffer()
                            }
                    )
                    .addTo(compositeDisposable)
        }
    }

    /**
     * Writes every field of the stored offer to the view and does nothing when no offer is stored.
     */
    private fun renderOffer() {
        viewModel.savingsOffer?.let { offer ->
            viewDelegate.setVenueName(offer.title)
            // Line breaks are flattened, so "1 Main St\nTown" becomes "1 Main St Town".
            viewDelegate.setVenueAddress(offer.address.replace("\n", " "))
            viewDelegate.setVenueImage(offer.logoUrl)
            viewDelegate.setOfferAmount(offer.amount)
            if (offer.offerImageUrl.isBlank()) {
                viewDelegate.hideOfferImage()
            } else {
                viewDelegate.showOfferImage(offer.offerImageUrl)
            }
            viewDelegate.setDetails(offer.finePrint)
            viewDelegate.setDistance(offer.distance)
            // An offer that needs no activation hides both buttons; otherwise isActivated decides
            // which one of the two is shown.
            if (offer.requiresActivation) {
                if (offer.isActivated) {
                    viewDelegate.showActivatedButton()
                    viewDelegate.hideActivateButton()
                } else {
                    viewDelegate.showActivateButton()
                    viewDelegate.hideActivatedButton()
                }
            } else {
                viewDelegate.hideActivateButton()
                viewDelegate.hideActivatedButton()
            }
        }
    }

    /**
     * Each access goes through the lazy holder, so all reads share one view model instance.
     */
    private val viewModel
        get() = viewModelLazy.value
}
