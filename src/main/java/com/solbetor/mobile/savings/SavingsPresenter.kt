/*
 * Drives a savings screen by pushing offer types, banners, account status and offer lists into a
 * view model, and by sending header and list clicks to analytics and the view delegate. Once the
 * lifecycle owner is created, LiveData observers follow login state, wallet status and the
 * selected offer type. Resume re-queries the wallet status and offers, and destroy disposes both
 * subscriptions. Offers come from one request cached on the view model, so a fresh fetch happens
 * only after that request is cleared. Debug menu choices can inject an access token, force error
 * states or load a listed wallet status.
 */
package com.solbetor.mobile.savings

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.ui.GbPresenter
import com.solbetor.mobile.common.ui.paging.DataWrapper
import com.solbetor.mobile.savings.components.header.HeaderView
import com.solbetor.mobile.savings.components.list.SavingsListView
import com.solbetor.mobile.savings.components.OfferType
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import io.solbetor.webservices.model.WalletStatus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsEvents
import unnamed.AnalyticsSource
import unnamed.ButtonAnalyticsEvent
import unnamed.GbAnalyticsDelegate
import unnamed.OfferAnalyticsEvent
import unnamed.OffersRepositoryDelegate
import unnamed.ViewModelDelegate
import unnamed.WalletAnalyticsEvent
import com.solbetor.mobile.common.utils.WalletDataHolder

