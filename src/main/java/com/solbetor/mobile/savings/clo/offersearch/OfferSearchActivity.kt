/*
 * Runs a search screen for savings offers. Keystrokes, the keyboard's search action, cancel taps
 * and list scrolling are turned into calls on OfferSearchViewModel. Its viewState is split into
 * one LiveData per field, each driving a single view: the result list, recent searches, progress,
 * error, empty state or count label. Its events either open an offer's details for a result or
 * close the screen. Coming back from details with one specific result code can add a rate-us
 * prompt as a lifecycle observer.
 */
package com.solbetor.mobile.savings.clo.offersearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.scrollState
import com.solbetor.mobile.common.utils.setProgressVisible
import com.solbetor.mobile.common.utils.setVisible
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.withDefaults
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.toSavingsOffer
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.PluralIds
import com.solbetor.prompts.rate.RateUsNagScreenManager
import com.solbetor.ui.views.OfferAdapter
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_offer_search.*
import unnamed.ActivityCloser
import unnamed.AnalyticsDelegate
import dagger.Lazy
import unnamed.SchedulerProvider
import unnamed.TextChangeObservables

class OfferSearchActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, OfferSearchActivity::class.java)
        }
    }

    override val analyticsContext: String = "Savings"
    override fun getLayoutId(): Int = LayoutIds.offerSearchActivity
    override val screenName = "Offer_Search"

    /**
     * Each dependency is a Dagger Lazy wrapped in a Kotlin lazy, so the object is only built on
     * first use and then cached; the wrapper properties must not be read before injection sets
     * these fields.
     */
    @Inject
    lateinit var intentDelegateLazy: Lazy<IntentDelegate>
    private val intentDelegate by lazy { intentDelegateLazy.get() }

    @Inject
    lateinit var viewModelLazy: Lazy<OfferSearchViewModel>
    private val viewModel by lazy { viewModelLazy.get() }

    @Inject
    lateinit var deepLinkDelegateLazy: Lazy<DeepLinkDelegate>
    private val deepLinkDelegate by lazy { deepLinkDelegateLazy.get() }

    @Inject
    lateinit var dataManagerDelegateLazy: Lazy<DataManagerDelegate>
    private val dataManagerDelegate by lazy { dataManagerDelegateLazy.get() }

    @Inject
    lateinit var analyticsDelegateLazy: Lazy<AnalyticsDelegate>
    private val analyticsDelegate by lazy { analyticsDelegateLazy.get() }

    /**
     * True from the first drag frame of a gesture until the list goes idle, so the keyboard is
     * hidden once per drag rather than on every drag event.
     */
    private var recyclerDragging = false

    /**
     * Click and render callbacks go straight to the view model, and the adapter's config also
     * comes from it, so first access builds the view model as well.
     */
    private val offersAdapter by lazy {
        OfferAdapter(
            viewModel::onOfferClicked,
            viewModel::onOfferRendered,
            viewModel.offersAdapterConfig()
        )
    }

    override fun finish() {
        // The result is set before super.finish() so the caller receives it.
        setResult(1882)
        super.finish()
        ActivityCloser.finished(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1885 is the request code used when opening offer details in observeNavigation; only that
        // request, returning 1886, is considered for the prompt.
        if (requestCode == 1885 &&
            resultCode == 1886
        ) {
            showRateUsNag(resultCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        // Views and the adapter are wired before the observers start, so state that arrives
        // straight away lands in an attached list.
        setUpViews()
        observeNavigation()
        observeViewState()
    }

    private fun renderOffers(offers: List<LoyaltyApi.GasbackOffer>) {
        offersAdapter.setOffers(offers)
    }

    private fun observeNavigation() {
        viewModel.events.observe(this) {
            when (it) {
                is OfferSearchEvent.NavigateToOffer -> {
                    // The API offer is converted with toSavingsOffer before building the details
                    // intent.
                    startActivityForResult(
                        intentDelegate.createOfferDetailsIntent(this, it.offer.toSavingsOffer()),
                        1885
                    )
                }
                OfferSearchEvent.Close -> finish()
            }
        }
    }

    private fun setUpViews() {
        offersRecyclerView.adapter = offersAdapter
        searchEditText.requestFocus()

        recentSearchView.setCallbacks(
            viewModel::deleteRecentSearch,
            viewModel::onRecentSearchClicked,
            viewModel::clearRecentSearches
        )

        // Every subscription goes into disposablesBag.
        disposablesBag.addAll(
            TextChangeObservables.onTextChanged(searchEditText)
                .withDefaults()
                .debounce(300, TimeUnit.MILLISECONDS)
                // the first emission is the field's initial text
                .skip(1)
                .map { it.toString() }
                .observeOn(SchedulerProvider.main())
                .subscribe(viewModel::onSearchTextChanged),
            TextChangeObservables
                .onTextChangedEvents(searchEditText)
                .withDefaults()
                .filter { it == EditorInfo.IME_ACTION_SEARCH }
                .subscribe {
                    // The search key bypasses the debounce: the keyboard is hidden and the current
                    // text is sent at once, even if the same text is also sent again after the
                    // debounce.
                    KeyboardUtils.hide(this, searchEditText)
                    viewModel.onSearchTextChanged(searchEditText.text.toString())
                },
            cancelButton.clicks().subscribe { viewModel.onCancelClicked() },
            offersRecyclerView.scrollState().withDefaults().subscribe {
                when (it) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!recyclerDragging) {
                            KeyboardUtils.hide(this, searchEditText)
                            recyclerDragging = !recyclerDragging
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerDragging = false
                    }
                    else -> {
                    }
                }
            }
        )

        // A tap on the trailing drawable clears the search text
        searchEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP &&
                event.rawX >= (
                    searchEditText.right -
                        searchEditText.compoundDrawables[2].bounds.width()
                    )
            ) {
                // Returning true consumes the tap so the field does not also handle it; any other
                // touch returns false and keeps the default EditText behaviour.
                viewModel.onSearchTextChanged("")
                searchEditText.text.clear()
                return@setOnTouchListener true
            }
            false
        }
    }

    /**
     * Each view reads only its own field, and distinctUntilChanged stops a state update that
     * leaves that field unchanged from redrawing the view.
     */
    private fun observeViewState() {
        viewModel.viewState
            .map { it.offers }
            .distinctUntilChanged()
            .observe(this) { it?.let { renderOffers(it) } }
        viewModel.viewState
            .map { it.recentQueries }
            .distinctUntilChanged()
            .observe(this) { it?.let { showRecentSearches(it) } }
        viewModel.viewState
            .map { it.showError }
            .distinctUntilChanged()
            .observe(this) {
                // Null fields are skipped, so the view keeps its previous state.
                it?.let { errorView.setVisible(it) }
            }
        viewModel.viewState
            .map { it.showResults }
            .distinctUntilChanged()
            .observe(this) {
                it?.let { offersRecyclerView.setVisible(it) }
            }
        viewModel.viewState
            .map { it.showRecentSearches }
            .distinctUntilChanged()
            .observe(this) {
                it?.let { recentSearchView.setVisible(it) }
            }
        viewModel.viewState
            .map { it.showProgress }
            .distinctUntilChanged()
            .observe(this) {
                it?.let {
                    progressBar.setProgressVisible(it)
                }
            }
        viewModel.viewState
            .map { it.showEmptyState }
            .distinctUntilChanged()
            .observe(this) {
                it?.let { emptyState.setVisible(it) }
            }
        viewModel.viewState
            .map { it.offerCount }
            .distinctUntilChanged()
            .observe(this) {
                // -1 hides the label; any other count is shown as a plural, e.g. 3 selects the
                // plural form for 3 and fills it with 3.
                it?.let { count ->
                    if (count == -1) {
                        offerCountLabel.hide()
                    } else {
                        offerCountLabel.show()
                        offerCountLabel.text =
                            resources.getQuantityString(PluralIds.offerCount, count, count)
                    }
                }
            }
    }

    private fun showRecentSearches(recentSearches: List<String>) {
        // An empty list leaves the previous entries in place; whether the view is shown is set
        // separately by showRecentSearches.
        if (recentSearches.isNotEmpty()) {
            recentSearchView.updateSearches(recentSearches)
        }
    }

    private fun showRateUsNag(resultCode: Int) {
        val nagScreen = RateUsNagScreenManager(
            this,
            dataManagerDelegate,
            this,
            analyticsDelegate,
            this,
            "GasBack"
        )

        // The manager is only attached to the lifecycle when it says the prompt should be shown;
        // otherwise it is dropped here.
        if (nagScreen.shouldShowPrompt()) {
            lifecycle.addObserver(nagScreen)
        }
    }
}
