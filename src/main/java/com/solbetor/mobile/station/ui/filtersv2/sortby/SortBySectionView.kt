/*
 * Shows three outlined sort buttons (price, distance, and price and distance) from an inflated
 * layout, and lets a presenter set their look through the SortBySectionContract methods. Clicks on
 * an enabled button are passed on to the presenter's price, distance or smart sort selection. Each
 * method looks up its button by id on every call instead of keeping a reference. All click
 * subscriptions go into one DisposableBag, so bindClickListeners must run before clicks can reach
 * the presenter, and cleanUp empties the bag.
 */
package com.solbetor.mobile.station.ui.filtersv2.sortby

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.filtersv2.components.OutlinedFilterButton
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.ViewInjector

class SortBySectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), SortBySectionContract {

    /**
     * Holds every click subscription made in bindClickListeners; cleanUp clears them all at once.
     */
    private val disposables = DisposableBag()

    @Inject
    internal lateinit var presenter: SortBySectionPresenter

    /**
     * Inflating with attachToRoot true makes the buttons children of this view, which is what lets
     * findViewById on this find them; injection runs after inflation, in the same init block.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.section_sort_by, this, true)
        ViewInjector.inject(this)
    }

    override fun showPriceSelected() {
        findViewById<OutlinedFilterButton>(R.id.priceButton).select()
    }

    /**
     * Calls disable() on the price button rather than deselect(); showPriceDeselected is the
     * method that deselects it.
     */
    override fun hidePriceSelected() {
        findViewById<OutlinedFilterButton>(R.id.priceButton).disable()
    }

    override fun showPriceAndDistanceSelected() {
        findViewById<OutlinedFilterButton>(R.id.priceAndDistanceButton).select()
    }

    override fun cleanUp() {
        disposables.clear()
    }

    override fun hidePriceAndDistanceSelected() {
        findViewById<OutlinedFilterButton>(R.id.priceAndDistanceButton).deselect()
    }

    override fun hideDistanceSelected() {
        findViewById<OutlinedFilterButton>(R.id.distanceButton).deselect()
    }

    /**
     * Resets the price, distance and combined buttons in one call.
     */
    override fun resetButtons() {
        findViewById<OutlinedFilterButton>(R.id.priceButton).reset()
        findViewById<OutlinedFilterButton>(R.id.distanceButton).reset()
        findViewById<OutlinedFilterButton>(R.id.priceAndDistanceButton).reset()
    }

    override fun showPriceDeselected() {
        findViewById<OutlinedFilterButton>(R.id.priceButton).deselect()
    }

    /**
     * Each listener fetches its button again and calls the presenter only while that button's
     * isEnabled is true. Price maps to selectPriceSort, distance to selectDistanceSort, and the
     * combined button to selectSmartSort.
     */
    override fun bindClickListeners() {
        findViewById<OutlinedFilterButton>(R.id.priceButton).bindClick(disposables) { if (findViewById<OutlinedFilterButton>(R.id.priceButton).isEnabled) presenter.selectPriceSort() }
        findViewById<OutlinedFilterButton>(R.id.distanceButton).bindClick(disposables) { if (findViewById<OutlinedFilterButton>(R.id.distanceButton).isEnabled) presenter.selectDistanceSort() }
        findViewById<OutlinedFilterButton>(R.id.priceAndDistanceButton).bindClick(disposables) { if (findViewById<OutlinedFilterButton>(R.id.priceAndDistanceButton).isEnabled) presenter.selectSmartSort() }
    }

    override fun hidePriceAndDistanceDeselected() {
        // Calls disable() on the combined button, as hidePriceSelected does for price, while
        // hidePriceAndDistanceSelected only deselects it.
        findViewById<OutlinedFilterButton>(R.id.priceAndDistanceButton).disable()
    }

    /**
     * This is the only method that calls select() on the distance button; hideDistanceSelected is
     * the one that deselects it.
     */
    override fun showDistanceDeselected() {
        findViewById<OutlinedFilterButton>(R.id.distanceButton).select()
    }
}
