/*
 * Shows or hides a registration prompt and forwards its button clicks. Constructing the presenter
 * registers it with the owner's lifecycle; once that lifecycle reaches created, it starts
 * observing the profile view state and toggles the delegate with each emitted value. Each click
 * handler first sends a tracking label and then calls the matching listener action, so with a null
 * listener every click does nothing.
 */
package com.solbetor.mobile.win.points.registration

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState

class PointsRegistrationPresenter(
    private val delegate: FilterSectionView,
    private val profileViewModel: ProfileViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val listener: PointsRegistrationView.PointsRegistrationListener?
) : DefaultLifecycleObserver {

    // Only logged-out users see the registration prompt
    private val stateObserver = Observer<ViewState> { viewState ->
        if (viewState == ViewState.NOT_LOGGED_IN) {
            delegate.show()
        } else {
            // Every other state lands here, as does a null value, because the equality check
            // fails.
            delegate.hide()
        }
    }

    init {
        // The lifecycle calls onCreate once the owner is created; if the owner is already past
        // that, the event is delivered on registration.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Updates are bound to lifecycleOwner rather than the callback argument; they are the same
        // object here because the presenter registers only with it.
        profileViewModel.viewState.observe(lifecycleOwner, stateObserver)
    }

    fun onSignUpWithEmailClick() {
        listener?.trackClick("Button")
        listener?.onSignUpWithEmail()
    }

    fun onLoginHereClick() {
        // The login click goes to trackLoginClick. The sign-up buttons use trackClick.
        listener?.trackLoginClick("Button")
        listener?.onLoginHere()
    }

    fun onFacebookButtonClick() {
        // The label tells the social buttons apart.
        listener?.trackClick("Facebook_Button")
        listener?.onFacebookSignUp()
    }

    fun onGoogleButtonClick() {
        listener?.trackClick("Google_Button")
        listener?.onGoogleSignUp()
    }
}
