/*
 * Shows one transaction's details as a web page and handles that page's actions. bind copies the
 * transaction id, deep-link flag and station id from the launch Bundle into a view model. The page
 * URL is built from the data manager's web base and loaded by the view. The page reloads on resume
 * and on fuel-log events. Bridge calls, activity results and back presses become view actions, and
 * the station's favourite-list membership is read and edited through RxJava streams kept in one
 * CompositeDisposable. onDestroy releases both the EventBus registration made in onCreate and
 * those streams.
 */
package com.solbetor.mobile.wallet.transactions.transactiondetails

import androidx.lifecycle.ViewModel
import android.os.Bundle
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.FavoriteManagerDelegate
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FuelLogAddedEvent
import unnamed.FuelLogDeleteEvent
import unnamed.ViewModelDelegate

class TransactionDetailsPresenter(viewModelDelegate: ViewModelDelegate, private val delegate: TransactionDetailsView,
                                  private val eventBusDelegate: EventBusDelegate, private val dataManagerDelegate: DataManagerDelegate,
                                  private val favoriteManagerDelegate: FavoriteManagerDelegate, private val walletDataHolder: WalletDataHolder) {
    companion object {
        const val EXTRA_TRANSACTION_ID = "extra_transaction_id"
        const val EXTRA_IS_DEEP_LINKED = "extra_is_deepLinked"
        private const val RESOLVE_NOW_ACTION_RESULT_CODE = 1464
        private const val CUSTOMER_SUPPORT_ACTION_RESULT_CODE = 1463
    }

    /**
     * ViewModelLookup runs once, on the first read of viewModel, so no view model is fetched until
     * a method touches it.
     */
    private val viewModelLazy = lazy(ViewModelLookup(viewModelDelegate))
    private val viewModel by viewModelLazy
    private val disposables = CompositeDisposable()
    // The page's calls as the bridged web view hands them on (its BridgeCallback)
    val bridgeCallback = object : BridgeCallback {
        // Null or unlisted actions are ignored, and payload and callbackId are never read, so
        // nothing is answered back to the page.
        override fun invoke(action: BridgeMethods?, payload: Map<String, Any?>?, callbackId: String?) {
            when (action) {
                BridgeMethods.RESOLVE_NOW -> delegate.openResolve()
                BridgeMethods.LEARN_MORE -> delegate.openLearnMore()
                // support's number as the wallet status gives it (the resolve screen's)
                BridgeMethods.CALL -> walletDataHolder.getWalletStatus()?.membership?.customerSupportNumber?.let(delegate::callSupport)
                else -> Unit
            }
        }
    }

    fun onCreate() {
        eventBusDelegate.register(this)
    }

    /**
     * Must run before initialize or onResume, because buildUrl reads transactionId. A null bundle
     * leaves isDeepLinked null and stationId 0, and a missing poiId reads as 0.0; toInt truncates,
     * so 12.9 becomes 12.
     */
    internal fun bind(bundle: Bundle?) {
        viewModel.transactionId = bundle?.getString(EXTRA_TRANSACTION_ID)
        viewModel.isDeepLinked = bundle?.getBoolean(EXTRA_IS_DEEP_LINKED)
        viewModel.stationId = bundle?.getDouble("poiId")?.toInt() ?: 0
    }

    internal fun initialize() {
        delegate.loadUrl(buildUrl())
    }

    // A deep-linked screen hands the back navigation over to the delegate
    internal fun canGoBack(): Boolean {
        // A null flag counts as not deep linked, so the caller handles back itself.
        return if (viewModel.isDeepLinked == true) {
            delegate.closeDeepLinkedScreen()
            false
        } else {
            true
        }
    }

    /**
     * Any other result code is ignored.
     */
    internal fun onActivityResult(resultCode: Int) {
        when (resultCode) {
            CUSTOMER_SUPPORT_ACTION_RESULT_CODE -> handleCustomerSupport()
            RESOLVE_NOW_ACTION_RESULT_CODE -> delegate.openResolve()
        }
    }

    fun onDestroy() {
        eventBusDelegate.unregister(this)
        // Cancels pending favourite work; a subscription added to the composite after this is
        // disposed at once.
        disposables.dispose()
    }

    fun onResume() {
        refresh()
        // No animation here, because this only restores the current state; updateFavourites
        // animates after a change.
        showFavourite(animate = false)
    }

    // The transaction's station on the member's favourite lists, through the app's favourites (the station screen's)
    fun onFavouriteClicked() {
        delegate.showFavouriteDialog()
        // The lists load on the io scheduler and reach the view on the main thread, together with
        // this station's membership map.
        favoriteManagerDelegate.getFavoriteLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ delegate.showFavouriteLists(it, favoriteManagerDelegate.getFavouriteMap(viewModel.stationId)) }, { delegate.showGenericError() })
            .addTo(disposables)
    }

    fun updateFavourites(changes: IdLookupCache<Boolean>) {
        // Each changed list id gets one stream: true adds the station to that list and anything
        // else removes it, so {A: true, B: false} adds to A and drops from B. Each result with
        // status text becomes a toast. On completion the icon is redrawn with animation; an error
        // shows the generic error and skips the redraw. An empty change set completes at once and
        // only redraws.
        Observable.merge(changes.keys().map {
            if (changes.get(it) == true) favoriteManagerDelegate.addToList(viewModel.stationId, it)
            else favoriteManagerDelegate.removeFromList(viewModel.stationId, it)
        }).subscribe({ updated -> updated.forEach { it.updateStatusText?.let(delegate::showToast) } },
            { delegate.showGenericError() }, { showFavourite(animate = true) }).addTo(disposables)
    }

    private fun showFavourite(animate: Boolean) {
        // True when the station is on any list, so {A: false, B: true} gives true; a null map
        // gives false.
        val favourited = favoriteManagerDelegate.getFavouriteMap(viewModel.stationId)?.values?.contains(true) == true
        when {
            animate && favourited -> delegate.animateFavorite()
            animate -> delegate.animateUnfavorite()
            favourited -> delegate.showFavorited()
            else -> delegate.showUnfavorited()
        }
    }

    private fun handleCustomerSupport() {
        if (dataManagerDelegate.isLoggedIn()) {
            delegate.openCustomerSupport()
        } else {
            delegate.openLogin()
        }
    }

    private fun refresh() {
        delegate.loadUrl(buildUrl())
    }

    /**
     * Delivered on the main thread, and only while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFuelLogAdded(event: FuelLogAddedEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFuelLogDeleted(event: FuelLogDeleteEvent) {
        refresh()
    }

    // The app's web host (the data manager's setting), where the first commit named a fixed one
    private fun getBaseUrl(): String {
        return dataManagerDelegate.webBaseUrl
    }

    private fun buildUrl(): String {
        // For transactionId "abc" this gives "<base>/pay/transactions/abc".
        return "${getBaseUrl()}/pay/transactions/${viewModel.transactionId}"
    }

    class TransactionDetailsViewModel : ViewModel() {
        var transactionId: String? = null
        var isDeepLinked: Boolean? = null
        /**
         * Stays 0 when no poiId was passed, and the favourite calls then use 0.
         */
        var stationId = 0
    }
}
