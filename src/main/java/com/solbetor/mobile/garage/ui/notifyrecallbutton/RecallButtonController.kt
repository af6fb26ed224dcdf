package com.solbetor.mobile.garage.ui.notifyrecallbutton

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState

/**
 * Offers recall notifications while the garage shows vehicles and the member would not get them yet (logged out or
 * notifications off); a tap goes to the listener (the garage presenter's notify flow).
 */
class RecallButtonController(
    private val view: RecallButtonView,
    private val lifecycleOwner: LifecycleOwner,
    private val dataManagerDelegate: DataManagerDelegate,
    private val garageViewModel: GarageViewModel,
    private var listener: NotifyRecallButtonView.Listener?
) : DefaultLifecycleObserver {

    private val stateObserver = Observer<ViewState> { update() }

    init {
        garageViewModel.viewState.observe(lifecycleOwner, stateObserver)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /** Notifications may have been turned on in the settings meanwhile. */
    override fun onResume(owner: LifecycleOwner) = update()

    override fun onDestroy(owner: LifecycleOwner) {
        listener = null
    }

    private fun update() {
        val offer = !dataManagerDelegate.isLoggedIn() || !view.isNotificationEnabled
        if (garageViewModel.viewState.value == ViewState.SUCCESS_VEHICLES && offer) view.show() else view.hide()
    }

    fun handleClick() {
        listener?.onClicked()
    }
}