class SavingsPresenter(
    private val viewDelegate: SavingsDelegate,
    private val offersRepositoryDelegate: OffersRepositoryDelegate,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val walletDataHolder: WalletDataHolder,
    private val lifecycleOwner: LifecycleOwner,
    private val walletStatusQueryProvider: WalletStatusQueryProvider,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val liveDataManager: LiveDataManager,
    private val debugDelegate: SavingsDebugDelegate?,
    private val debugWalletStatus: List<String>,
    viewModelDelegate: ViewModelDelegate
) : GbPresenter(),
    LifecycleObserver,
    HeaderView.Listener,
    SavingsListView.Listener {

    /**
     * Resolved on first use rather than at construction; the cast throws if the delegate returns a
     * different class.
     */
    private val viewModel: SavingsViewModel by lazy {
        viewModelDelegate.getViewModel(SavingsViewModel::class.java) as SavingsViewModel
    }
    private var walletStatusDisposable: Disposable? = null
    private var offersDisposable: Disposable? = null

    /**
     * A type change drops the cached request so updateOffers asks the repository for the new type
     * instead of re-subscribing to the old request.
     */
    private val currentOfferTypeObserver = Observer<OfferType> {
        viewModel.offersRequest = null
        updateOffers(it)
    }

    init {
        // Registration here is what makes the @OnLifecycleEvent methods below run.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onInitialAttach() {
        initialize()
    }

    override fun onReattach() {
        initialize()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The view model is reset only when the emitted token differs from the stored one, so
        // state from another login is not kept; an equal token is just stored again.
        liveDataManager.loginStateLiveData().observe(lifecycleOwner, Observer {
            if (viewModel.accessToken != it) {
                viewModel.reset()
            }

            viewModel.accessToken = it
        })
        // Each wallet status emission reruns initialize, so banners and account status follow the
        // holder.
        walletDataHolder.getWalletStatusLiveData().observe(lifecycleOwner, Observer {
            initialize()
        })
        viewModel.currentOfferType.observe(lifecycleOwner, currentOfferTypeObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Because offersRequest survives, resume re-subscribes to the cached request rather than
        // fetching anew.
        refreshWalletStatus()
        refreshOffers()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Nulling after dispose means a later dispose call on these fields does nothing.
        walletStatusDisposable?.dispose()
        walletStatusDisposable = null

        offersDisposable?.dispose()
        offersDisposable = null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Only a cancelled result for request code 1880 logs the back button event; every other
        // combination is ignored.
        if (requestCode == 1880 && resultCode == Activity.RESULT_CANCELED) {
            analyticsDelegate.logEvent(AnalyticsEvents.createButtonEvent(analyticsSource, "Back_Button", walletUtilsDelegate))
        }
    }

    fun refresh() {
        // Clearing the cached request is what makes this a real reload; onResume keeps it.
        viewModel.offersRequest = null

        refreshWalletStatus()
        refreshOffers()
    }

    override fun launchCloOffer(offer: SavingsOffer) {
        analyticsDelegate.logEvent(OfferAnalyticsEvent(analyticsSource, "Button", offer.id, "CAC"))
        viewDelegate.openCloOffer(offer)
    }

    override fun launchGasBackOffer(offer: SavingsOffer) {
        analyticsDelegate.logEvent(OfferAnalyticsEvent(analyticsSource, "Button", offer.id, "CLO"))
        viewDelegate.openGasBackOffer(offer)
    }

    override fun availableGasBackClicked() {
        analyticsDelegate.logEvent(ButtonAnalyticsEvent(analyticsSource, "Button"))
        viewDelegate.openAvailableGasBack()
    }

    override fun gearClicked() {
        analyticsDelegate.logEvent(WalletAnalyticsEvent(analyticsSource, "Button", walletUtilsDelegate.getWalletAnalyticsLabel()))
        viewDelegate.openSettings()
    }

    override fun onDebugClicked() {
        // The four fixed actions come first, then the wallet status labels; onDebugItemSelected
        // matches these exact strings. Nothing is shown when debugDelegate is null.
        debugDelegate?.showDebugOptions(listOf("< Back To Real Response", "Wallet Status Error Response", "Offers Error Response", "Inject Access Token") + debugWalletStatus)
    }

    fun onNewWalletStatus(walletStatus: WalletStatus) {
        // Loading is set at once, then after 1000 ms the timer's own thread sets success and the
        // status; cancelling inside run ends that thread after the single task.
        walletDataHolder.setWalletState(DataWrapper.loading())

        // the new status is published after a short loading phase
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                walletDataHolder.setWalletState(DataWrapper.success())
                walletDataHolder.setWalletStatus(walletStatus)
                timer.cancel()
            }
        }, 1000)
    }

    private fun initialize() {
        // ONLINE is always offered; NEARBY is added only when nearby offers are enabled.
        viewModel.offerTypes.setValue(
            if (walletUtilsDelegate.isNearbyOffersEnabled()) {
                listOf(OfferType.ONLINE, OfferType.NEARBY)
            } else {
                listOf(OfferType.ONLINE)
            }
        )
        viewModel.banners.setValue(walletDataHolder.getWalletStatus()?.banners)

        // The delegate hears only real changes, e.g. null to a status when the first wallet status
        // arrives; repeated calls with the same status stay silent.
        if (viewModel.accountStatus != walletDataHolder.getWalletStatus()?.accountStatus) {
            viewModel.accountStatus = walletDataHolder.getWalletStatus()?.accountStatus
            viewDelegate.onAccountStatusChanged()
        }
    }

    private fun refreshWalletStatus() {
        // Disposing the previous query first keeps at most one wallet status subscription alive.
        walletStatusDisposable?.dispose()
        // The subscriber discards both the value and any error, so no outcome is handled here.
        walletStatusDisposable = walletStatusQueryProvider.query()
            .subscribe(WalletStatusErrorIgnorer)
    }

    private fun refreshOffers() {
        // A null current type falls back to ONLINE inside updateOffers.
        updateOffers(viewModel.currentOfferType.value)
    }

    private fun updateOffers(offerType: OfferType?) {
        when (viewModel.offersRequest) {
            // A request is built only when none is cached, e.g. after the type observer clears it
            // and NEARBY is selected, getOffers(NEARBY) runs; otherwise the cached one is reused.
            null -> viewModel.offersRequest = offersRepositoryDelegate.getOffers(offerType ?: OfferType.ONLINE)
        }

        offersDisposable?.dispose()
        // Work runs on the io scheduler and results arrive on the main thread, where LiveData
        // setValue must be called.
        offersDisposable = viewModel.offersRequest
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe {
                // On every subscribe the list is emptied and loading shown before a result
                // arrives.
                viewModel.offers.setValue(emptyList())
                viewModel.offersState.setValue(DataWrapper.loading())
            }
            ?.subscribeBy(
                onError = {
                    viewModel.offersState.setValue(DataWrapper.error())
                    viewModel.offers.setValue(emptyList())
                },
                onSuccess = {
                    viewModel.offersState.setValue(DataWrapper.success())
                    viewModel.offers.setValue(it)
                }
            )
    }

    fun onDebugItemSelected(item: String) {
        // Each fixed action returns early; any other string is looked up in debugWalletStatus, and
        // an unmatched string does nothing.
        when (item) {
            "< Back To Real Response" -> {
                // Clearing the injected token and re-querying returns to real responses.
                walletDataHolder.setAccessToken(null)
                refreshWalletStatus()
                return
            }
            "Wallet Status Error Response" -> {
                walletDataHolder.setWalletState(DataWrapper.error())
                return
            }
            "Offers Error Response" -> {
                viewModel.offersState.setValue(DataWrapper.error())
                return
            }
            "Inject Access Token" -> {
                debugDelegate?.showAccessTokenInput()
                return
            }
        }

        debugWalletStatus.firstOrNull { item == it }?.run {
            debugDelegate?.loadDebugWalletStatus(this)
        }
    }

    fun onAccessTokenInjected(accessToken: String) {
        // Blank input, empty or whitespace only, clears the token instead of storing it.
        if (accessToken.isNotBlank()) {
            walletDataHolder.setAccessToken(accessToken)
        } else {
            walletDataHolder.setAccessToken(null)
        }
    }

    /**
     * Serves as the wallet status subscriber; it accepts every result and error and does nothing
     * with them.
     */
    private object WalletStatusErrorIgnorer : BiConsumer<WalletStatus?, Throwable?> {
        override fun accept(walletStatus: WalletStatus?, throwable: Throwable?) = Unit
    }

    companion object {
        /**
         * These hold the same texts as the literals used in onDebugClicked and
         * onDebugItemSelected.
         */
        const val DEBUG_OFF_TEXT = "< Back To Real Response"
        const val INJECT_TOKEN_TEXT = "Inject Access Token"
        const val OFFERS_ERROR_TEXT = "Offers Error Response"
        const val WALLET_ERROR_TEXT = "Wallet Status Error Response"
    }
}
