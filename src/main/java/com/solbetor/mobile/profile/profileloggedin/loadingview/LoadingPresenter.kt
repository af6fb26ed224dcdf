/*
 * Shows or hides a loading indicator based on the profile view model's view state. Building the
 * presenter registers it with the owner's lifecycle. The first onResume then observes viewState
 * and sends LOADING to showLoading and every other value, null included, to hideLoading.
 */
package com.solbetor.mobile.profile.profileloggedin.loadingview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState

class LoadingPresenter(
    private val loadingDelegate: LoadingDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ProfileViewModel
) : DefaultLifecycleObserver {


    private var observing = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The observer is bound to the owner and stays attached through pause and resume, so later
        // resumes return here instead of adding duplicate observers.
        if (observing) return
        observing = true
        viewModel.viewState.observe(lifecycleOwner, Observer {

            if (it == null) {
                loadingDelegate.hideLoading()
                return@Observer
            }

            when(it) {
                ViewState.LOADING -> {
                    loadingDelegate.showLoading()
                }
                else -> {
                    loadingDelegate.hideLoading()
                }
            }
        })
    }
}
