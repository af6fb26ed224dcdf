/*
 * Shows or hides the station search error layout for its presenter. Construction inflates the
 * layout into this frame, injects dependencies, then starts the presenter; showErrorView and
 * hideErrorView are the delegate methods it can call, and getViewModel supplies its ViewModel.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.errorview

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.ui.components.ViewInjector
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.R

class StationSearchErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), ViewModelDelegate, StationSearchErrorDelegate {

    /**
     * Read by presenter.start() right after ViewInjector.inject; if it is still unassigned at that
     * point, Kotlin throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: StationSearchErrorPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.component_station_picker_error_view, this, true)
        ViewInjector.inject(this)
        presenter.start()
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        return if (getContext() is FragmentActivity) {
            ViewModelProviders.of(context as FragmentActivity).get(clazz)
        } else {
            // Without a FragmentActivity context, each call creates a new ViewModel that no
            // ViewModelStore keeps, so state is not shared between calls.
            ViewModelProviders.DefaultFactory(AppComponent.getInstance().getApplication()).create(clazz)
        }
    }

    override fun showErrorView() {
        ViewUtils.show(this)
    }

    override fun hideErrorView() {
        ViewUtils.hide(this)
    }
}
