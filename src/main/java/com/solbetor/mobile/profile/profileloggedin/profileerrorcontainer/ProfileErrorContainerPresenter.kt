/*
 * Shows the profile error container only while the profile view state is ERROR and forwards retry
 * taps to an optional listener. The presenter registers with the owner's lifecycle when built and
 * attaches its viewState observer on the first resume only.
 */
package com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState

class ProfileErrorContainerPresenter(
    private val profileErrorContainerDelegate: ProfileErrorContainerDelegate,
    private val profileViewModel: ProfileViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val listener: ProfileErrorContainerView.ErrorContainerListener?
) : DefaultLifecycleObserver {

    private var isObservingViewState = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Does nothing when the presenter was built without a listener.
     */
    fun notifyRetry() {
        listener?.onRetry()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This flag prevents a second observer on later resumes, since the first one stays
        // attached until the owner is destroyed.
        if (isObservingViewState) return
        isObservingViewState = true
        profileViewModel.viewState.observe(lifecycleOwner, Observer {

            if (it == null) {
                profileErrorContainerDelegate.hideView()
            }

            if (it == ViewState.ERROR) {
                profileErrorContainerDelegate.showView()
            } else {
                profileErrorContainerDelegate.hideView()
            }
        })
    }
}
