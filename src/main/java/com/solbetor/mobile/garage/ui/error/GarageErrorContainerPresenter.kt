/*
 * Shows or hides an error view from the garage view model's state and relays retry taps to a
 * listener. It registers itself with the owner's lifecycle on construction, subscribes to the
 * state in onCreate, and drops the listener in onDestroy.
 */
package com.solbetor.mobile.garage.ui.error

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import com.solbetor.mobile.garage.ui.error.GarageErrorContainerView.RetryListener

/**
 * Presenter for the GarageErrorContainerView.
 */
internal class GarageErrorContainerPresenter(
    val view: GarageErrorContainerDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: GarageViewModel,
    private var retryListener: RetryListener?
) : DefaultLifecycleObserver {

    /** Shows the view when the garage is in the error state, hides it otherwise. */
    private val stateObserver = Observer<ViewState> { state ->
        if (state != null) {
            when (state) {
                // The early return skips the hide below, so only ERROR leaves the view visible;
                // null and every other state fall through to hide.
                ViewState.ERROR -> {
                    view.show()
                    return@Observer
                }
                else -> {}
            }
        }

        view.hide()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        retryListener = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModel.viewState.observe(lifecycleOwner, stateObserver)
    }

    fun notifyRetry() {
        retryListener?.onRetry()
    }
}
