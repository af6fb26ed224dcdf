/*
 * Provides the station search panel, which switches between a history card of recent rows and a
 * RecyclerView of search results, both controlled by a presenter through SearchContract. The
 * presenter is injected in init and load() is called. It then drives the view through initAdapter,
 * setupRecyclerView, setSearchResults and the show/hide pairs. History rows are rebuilt as new
 * StationSearchRow views on each showHistory call, and their clicks go to
 * presenter.onRecentRowClick. Click subscriptions accumulate in a DisposableBag until onDestroy.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel
import com.solbetor.mobile.common.utils.ViewModelUtils
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.AnalyticsSource
import unnamed.DisposableBag
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewBinder
import unnamed.ViewIds3
import unnamed.ViewModelDelegate

class StationSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), SearchContract, ViewModelDelegate,
    Destroyable {
    /**
     * Stays null until initAdapter runs. While it is null, setSearchResults does nothing and
     * setupRecyclerView attaches no adapter.
     */
    private var adapter: FilterSectionView? = null
    private val disposables = DisposableBag()

    /**
     * Used in init right after ViewBinder.inject, so it must be assigned by then or construction
     * throws.
     */
    lateinit var presenter: Experiments

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.view_station_search, this, true)

        ViewBinder.inject(this)

        presenter.load()
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // Throws ClassCastException if the hosting context does not implement AnalyticsSource.
        return context as AnalyticsSource
    }

    override fun getCurrentLocationLabel(): String {
        return resources.getString(StringIds2.label_current_location)
    }

    override fun getLocationPermissionNotGrantedMessage(): String {
        return resources.getString(StringIds2.location_permission_error_message)
    }

    override fun getLocationServicesNotEnabledMessage(): String {
        return resources.getString(StringIds2.label_enable_gps_message)
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return ViewModelUtils.getViewModelDelegate(this).getViewModel(clazz)
    }

    override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel {
        return ViewModelUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)
    }

    override fun hide() = ViewUtils.gone(this)

    override fun hideCard() = ViewUtils.gone(findViewById<CardView>(ViewIds3.historyCardView))

    override fun hideResults() = ViewUtils.gone(findViewById<RecyclerView>(ViewIds3.searchResultsRecyclerView))

    override fun initAdapter(searchResults: List<CommonSearchRowModel>) {
        // Builds the adapter only once. Later calls ignore their list, and new data must go
        // through setSearchResults.
        if (adapter == null) {
            adapter = FilterSectionView(searchResults, presenter)
        }
    }

    override fun onDestroy() {
        disposables.clear()
    }

    override fun setSearchResults(searchResults: List<CommonSearchRowModel>) {
        adapter?.setSearchResults(searchResults)
        // The full notifyDataSetChanged rebinds every row after the list swap.
        adapter?.notifyDataSetChanged()
    }

    override fun setupRecyclerView() {
        with(findViewById<RecyclerView>(ViewIds3.searchResultsRecyclerView)) {
            layoutManager = LinearLayoutManager(context)
            // Uses the field as it is at call time, so initAdapter must run first for the list to
            // have an adapter.
            adapter = this@StationSearchView.adapter
        }
    }

    override fun show() = ViewUtils.visible(this)

    override fun showHistory(historyRowModels: ArrayList<CommonSearchRowModel>) {
        // Cleared first so repeated calls replace the rows rather than append to them.
        findViewById<LinearLayout>(ViewIds3.historyContainer).removeAllViews()

        for (rowModel in historyRowModels) {
            with(StationSearchRow(context)) {
                bind(rowModel)

                // Each call adds new subscriptions to disposables, and they are held until
                // onDestroy.
                ViewUtils.onClick(this, disposables) { presenter.onRecentRowClick(rowModel) }

                this@StationSearchView.findViewById<LinearLayout>(ViewIds3.historyContainer).addView(this)
            }
        }
    }

    override fun showCard() {
        // showCard and showResults each make one of the two panes visible and hide the other, so
        // only one shows at a time.
        ViewUtils.visible(findViewById<CardView>(ViewIds3.historyCardView))
        ViewUtils.gone(findViewById<RecyclerView>(ViewIds3.searchResultsRecyclerView))
    }

    override fun showResults() {
        ViewUtils.gone(findViewById<CardView>(ViewIds3.historyCardView))
        ViewUtils.visible(findViewById<RecyclerView>(ViewIds3.searchResultsRecyclerView))
    }
}
