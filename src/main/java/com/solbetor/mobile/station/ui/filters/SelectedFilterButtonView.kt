/*
 * Shows a filter button whose label reflects the current selection, and forwards clicks and
 * selections to an injected FilterButtonPresenter. Construction inflates the layout, injects
 * dependencies, registers the view as an observer of the injected lifecycle owner, and binds
 * clicks into a DisposableBag. The lifecycle's destroy event clears that bag.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.R
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.ViewInjector

class SelectedFilterButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), FilterButtonView, DefaultLifecycleObserver {

    @Inject
    internal lateinit var presenter: FilterButtonPresenter

    @Inject
    internal lateinit var lifecycleOwner: LifecycleOwner

    private val filterObserver = DisposableBag()
    /**
     * Resolved on the first updateMargin call and reused after that.
     */
    private val filterButtonViewMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.default_space)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.selected_filter_button, this, true)
        setLayoutParams(LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // Injects presenter and lifecycleOwner
        ViewInjector.inject(this)
        // Must follow injection, because reading the lateinit lifecycleOwner before then throws
        // UninitializedPropertyAccessException.
        lifecycleOwner.lifecycle.addObserver(this)

        ViewUtils.bindClick(this, filterObserver, presenter::onFilterClicked)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    fun updateMargin() {
        ViewUtils.setMargin(this, filterButtonViewMargin)
    }

    fun selectFilter(filterType: FilterGroup.FilterType, filterId: Int) {
        presenter.onFilterSelected(filterType, filterId)
    }

    /**
     * Requires the hosting context to implement AnalyticsSource; otherwise the cast throws
     * ClassCastException on every read.
     */
    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    fun setLabel(labelText: String?) {
        val label: TextView = findViewById(R.id.filterButtonLabel)
        label.text = labelText
    }

    /**
     * Clearing the bag releases what the click binding added to it, tying that binding's lifetime
     * to the injected owner's destroy event.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        filterObserver.clear()
    }
}
