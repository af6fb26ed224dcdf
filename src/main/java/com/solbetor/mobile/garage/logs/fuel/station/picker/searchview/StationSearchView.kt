/*
 * A station-picker search panel that inflates its own layout, gets its presenter through
 * injection, and then acts as the view delegate that presenter drives. The presenter calls back
 * into it to swap between the history card and the search results list, to rebuild the history
 * rows, and to set up and refresh the results adapter. It also asks the view for strings and for
 * the location permission state. Child views are looked up once and then reused from a lazily
 * created cache. Click listeners are registered with a shared unbinder, which onDestroy releases.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.searchview

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import unnamed.AnalyticsSource
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.components.ViewUnbinder
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel
import unnamed.AppComponent
import unnamed.LocationPermissions
import unnamed.R
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils

class StationSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Destroyable, ViewModelDelegate, StationSearchViewDelegate {

    /**
     * Must be set by ViewInjector.init before init calls presenter.init(), or that call throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: StationSearchViewPresenter
    private val viewUnbinder = ViewUnbinder()
    /**
     * Created on the first lookup, so a view that never looks anything up never allocates the map.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var adaptor: StationSearchAdaptor? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.component_station_picker_search_view, this, true)
        // Injection has to run after the layout is inflated and before the presenter is used,
        // because the presenter may call straight back into the delegate methods below.
        ViewInjector.init(this)
        presenter.init()
    }

    override fun onDestroy() {
        viewUnbinder.unbind()
    }

    /**
     * A FragmentActivity context yields an activity-scoped instance that is shared across calls;
     * any other context gets a new instance from the default factory on every call.
     */
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return if (context is FragmentActivity) {
            ViewModelProviders.of(context as FragmentActivity).get(clazz)
        } else {
            ViewModelProviders.DefaultFactory(AppComponent.get().application()).create(clazz)
        }
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // The hosting context must implement AnalyticsSource, or this cast throws
        // ClassCastException.
        return context as AnalyticsSource
    }

    override fun getCurrentLocationLabel(): String {
        return resources.getString(R.string.label_current_location)
    }

    override fun hideHistoryView() {
        ViewUtils.hide(findViewByIdCached(R.id.historyView) as CardView)
    }

    override fun showSearchResultsView() {
        ViewUtils.hide(findViewByIdCached(R.id.historyView) as CardView)
        ViewUtils.show(findViewByIdCached(R.id.searchResultsRecyclerView) as RecyclerView)
    }

    override fun showSearchView() {
        ViewUtils.show(this)
    }

    override fun bindHistoryRows(historyRowModels: ArrayList<CommonSearchRowModel>) {
        with(findViewByIdCached(R.id.historyContainer) as LinearLayout) {
            // Clearing first keeps repeated binds from stacking duplicate rows, and an empty list
            // leaves the container empty.
            removeAllViews()
            historyRowModels.forEachIndexed { index, historyRowModel ->
                with(StationSearchRow(this@StationSearchView.context)) {
                    // The row's position, not model equality, decides which row is marked last.
                    val isLastRow = index == historyRowModels.size - 1
                    updateSearchRow(historyRowModel, isLastRow)
                    // The listener goes through viewUnbinder so that onDestroy can release it
                    // along with the others.
                    ViewUtils.setOnClickListener(this, viewUnbinder) {
                        presenter.onHistoryRowSelected(historyRowModel)
                    }

                    (findViewByIdCached(R.id.historyContainer) as LinearLayout).addView(this)
                }
            }
        }
    }

    override fun isLocationPermissionGranted(): Boolean {
        return LocationPermissions.isGranted(context)
    }

    override fun hideSearchResultsView() {
        ViewUtils.hide(findViewByIdCached(R.id.searchResultsRecyclerView) as RecyclerView)
    }

    override fun showHistoryView() {
        ViewUtils.show(findViewByIdCached(R.id.historyView) as CardView)
        ViewUtils.hide(findViewByIdCached(R.id.searchResultsRecyclerView) as RecyclerView)
    }

    override fun notifySearchDataSetChanged(searchResults: List<CommonSearchRowModel>) {
        // Both calls do nothing until initAdapter has created the adapter.
        adaptor?.updateResults(searchResults)
        adaptor?.notifyDataSetChanged()
    }

    override fun hideSearchView() {
        ViewUtils.hide(this)
    }

    /**
     * Only the first call builds the adapter, and later lists are ignored here. The presenter must
     * also implement StationSearchAdaptor.RowListener, or the cast fails.
     */
    override fun initAdapter(searchResults: List<CommonSearchRowModel>) {
        if (adaptor == null) {
            adaptor = StationSearchAdaptor(context, searchResults, presenter as StationSearchAdaptor.RowListener)
        }
    }

    /**
     * Call this after initAdapter, or the RecyclerView is given a null adapter.
     */
    override fun initRecyclerView() {
        (findViewByIdCached(R.id.searchResultsRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewByIdCached(R.id.searchResultsRecyclerView) as RecyclerView).adapter = adaptor
    }

    override fun getLocationPermissionNotGrantedMessage(): String {
        return resources.getString(R.string.label_enable_permission_error_message)
    }

    override fun getLocationServicesNotEnabledMessage(): String {
        return resources.getString(R.string.label_enable_gps_message)
    }

    private fun findViewByIdCached(id: Int): View? {
        // On a miss, the result of findViewById is stored under its id, so each id is searched in
        // the hierarchy at most once while the entry remains.
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it }).let {
            it[id] ?: findViewById<View>(id).also { view -> it[id] = view }
        }
    }
}
