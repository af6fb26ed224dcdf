/*
 * Station picker's select button, linking the view to an injected presenter. On construction it
 * inflates its layout, injects and initializes the presenter, then forwards throttled taps to it.
 * The presenter sets the label back through the delegate methods. onDestroy releases the click
 * subscription.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.selectbutton

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_station_picker_select_button.view.stationSelectButton
import unnamed.AppComponent
import unnamed.Destroyable
import unnamed.ResourceIds
import unnamed.RxView
import unnamed.SelectButtonDelegate
import unnamed.SelectButtonPresenter
import unnamed.ViewInjector
import unnamed.ViewModelDelegate
import unnamed.VoidToUnit

/**
 * View class for the "select" button for selected / unselected stations in the station picker
 */
class SelectButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Destroyable, SelectButtonDelegate, ViewModelDelegate {

    /**
     * Holds the click subscription made in init so that onDestroy can release it.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    @Inject
    internal lateinit var presenter: SelectButtonPresenter

    init {
        // Inflating with attachToRoot true makes this frame the parent; it must run before the
        // click wiring, which looks up stationSelectButton among the inflated children.
        LayoutInflater.from(context).inflate(
            ResourceIds.layout.component_station_picker_select_button, this,
            true
        )
        // Injection has to come before presenter.initialize(), since reading the lateinit
        // presenter before it is set throws.
        ViewInjector.inject(this)
        presenter.initialize()
        // throttleFirst passes the first tap and drops any others in the next second, so a double
        // tap triggers one selection.
        compositeDisposable.add(
            RxView.clicks(stationSelectButton).map(VoidToUnit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    presenter.handleStationSelection()
                }
        )
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
    }

    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        // Inside a FragmentActivity the view model is scoped to and reused by that activity;
        // otherwise the default factory builds a new instance on every call.
        return if (context is FragmentActivity) {
            ViewModelProviders.of(context as FragmentActivity).get(clazz)
        } else {
            ViewModelProviders.DefaultFactory(AppComponent.appComponent.app).create(clazz)
        }
    }

    override fun showStationSelectedText() {
        stationSelectButton.text = context.getString(ResourceIds.string.label_station_picker_select_button_select_text)
    }

    override fun showStationUnselectedText() {
        stationSelectButton.text = context.getString(ResourceIds.string.label_station_picker_select_button_unselect_text)
    }

}
