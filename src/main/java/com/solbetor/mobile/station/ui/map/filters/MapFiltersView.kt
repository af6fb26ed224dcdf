/*
 * Custom frame layout that inflates its filter layout, has its view model and lifecycle owner
 * injected, and switches a filter icon between enabled and disabled drawables as the view model's
 * active-filters value changes. The init block keeps a fixed order of inflate, inject, observe and
 * then load, so the observer is registered before filters are requested.
 */
package com.solbetor.mobile.station.ui.map.filters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import javax.inject.Inject
import dagger.Lazy
import unnamed.ViewBinder

class MapFiltersView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    @Inject
    internal lateinit var _viewModel: Lazy<FilterSectionView>

    /**
     * Deferred so that the Lazy is only read after injection; reading it earlier fails because the
     * lateinit field is unset.
     */
    private val viewModel: FilterSectionView by lazy { _viewModel.get() }

    @Inject
    internal lateinit var lifecycleOwner: LifecycleOwner

    init {
        LayoutInflater.from(context).inflate(StationLayouts.mapFiltersView, this, true)
        // Fills the injected fields before the view model is first used
        ViewBinder.inject(this)
        viewModel.hasActiveFilters().observe(lifecycleOwner, Observer {
            // Null values are ignored and leave the icon as it was.
            it?.let { active ->
                if (active) {
                    showEnabledIcon()
                } else {
                    showDisabledIcon()
                }
            }
        })
        viewModel.loadFilters()
    }

    private fun showEnabledIcon() {
        // The icon is looked up by id on every call instead of being cached.
        findViewById<ImageView>(StationIds.mapFiltersIcon).setImageResource(DrawableRes.filtersEnabled)
    }

    private fun showDisabledIcon() {
        findViewById<ImageView>(StationIds.mapFiltersIcon).setImageResource(DrawableRes.filtersDisabled)
    }
}
