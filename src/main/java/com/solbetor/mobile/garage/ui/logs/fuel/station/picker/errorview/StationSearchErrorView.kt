/*
 * Wraps the inflated station-search error layout in a FrameLayout that callers can show or hide,
 * and gets view models through the delegate that ViewUtils finds for this view. Construction
 * inflates the layout into the view, binds it and then starts the presenter, so the presenter runs
 * as soon as the view exists.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.utils.ViewExtensions
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.LayoutIds
import unnamed.ViewBinder
import unnamed.ViewModelDelegate

class StationSearchErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ViewModelDelegate, FilterSectionView {

    internal lateinit var presenter: StationSearchErrorPresenter

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_station_search_error, this, true)
        ViewBinder.bind(this)
        // The presenter is lateinit, so it must already be assigned by the bind call above;
        // reading it unassigned throws UninitializedPropertyAccessException.
        presenter.start()
    }

    override fun show() {
        ViewExtensions.show(this)
    }

    override fun hide() {
        ViewExtensions.hide(this)
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel =
        ViewUtils.getViewModelDelegate(this).getViewModel(clazz)

    override fun <T : ViewModel> getViewModelFromFactory(
        clazz: Class<T>,
        factory: ViewModelProvider.Factory
    ): ViewModel = ViewUtils.getViewModelDelegate(this).getViewModelFromFactory(clazz, factory)
}
