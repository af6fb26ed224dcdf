/*
 * Builds the Savings tab inside a FrameLayout. Injection fills the delegates first; then the
 * layout is inflated and the highlights, header and list are wired to their presenters. The tab
 * watches the activity's SavingsViewModel and shows the nearby map only while the Nearby offer
 * type is current. The map is started once and tied to the activity's lifecycle; once ready, it is
 * pinned with GasBack offers fetched around its camera target, and a pin tap goes through the
 * list's own offer click. The presenter calls back through SavingsDelegate, and showFor builds the
 * view once per container and afterwards only toggles it.
 */
package com.solbetor.mobile.savings

import com.solbetor.mobile.wallet.account.manage.ManageAccountActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.savings.clo.howtoredeem.HowToRedeemGasBackActivity
import com.solbetor.mobile.savings.components.header.HeaderView
import com.solbetor.mobile.savings.components.highlight.HighlightSectionPresenter
import com.solbetor.mobile.savings.components.highlight.HighlightSectionView
import com.solbetor.mobile.savings.components.list.SavingsListView
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import unnamed.AnalyticsSource
import unnamed.GbAnalyticsDelegate
import unnamed.OffersRepositoryDelegate
import unnamed.ViewInjector
import unnamed.ViewModelDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.toSavingsOffer
import com.solbetor.mobile.savings.components.OfferType
import com.solbetor.mobile.savings.nearbyoffers.NearbyOffersMapView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The main screen's Savings tab: the member's GasBack (header), the wallet's banners (highlights), the offers' kinds and
 * the offers, as [SavingsPresenter] and its sections' presenters keep them in the activity's [SavingsViewModel].
 */
class SavingsView(private val activity: AppCompatActivity) : FrameLayout(activity), SavingsDelegate, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener {
    /**
     * ViewInjector.inject in init fills these fields, and it must run before anything reads them,
     * or Kotlin throws for an uninitialized lateinit property.
     */
    lateinit var walletUtilsDelegate: WalletUtilsDelegate
    lateinit var walletDataHolder: WalletDataHolder
    lateinit var walletStatusQueryProvider: WalletStatusQueryProvider
    lateinit var offersRepositoryDelegate: OffersRepositoryDelegate
    lateinit var analyticsDelegate: GbAnalyticsDelegate
    lateinit var liveDataManager: LiveDataManager
    lateinit var intentDelegate: IntentDelegate
    lateinit var deepLinkDelegate: DeepLinkDelegate
    /**
     * Built in init from the injected delegates; the header and the list report their taps to it.
     */
    val presenter: SavingsPresenter
    private val nearbyMap: NearbyOffersMapView
    /**
     * Guards the one-time map start in showNearbyMap, so choosing Nearby again only changes
     * visibility.
     */
    private var nearbyMapStarted = false
    /**
     * The pending nearby-offers request, disposed before a new one starts and when the activity is
     * destroyed.
     */
    private var nearbyPins: Disposable? = null

    init {
        // Must come first, because the highlight and savings presenters below take the injected
        // fields.
        ViewInjector.inject(this)
        // Passing attachToRoot true puts the layout's children inside this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(activity).inflate(LayoutIds.savingsTab, this, true)
        val highlights = findViewById<HighlightSectionView>(ViewIds.savingsHighlights)
        highlights.urlListener = { activity.startActivity(intentDelegate.getWebViewIntent(activity, it, "", deepLinkDelegate)) }
        // The activity is cast to ViewModelDelegate here, and to AnalyticsSource below; an
        // activity that does not implement them fails here with a ClassCastException.
        highlights.presenter = HighlightSectionPresenter(highlights, activity as ViewModelDelegate, activity, walletDataHolder,
            walletStatusQueryProvider)
        presenter = SavingsPresenter(this, offersRepositoryDelegate, walletUtilsDelegate, walletDataHolder, activity,
            walletStatusQueryProvider, activity as AnalyticsSource, analyticsDelegate, liveDataManager, null, emptyList(), activity as ViewModelDelegate)
        findViewById<HeaderView>(ViewIds.savingsHeader).listener = presenter
        findViewById<SavingsListView>(ViewIds.savingsList).listener = presenter
        // Attached only after the header and list listeners are set, so their taps reach a ready
        // presenter.
        presenter.attach()
        nearbyMap = findViewById(ViewIds.nearbyOffersMap)
        ((activity as ViewModelDelegate).getViewModel(SavingsViewModel::class.java) as SavingsViewModel).currentOfferType
            .observe(activity) { showNearbyMap(it == OfferType.NEARBY) }
    }

