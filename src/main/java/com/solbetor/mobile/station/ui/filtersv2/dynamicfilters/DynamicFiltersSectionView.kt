/*
 * Stacks one category view per category in a vertical column and funnels filter toggles from all
 * of them to one presenter. The presenter calls addCategory for each category, and this view
 * registers itself as each child's listener.
 */
package com.solbetor.mobile.station.ui.filtersv2.dynamicfilters

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview.DynamicFiltersCategoryView
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.ViewBinder

class DynamicFiltersSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), DynamicFiltersView, DynamicFiltersCategoryView.CategoryListener {

    @Inject
    internal lateinit var presenter: DynamicFiltersSectionPresenter

    init {
        ViewBinder.bind(this)
        orientation = VERTICAL
    }

    override fun addCategory(category: Category) {
        // Each child spans the full width and takes only the height its own content needs.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val categoryView = DynamicFiltersCategoryView(context)
        categoryView.bindCategory(category, this)
        addView(categoryView, params)
    }

    override fun onFilterSelected(filter: Filter, wasSelected: Boolean) {
        presenter.onFilterSelectionChanged(filter, wasSelected)
    }

    /**
     * The hosting context must implement AnalyticsSource, or this cast throws ClassCastException.
     */
    override fun getAnalyticsSource(): AnalyticsSource = context as AnalyticsSource
}
