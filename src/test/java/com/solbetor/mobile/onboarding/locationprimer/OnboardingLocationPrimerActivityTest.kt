/*
 * Drives the location primer end to end: it is reached from the main screen's prompt, its view
 * model picks the content type from the stored consent state, and its buttons write the consent
 * choice to the data manager. primerFromHome captures the intent the main screen starts and builds
 * the primer from it, so the primer gets the extras the app sent. After a back press, the stored
 * DENIED state and the dismissed flag make a freshly built primer show the reprompt content. The
 * last test builds the view model directly to reach the branch without location sharing.
 */
package com.solbetor.mobile.onboarding.locationprimer

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.feature.CuebiqFeature
import com.solbetor.mobile.common.feature.LocationAccessFeature
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The location primer, opened by the main screen's location-sharing prompt: accept, or back to say no. */
@RunWith(RobolectricTestRunner::class)
class OnboardingLocationPrimerActivityTest {
    @get:Rule
    val services = servers.LocalWebServices()

    /**
     * This is a getter rather than a stored value, so each access reads the data manager from the
     * current app component.
     */
    private val dataManager get() = AppComponent.getInstance().dataManagerDelegate

    /** The main screen's prompt opens the primer: the screen it started. */
    private fun primerFromHome(): OnboardingLocationPrimerActivity {
        val main = openMainScreen()
        // The loop keeps idling the main looper, sleeping 10 ms between checks, until the primer's
        // intent appears or 3000 ms have passed.
        val end = System.currentTimeMillis() + 3000
        // nextStartedActivity consumes each intent it returns, so any other activities started
        // first are passed over and not seen again.
        var started = shadowOf(main).nextStartedActivity
        while (started?.component?.className != OnboardingLocationPrimerActivity::class.java.name && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
            started = shadowOf(main).nextStartedActivity
        }
        // setup() takes the activity through create, start and resume, so its views and view model
        // are ready to be read.
        return Robolectric.buildActivity(OnboardingLocationPrimerActivity::class.java, started).setup().get()
    }

    @Test
    fun acceptingSharesTheLocationAndAsksForThePermission() {
        val primer = primerFromHome()
        // The first prompt is the sharing primer: the disclaimer is shown and there is no close
        // button.
        assertEquals(ContentType.CuebiqLocationPrimer, primer.viewModel().primerContent.value!!.type)
        assertEquals(View.VISIBLE, primer.findViewById<View>(R.id.disclaimerText).visibility)
        assertEquals(View.GONE, primer.findViewById<View>(R.id.closeButton).visibility)
        // Accept records ACCEPTED, requests fine location and finishes the primer.
        primer.findViewById<TextView>(R.id.acceptButton).performClick()
        assertEquals(CuebiqConsent.ACCEPTED, dataManager.cuebiqConsent)
        assertTrue(shadowOf(primer).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        assertTrue(primer.isFinishing)
    }

    @Test
    fun backSaysNoAndTheNextTimeIsTheReprompt() {
        val primer = primerFromHome()
        // Back counts as a refusal and stores DENIED plus the dismissed flag. That state is what
        // makes the next primer, built here without the home intent, show the reprompt.
        primer.onBackPressed()
        assertTrue(primer.isFinishing)
        assertEquals(CuebiqConsent.DENIED, dataManager.cuebiqConsent)
        assertTrue(dataManager.isCuebiqPromptDismissed)
        val again = Robolectric.buildActivity(OnboardingLocationPrimerActivity::class.java).setup().get()
        assertEquals(ContentType.CuebiqRepromptLocationPrimer, again.viewModel().primerContent.value!!.type)
    }

    @Test
    fun theFirstPromptShowsTheNewUsersTextAndTheRepromptTheExistingUsers() {
        val primer = primerFromHome()
        // The two contents differ in the HTML loaded into the web view, so the test matches a
        // phrase from each.
        assertTrue(shadowOf(primer.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Improve your experience"))
        primer.onBackPressed()
        val again = Robolectric.buildActivity(OnboardingLocationPrimerActivity::class.java).setup().get()
        assertTrue(shadowOf(again.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Serving you better"))
    }

    @Test
    fun withoutLocationSharingItIsTheLocationAccessPrimer() {
        var asked = false
        var recorded = false
        // The view model is built directly with its collaborators. The last two lambdas set asked
        // and recorded, so the test can see whether the permission request and the consent
        // recording ran.
        val viewModel = OnboardingLocationPrimerViewModel(dataManager, false, CuebiqFeature.loadFeature().cuebiqFeaturePayload,
            LocationAccessFeature.get().payload, "US", false, { false }, { asked = true }, { recorded = true })
        assertEquals(ContentType.NoCuebiqLocatoinPrimer, viewModel.primerContent.value!!.type)
        // Accepting asks for the location only: no sharing consent is recorded.
        viewModel.acceptButtonClicked()
        // Accepting only emits RequestPermissionEvent. The permission lambda runs when
        // requestLocationPermission is called, and the consent stays NO_ACTION.
        assertEquals(RequestPermissionEvent, viewModel.events.value)
        viewModel.requestLocationPermission()
        assertTrue(asked)
        assertEquals(CuebiqConsent.NO_ACTION, dataManager.cuebiqConsent)
        assertFalse(recorded)
    }

    /**
     * Unwraps the activity's _viewModel holder with get(), so the tests can read the primer
     * content.
     */
    private fun OnboardingLocationPrimerActivity.viewModel() = _viewModel.get()
}