    /**
     * The nearby offers' map is shown while Nearby is chosen; first shown, it follows the screen's lifecycle (as
     * a map view must) and the maps engine hands it its map.
     */
    private fun showNearbyMap(show: Boolean) {
        nearbyMap.visibility = if (show) View.VISIBLE else View.GONE
        if (show && !nearbyMapStarted) {
            nearbyMapStarted = true
            // No saved map state is passed, so the map starts fresh each time this view is built.
            nearbyMap.onCreate(null)
            // Added once. An observer added late is brought up to the activity's current state, so
            // a map started while the screen is already resumed still gets onStart and onResume.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) = nearbyMap.onStart()
                override fun onResume(owner: LifecycleOwner) = nearbyMap.onResume()
                override fun onPause(owner: LifecycleOwner) = nearbyMap.onPause()
                override fun onStop(owner: LifecycleOwner) = nearbyMap.onStop()
                // On destroy, the pin request and the map's offers job are stopped before the map
                // itself is destroyed.
                override fun onDestroy(owner: LifecycleOwner) {
                    nearbyPins?.dispose()
                    nearbyMap.cancelOffersJob()
                    nearbyMap.onDestroy()
                }
            })
            // The maps engine calls onMapReady below on the main thread once the map exists.
            nearbyMap.getMapAsync(this)
        }
    }

    /** The map centred on the member (or the country), pinned with the GasBack offers around its centre. */
    override fun onMapReady(googleMap: GoogleMap) {
        nearbyMap.onMapReady(googleMap)
        googleMap.setOnMarkerClickListener(this)
        // Drops any earlier pin request, so a repeated map-ready draws only one set of pins.
        nearbyPins?.dispose()
        // Offers are requested around the camera's target at the moment the map is ready and drawn
        // on the main thread; a failed request leaves the map without pins.
        nearbyPins = offersRepositoryDelegate.getNearbyGasBackOffers(googleMap.cameraPosition.target)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ nearbyMap.drawOfferPins(it) }, { })
    }

    /** A pin opens its offer as the offers list opens one. */
    override fun onMarkerClick(marker: Marker): Boolean {
        // A marker without a GasbackOffer tag returns false, leaving the tap to the map's default
        // marker handling; returning true marks the tap as handled.
        val offer = marker.tag as? LoyaltyApi.GasbackOffer ?: return false
        // The offer is converted to a SavingsOffer and sent through the list's click path, so a
        // pin and a list row open the same screen.
        findViewById<SavingsListView>(ViewIds.savingsList).offerClicked(offer.toSavingsOffer())
        return true
    }

    /** The GasBack header is for members with a pay account. */
    override fun onAccountStatusChanged() {
        findViewById<View>(ViewIds.savingsHeader).visibility = if (walletUtilsDelegate.isPayEnrolled()) View.VISIBLE else View.GONE
    }

    /**
     * Card-linked offers open the savings offer details; GasBack offers, below, open the wallet's
     * offer details.
     */
    override fun openCloOffer(offer: SavingsOffer) = activity.startActivity(SavingsOfferDetailsActivity.createDetailsIntent(activity, offer))

    override fun openGasBackOffer(offer: SavingsOffer) = activity.startActivity(OfferDetailsActivity.companion.createIntent(activity, offer))

    override fun openAvailableGasBack() = activity.startActivity(HowToRedeemGasBackActivity.createIntent(activity))

    /** The header's gear (its id `manageAccountButton`) opens manage account (it reopened this tab). */
    override fun openSettings() = activity.startActivity(ManageAccountActivity.createIntent(activity))

    companion object {
        // Both tags show the same tab, so moving from savings to nearby offers reuses one
        // SavingsView.
        private val TAGS = setOf(MainTags.SAVINGS, MainTags.NEARBY_OFFERS)

        /** Shows the tab in [container] while the main screen is on the savings tags, else hides it. */
        @JvmStatic
        fun showFor(activity: AppCompatActivity, container: FrameLayout, tag: MainTags) {
            // The view is built on the first visit to a savings tag and then kept. For example,
            // NEARBY_OFFERS on an empty container shows it and adds a SavingsView; a later
            // non-savings tag only hides it, and returning shows the same view with its state.
            container.visibility = if (tag in TAGS) View.VISIBLE else View.GONE
            if (tag in TAGS && container.childCount == 0) container.addView(SavingsView(activity))
        }
    }
}
