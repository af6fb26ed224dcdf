/*
 * Binds PointsRegistrationView to a ProfileViewModel through a hand-made LifecycleOwner. The
 * view's visibility follows viewState, and its four buttons route to the listener. Each button's
 * track call comes before its action, which the ordered calls list checks.
 */
package com.solbetor.mobile.win.points.registration

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.ViewState
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PointsRegistrationViewTest {
    /**
     * Moving this registry to RESUMED after bind makes the LiveData observers active. Values set
     * from then on are delivered at once.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    /**
     * Keeps the order of calls, so the assertion checks that each track comes before its action.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : PointsRegistrationView.PointsRegistrationListener {
        override fun onSignUpWithEmail() { calls += "email" }
        override fun onLoginHere() { calls += "login" }
        override fun trackClick(label: String) { calls += "track:$label" }
        override fun trackLoginClick(label: String) { calls += "trackLogin:$label" }
        override fun onFacebookSignUp() { calls += "facebook" }
        override fun onGoogleSignUp() { calls += "google" }
    }

    @Test
    fun showsOnlyToLoggedOutMembersAndRoutesEachButton() {
        val viewModel = ProfileViewModel()
        val view = PointsRegistrationView(RuntimeEnvironment.getApplication())
        view.bind(viewModel, owner, listener)
        owner.registry.currentState = Lifecycle.State.RESUMED

        // NOT_LOGGED_IN shows the view; SUCCESS hides it.
        viewModel.viewState.value = ViewState.NOT_LOGGED_IN
        assertEquals(View.VISIBLE, view.visibility)
        viewModel.viewState.value = ViewState.SUCCESS
        assertEquals(View.GONE, view.visibility)

        view.findViewById<View>(R.id.pointsRegistrationTitleSignUpWithEmailButton).performClick()
        // Idling runs anything the click posted before the next click.
        ShadowLooper.idleMainLooper()
        view.findViewById<View>(R.id.pointsRegistrationLoginHereButton).performClick()
        ShadowLooper.idleMainLooper()
        // The first social button is Facebook's, the second Google's.
        view.findViewById<View>(R.id.first_social_button).performClick()
        view.findViewById<View>(R.id.second_social_button).performClick()
        // Four pairs: a track label, then the matching action.
        assertEquals(listOf("track:Button", "email", "trackLogin:Button", "login",
            "track:Facebook_Button", "facebook", "track:Google_Button", "google"), calls)
    }
}
