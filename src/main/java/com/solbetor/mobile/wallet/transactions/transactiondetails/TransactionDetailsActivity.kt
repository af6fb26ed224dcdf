/*
 * Shows the details of one wallet transaction or booking as a web page in a BridgedWebView, whose
 * bridge callback comes from the presenter. Launch arguments arrive in onLoadArguments and are
 * kept in extras. They are then passed to the presenter in onCreatePresenter and used for the
 * title in onInitializeViews, so both of those need onLoadArguments to have run first. The
 * presenter drives the screen through loadUrl, the favourite animations and dialogs, and
 * navigation methods, and it decides whether back navigation is allowed. Click subscriptions share
 * one CompositeDisposable that is disposed in onDestroy, together with the presenter and the web
 * view.
 */
package com.solbetor.mobile.wallet.transactions.transactiondetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.common.ui.FavouriteButtonDialogBuilder
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.wallet.WalletActivity
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.nsf.resolve.ResolveActivity
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.solbetor.ui.dialogs.MessageDialogFragment

import javax.inject.Inject

import kotlin.reflect.KProperty

import unnamed.AnalyticsSource
import unnamed.FaqNavigator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class TransactionDetailsActivity :
    WalletActivity(),
    TransactionDetailsView,
    FavouriteButtonDialogBuilder.SelectionListener {

    companion object {
        /**
         * Keys for intent extras. The title uses the literal "title" key, which onInitializeViews
         * reads back.
         */
        private const val extra_transaction_id = "extra_transaction_id"
        private const val extra_booking_id = "extra_booking_id"
        private const val extra_is_deepLinked = "extra_is_deepLinked"
        private const val extra_isParkWhiz = "extra_is_parkwhiz"
        private const val extra_poi_Id = "poiId"

        /**
         * Booking intents carry only the booking id and a true flag, so no title is set and the
         * title text ends up null.
         */
        fun createParkWhizIntent(context: Context, bookingId: String): Intent {
            return Intent(context, TransactionDetailsActivity::class.java).apply {
                putExtra(extra_booking_id, bookingId)
                putExtra(extra_isParkWhiz, true)
            }
        }

        fun createDeepLinkIntent(
            context: Context,
            transactionId: String,
            poiId: Double?,
            isDeepLinked: Boolean,
            title: String?
        ): Intent {
            return Intent(context, TransactionDetailsActivity::class.java).apply {
                putExtra(extra_transaction_id, transactionId)
                putExtra(extra_is_deepLinked, isDeepLinked)
                putExtra("title", title)
                putExtra(extra_poi_Id, poiId)
            }
        }
    }

    /**
     * The presenter receives the extras, the activity results, the lifecycle calls and the
     * favourite changes, and it supplies the web bridge callback.
     */
    @Inject lateinit var presenter: TransactionDetailsPresenter

    @Inject lateinit var intentDelegate: IntentDelegate

    override fun getLayoutId(): Int {
        return WalletLayouts.activityTransactionDetails
    }

    override val analyticsContext: String = "Pay"

    /**
     * The activity itself serves as its analytics source.
     */
    override val analyticsSource: AnalyticsSource
        get() = this

    // The screen name is whatever the loaded web page reports
    inner class ScreenNameDelegate {
        /**
         * getValue runs on every read of screenName, so the name follows whichever page is loaded
         * at that moment. It is an empty string when the web view or its name is missing.
         */
        operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
            findViewById<BridgedWebView>(WalletIds.bridgedWebView)?.screenName ?: ""
    }

    override val screenName: String by ScreenNameDelegate()

    /**
     * Holds the launch arguments from onLoadArguments and stays null until then.
     */
    private var extras: Bundle? = null
    private var dialogFragment: MessageDialogFragment? = null
    /**
     * Owns the click subscriptions made in onInitializeViews, so they end when onDestroy disposes
     * it.
     */
    private val disposables = CompositeDisposable()

    override fun onSelected(favouriteListChanges: IdLookupCache<Boolean>) {
        presenter.updateFavourites(favouriteListChanges)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code reaches the presenter, and the request code and data are dropped.
        presenter.onActivityResult(resultCode)
    }

    override fun onBackPressed() {
        // When the presenter returns false the press is swallowed. The back icon and the web error
        // handler also call onBackPressed, so they pass through the same check.
        if (presenter.canGoBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate()
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        presenter.bind(extras)
    }

    override fun onDestroy() {
        // Click streams are disposed first so no click reaches a presenter that is being
        // destroyed. The web view is destroyed before the base teardown.
        disposables.dispose()
        presenter.onDestroy()
        findViewById<BridgedWebView>(WalletIds.bridgedWebView)?.onDestroy()
        super.onDestroy()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        presenter.initialize()
        findViewById<TextView>(WalletIds.titleText).text = extras?.getString("title")
        findViewById<LottieAnimationView>(WalletIds.favoriteView).clicks().subscribe { presenter.onFavouriteClicked() }.addTo(disposables)
        findViewById<ImageView>(WalletIds.backIcon).clicks().subscribe { onBackPressed() }.addTo(disposables)
    }

    override fun onLoadArguments(extras: Bundle?) {
        super.onLoadArguments(extras)
        this.extras = extras
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun showFavouriteDialog() {
        // Reuses a dialog already attached under the tag, for example after recreation, instead of
        // creating a second one. Otherwise it builds one with the loading message.
        dialogFragment = fragmentManager.findFragmentByTag(MessageDialogFragment.TAG) as? MessageDialogFragment
            ?: MessageDialogFragment.newInstance(getString(WalletStrings.loadingMessage))

        // The dialog is shown only if it is not already added, so a repeated call while it is
        // visible does nothing.
        dialogFragment?.takeIf { !it.isAdded }?.show(
            fragmentManager,
            MessageDialogFragment.TAG
        )
    }

    override fun showFavouriteLists(favoritesLists: List<FavListMessage>, favoritesListForStation: Map<Int, Boolean>?) {
        FavouriteButtonDialogBuilder(this).apply {
            setFavourites(favoritesLists)
            // A null map for the station becomes an empty map, so the builder always receives one.
            setFavouriteMap(favoritesListForStation ?: emptyMap())
            // Selections come back through onSelected, which forwards them to
            // presenter.updateFavourites.
            setListener(this@TransactionDetailsActivity)
        }.create().show()
    }

    override fun openResolve() {
        startActivity(ResolveActivity.createIntent(this))
    }

    override fun openWallet() {
        startActivity(intentDelegate.createWalletIntent(this, false, false))
    }

    /** A screen opened by a link goes back to the wallet. */
    override fun closeDeepLinkedScreen() {
        // The wallet is opened first and this screen then finishes, so it does not stay
        // underneath.
        openWallet()
        finish()
    }

    override fun openLearnMore() = FaqNavigator.openFaq(this)

    override fun openCustomerSupport() {
        startActivity(intentDelegate.createSupportIntent(this))
    }

    override fun openLogin() {
        startActivity(intentDelegate.createSignInIntent(this))
    }

    override fun loadUrl(url: String) {
        findViewById<BridgedWebView>(WalletIds.bridgedWebView)?.apply {
            // The bridge callback is set before the listener. The URL is loaded from onConfigured
            // rather than directly from this method.
            setBridgeCallback(this@TransactionDetailsActivity.presenter.bridgeCallback)
            setListener(
                object : BridgedWebView.Listener {
                    override fun onConfigured() {
                        load(url)
                    }

                    // Leave the screen when the page cannot be shown
                    override fun onWebViewError() {
                        // The back press is posted to the activity's handler instead of being run
                        // inside the web view callback. It still goes through presenter.canGoBack.
                        this@TransactionDetailsActivity.handler.post {
                            onBackPressed()
                        }
                    }
                }
            )
        }
    }

    override fun showGenericError() {
        BrowserUtils.showMessage(this, getString(WalletStrings.genericErrorMessage))
    }

    override fun animateUnfavorite() {
        findViewById<LottieAnimationView>(WalletIds.favoriteView).apply {
            // animateFavorite and animateUnfavorite play their asset animations from the start.
            // showFavorited and showUnfavorited load the same files but set progress to 1, showing
            // the end frame without animating.
            setAnimation("Unfavorite.json")
            playAnimation()
        }
    }

    override fun animateFavorite() {
        findViewById<LottieAnimationView>(WalletIds.favoriteView).apply {
            setAnimation("Favorite.json")
            playAnimation()
        }
    }

    override fun showFavorited() {
        findViewById<LottieAnimationView>(WalletIds.favoriteView).apply {
            setAnimation("Favorite.json")
            progress = 1f
        }
    }

    override fun showUnfavorited() {
        findViewById<LottieAnimationView>(WalletIds.favoriteView).apply {
            setAnimation("Unfavorite.json")
            progress = 1f
        }
    }

    override fun showToast(message: String) {
        // Passes 0 as the duration argument, where the unlink modal uses 3500.
        ToastFactory.INSTANCE.showToast(this, message, 0)
    }

    override fun callSupport(supportNumber: String) {
        PhoneUtils.dial(supportNumber, this)
    }
}
