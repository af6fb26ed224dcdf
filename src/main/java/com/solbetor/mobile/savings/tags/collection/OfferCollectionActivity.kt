/*
 * Shows the offers for one display tag, driven by the view model's state LiveData. Injected
 * dependencies are dagger Lazy wrappers, resolved through Kotlin lazy properties on first use.
 * onCreate attaches the adapter and then subscribes to navigation events and to three state
 * projections: offers, title and empty flag. Each projection is de-duplicated, so only changed
 * parts re-render. Adapter clicks go to the view model, and an OpenOfferEvent coming back on
 * events opens the offer details screen.
 */
package com.solbetor.mobile.savings.tags.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.toSavingsOffer
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.ui.views.OfferAdapter
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

class OfferCollectionActivity : BaseActivity() {
    companion object {
        /**
         * The tag is serialized with RxUtils.serialize and stored under "arg_display_tag".
         */
        fun createIntent(context: Context, displayTag: LoyaltyApi.GasbackDisplayTag): Intent {
            return Intent(
                context,
                OfferCollectionActivity::class.java
            ).apply {
                putExtra(
                    "arg_display_tag",
                    RxUtils.serialize(displayTag)
                )
            }
        }
    }

    @Inject
    lateinit var _intentDelegate: Lazy<IntentDelegate>

    /**
     * Resolves the dagger Lazy once, on first access; injection must already have happened or the
     * lateinit field throws.
     */
    private val intentDelegate by lazy {
        _intentDelegate.get()
    }

    @Inject
    lateinit var _viewModel: Lazy<OfferCollectionViewModel>

    private val viewModel by lazy {
        _viewModel.get()
    }

    /**
     * Built on first access from setupViews, which also resolves the view model through
     * getOfferLayoutId and the click and render callbacks.
     */
    private val offerAdapter by lazy {
        OfferAdapter(
            { viewModel.onOfferClicked(it) },
            { viewModel.onOfferRendered(it) },
            viewModel.getOfferLayoutId()
        )
    }

    override val analyticsContext: String
        get() = "Savings"

    override fun getLayoutId(): Int = LayoutIds.activity_offer_collection

    override val screenName: String
        get() = "Offer_Collection"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The slide-in transition is applied before super.onCreate.
        ActivityCloser.applySlideInTransition(this)

        super.onCreate(savedInstanceState)

        // The adapter is attached before the observers start, so the first offers emission has a
        // list to fill.
        setupViews()

        observeNavigationEvents()
        observeViewModel()
    }

    override fun finish() {
        super.finish()

        ActivityCloser.applySlideOutTransition(this)
    }

    private fun setActionBarTitle(displayValue: String) {
        supportActionBar?.title = displayValue
    }

    private fun observeNavigationEvents() {
        // Only OpenOfferEvent is handled; the loyalty offer is converted with toSavingsOffer
        // before building the details intent, and other event types are ignored.
        viewModel.events.observe(this, Observer { event ->
            if (event is OpenOfferEvent) {
                startActivity(
                    intentDelegate.createOfferDetailsIntent(
                        this,
                        event.offer.toSavingsOffer()
                    )
                )
            }
        })
    }

    private fun setupViews() {
        window.statusBarColor = ContextCompat.getColor(
            this,
            ColorIds.status_bar
        )
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = offerAdapter
    }

    private fun observeViewModel() {
        // Each projection passes through distinctUntilChanged. For example, a new state that
        // differs only in title re-sets the title but does not rebind the offers. Null projected
        // values are skipped.
        viewModel.state.map {
            it.offers
        }.distinctUntilChanged()
            .observe(this, Observer {
                if (it != null) {
                    bindOffers(it)
                }
            })

        viewModel.state.map {
            it.title
        }
            .distinctUntilChanged()
            .observe(this, Observer {
                if (it != null) {
                    setActionBarTitle(it)
                }
            })

        viewModel.state.map {
            it.showNoOffers
        }
            .distinctUntilChanged()
            .observe(this, Observer {
                if (it != null) {
                    toggleEmptyState(it)
                }
            })
    }

    /**
     * Exactly one of the list and the no-offers view is visible after each call.
     */
    private fun toggleEmptyState(shouldShowNoOfferView: Boolean) {
        if (shouldShowNoOfferView) {
            ViewUtils.hide(findViewById<RecyclerView>(ViewIds.recyclerView))
            ViewUtils.show(findViewById<View>(ViewIds.noOffersView))
        } else {
            ViewUtils.show(findViewById<RecyclerView>(ViewIds.recyclerView))
            ViewUtils.hide(findViewById<View>(ViewIds.noOffersView))
        }
    }

    private fun bindOffers(offers: List<LoyaltyApi.GasbackOffer>) {
        // Passes the latest list to the adapter, replacing what it showed.
        offerAdapter.setOffers(offers)
    }
}
