/*
 * Switches the achievements loading indicator according to the shared profile view state.
 * Constructing it registers it on the owner's lifecycle, and onCreate then starts observing
 * viewState.
 */
package com.solbetor.mobile.profile.profileloggedin.achievementsview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState

class AchievementsPresenter(
        private val achievementsDelegate: AchievementsDelegate,
        private val viewModel: ProfileViewModel,
        private val lifecycleOwner: LifecycleOwner,
        private val listener: AchievementsView.AchievementListener?
) : DefaultLifecycleObserver {

    init {
        // If the lifecycle is already past CREATED, onCreate is delivered right away, so observing
        // still begins.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun onDataLoaded() {
        // Reports the fixed values "Button" and "Yes", then closes; with a null listener this does
        // nothing.
        listener?.onAchievementClicked("Button", "Yes")
        listener?.onClose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModel.viewState.observe(lifecycleOwner, Observer {
            when (it) {
                // Any other state, including ERROR and NOT_LOGGED_IN, keeps the loading indicator
                // shown.
                ViewState.SUCCESS -> achievementsDelegate.hideLoading()
                else -> achievementsDelegate.showLoading()
            }
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
