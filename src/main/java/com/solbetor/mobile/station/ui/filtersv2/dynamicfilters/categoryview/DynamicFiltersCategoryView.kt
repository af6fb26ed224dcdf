/*
 * Renders one filter category as a title and one button per filter, which a presenter fills in
 * after bindCategory. Button clicks are throttled and reported to the category listener.
 * refreshSelectedStates re-reads every button's state from the shared filter group. Click
 * subscriptions are held in one composite that is disposed, and the listener dropped, when the
 * injected lifecycle owner is destroyed.
 */
package com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.filtersv2.components.FilterButton
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_dynamic_filters_category.view.*
import unnamed.ViewBinder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.clicks

class DynamicFiltersCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), CategoryView, DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: DynamicFiltersCategoryPresenter

    @Inject
    internal lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate

    @Inject
    internal lateinit var displayUtils: DisplayUtils

    @Inject
    internal lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Holds only the latest button subscription; every subscription is also added to disposables,
     * which is what gets released.
     */
    private var disposable: Disposable? = null

    private val disposables = CompositeDisposable()

    private var listener: CategoryListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_filters_category, this, true)
        ViewBinder.bind(this)
        orientation = VERTICAL
        // lifecycleOwner is read right after bind, so it must already be set, or the lateinit read
        // throws.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun addFilterButton(filter: Filter, isSelected: Boolean) {
        val size = displayUtils.dpToPx(45, context)

        val filterButton = FilterButton(context)
        filterButton.text = filter.name
        // itemId must parse as an integer, or this throws NumberFormatException.
        // refreshSelectedStates turns the id back into a string, so an itemId of "42" is looked up
        // as "42".
        filterButton.id = Integer.valueOf(filter.itemId)
        filterButton.loadImage(filter.image, size, size)

        if (isSelected) { filterButton.select() }

        // throttleFirst passes the first click and drops any others within 200 ms, so a double tap
        // reports once. The listener gets the button's isSelected as it stands when the click
        // arrives.
        disposable = filterButton.clicks().toV3()
                .throttleFirst(
                        200L,
                        TimeUnit.MILLISECONDS)
                .subscribe {
                    listener?.onFilterSelected(filter, filterButton.isSelected)
                }
        disposable?.let { disposables.add(it) }

        dynamicFilterCategoryContainer.addView(filterButton)
    }

    override fun setCategoryTitle(name: String) {
        dynamicFiltersCategoryTitle.text = name
    }

    /**
     * With no children the range 0..-1 is empty and nothing happens. Children that are not a
     * FilterButton are skipped.
     */
    override fun refreshSelectedStates() {
        (0..(dynamicFilterCategoryContainer.childCount - 1))
                .mapNotNull { i -> dynamicFilterCategoryContainer.getChildAt(i) as? FilterButton }
                .forEach {
                    // Any result other than true deselects the button. Both the visual state and
                    // isSelected are set, so later click reports read the same state.
                    if (stationListQueryServiceDelegate.getFilterGroup().isDynamicFiltered(it.id.toString()) == true) {
                        it.select()
                        it.isSelected = true
                    } else {
                        it.deselect()
                        it.isSelected = false
                    }
                }
    }

    fun bindCategory(category: Category, listener: CategoryListener) {
        this.listener = listener
        presenter.bindCategory(category)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Once the composite is disposed, any subscription added later is disposed at once, so
        // buttons added after destroy report nothing.
        disposables.dispose()
        listener = null
    }

    interface CategoryListener {
        fun onFilterSelected(filter: Filter, isSelected: Boolean)
    }
}
