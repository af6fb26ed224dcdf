/*
 * Shows the parking filter screen: filters grouped under section headers, an action button
 * reporting how many are selected, and a menu item that clears them. The activity acts as a
 * passive view. The injected presenter drives it through the StationRatingView calls. User input
 * goes back to the presenter, directly from the button and the menu, or from the adapter through
 * onFilterSelected.
 */
package com.solbetor.mobile.parking.search.filters

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.setClickListener
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import java.text.MessageFormat
import javax.inject.Inject
import unnamed.LayoutIds2
import unnamed.MenuIds
import unnamed.ParkingStrings
import unnamed.ViewIds2

class ParkingFiltersActivity : BaseActivity(), StationRatingView, ParkingFiltersAdapter.FilterListener {

    @Inject
    lateinit var presenter: ParkingFiltersPresenter

    @Inject
    lateinit var adapter: ParkingFiltersAdapter

    override val analyticsContext: String = "Parking"

    override val screenName: String = "Parking_Filters"

    companion object {
        /**
         * Builds an explicit intent with no extras, because the presenter loads the filters from
         * the repository rather than from the intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ParkingFiltersActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = LayoutIds2.parking_filter_feature

    /**
     * Called by the adapter's filter rows; the filter is passed unchanged to the presenter to be
     * saved, and the list only changes when the observed filters emit again.
     */
    override fun onFilterSelected(filter: ParkingFilter) {
        presenter.saveFilter(filter)
    }

    /**
     * Called by the presenter during its onCreate, so the injected adapter must be set before
     * then.
     */
    override fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds2.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds2.recyclerView).adapter = adapter
    }

    /**
     * The resource text is used as a MessageFormat pattern, so an argument placeholder in it
     * receives the count, and apostrophes in the text act as MessageFormat quote marks.
     */
    override fun setActionButtonText(filtersApplied: Int) {
        val message = resources.getText(ParkingStrings.Filters_Applied_ActionButton).toString()
        findViewById<Button>(ViewIds2.actionButton).text = MessageFormat.format(message, filtersApplied)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuIds.parking_clear_filters, menu)
        return true
    }

    override fun onInitializeViews() {
        findViewById<Button>(ViewIds2.actionButton).setClickListener(null, presenter::actionButtonClicked)
    }

    /**
     * Only the clear-filters item is consumed here; every other item is passed to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds2.menu_clear_parking_filters) {
            presenter.clearFilters()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showFilters(filters: List<ParkingFilter>) {
        adapter.setFilters(filters)
    }

    override fun showError() {
        ToastFactory.INSTANCE.showToast(this, ParkingStrings.Parking_Search_Unavailable, Toast.LENGTH_LONG)
    }
}
