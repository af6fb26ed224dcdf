/*
 * Checks claiming an emailed login link under Robolectric against local web services. Before each
 * test, a link is requested through the identity query provider, and the request id and requesting
 * user are saved as the app saves them. The link's code is then read from the server. The claim
 * screen signs in only when the intent's requesting device matches this device's id and the link
 * is unclaimed. A claimed link shows a resend option, and another device's link is left unclaimed.
 * The last test enters through the deep link and the main screen, then opens the profile from the
 * drawer.
 */
package com.solbetor.mobile.authentication.claim

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.login.claim.LoginClaimActivity
import com.solbetor.mobile.authentication.magiclink.MagicLinkSentActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import unnamed.IdentityQueryProvider
import servers.waitFor

/** Claiming a login link sent by email: the link's member signs in on the device that asked for it. */
@RunWith(RobolectricTestRunner::class)
class LoginClaimActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The getter looks the delegate up on each access, so it always reads the current app
     * component.
     */
    private val dataManager get() = AppComponent.getInstance().dataManagerDelegate
    private lateinit var code: String

    @Before
    fun sendLink() {
        // blockingGet waits for the request, so the link exists on the server before the code is
        // read.
        IdentityQueryProvider().requestLoginLinkByEmail("ann@example.com", "request-1", dataManager.deviceId,
            IdentityApi.LoginLinkRequestFlowType.LOGIN).blockingGet()
        dataManager.saveLoginMagicLinkRequestId("request-1")
        dataManager.saveLoginMagicLinkRequestingUserId("ann@example.com")
        // single() fails unless exactly one link was issued.
        code = services.server.loginLinks().single().get("code").asString
    }

    /**
     * The intent carries the code, the address, three empty values and the device that asked for
     * the link.
     */
    private fun open(requestingDevice: String) = Robolectric.buildActivity(LoginClaimActivity::class.java,
        LoginClaimActivity.createIntent(RuntimeEnvironment.getApplication(), code, "ann@example.com", null, null, null, requestingDevice))
        .setup().get()

    @Test
    fun theLinksMemberSignsIn() {
        val activity = open(dataManager.deviceId)
        waitFor { activity.isFinishing }
        // A successful claim finishes with result code 101 and stores the member and auth ids.
        assertEquals(101, shadowOf(activity).resultCode)
        assertTrue(dataManager.isLoggedIn)
        assertEquals("ann", dataManager.memberId)
        assertEquals("ann-auth", dataManager.authId)
        // The saved request id is cleared once the claim succeeds.
        assertNull(dataManager.loginMagicLinkRequestId)
    }

    @Test
    fun aLinkClaimedBeforeIsRefused() {
        // Claims the link once beforehand with other device values, so the screen's own claim is
        // refused.
        IdentityQueryProvider().claimLoginLink(code, "request-1", "phone", "14", "1", "US").toSingle().blockingGet()
        val activity = open(dataManager.deviceId)
        // The container becomes visible only when the claim is refused.
        waitFor { activity.findViewById<View>(R.id.container).visibility == View.VISIBLE }
        assertFalse(activity.isFinishing)
        assertFalse(dataManager.isLoggedIn)
        // Even a refused claim clears the saved request id.
        assertNull(dataManager.loginMagicLinkRequestId)
        // sending again opens the login link screen for the address the link went to
        activity.findViewById<View>(R.id.sendLinkButton).performClick()
        // Resending opens the magic-link-sent screen and finishes this one.
        assertEquals(MagicLinkSentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkAskedForOnAnotherDeviceIsNotClaimed() {
        val activity = open("another-device")
        // Idling lets the screen settle, then the description shows and nothing is claimed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.login_claim_description), activity.findViewById<TextView>(R.id.description).text.toString())
        assertFalse(dataManager.isLoggedIn)
        assertFalse(services.server.loginLinks().single().has("claimed"))
    }
    @Test
    fun theSentLinkOpensTheClaimAndTheDrawerThenOpensTheMembersProfile() {
        // the member taps the link the service sent: the deep link entry hands it to the main screen, which opens the claim
        val link = Robolectric.buildActivity(com.solbetor.ui.deeplinks.DeepLinkActivity::class.java,
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(services.server.loginLinks().single().get("link").asString)))
            .setup().get()
        // The main screen is opened with the intent the deep link activity started.
        val main = com.solbetor.mobile.main.ui.openMainScreen(shadowOf(link).nextStartedActivity)
        // Pops started intents until the claim screen's; first() throws if the sequence ends with
        // no such intent.
        val claim = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == LoginClaimActivity::class.java.name }
        val activity = Robolectric.buildActivity(LoginClaimActivity::class.java, claim).setup().get()
        waitFor { activity.isFinishing }
        assertTrue(dataManager.isLoggedIn)
        // the member is stored as a password sign-in stores it: the drawer's profile row opens the profile
        val again = com.solbetor.mobile.main.ui.openMainScreen()
        again.findViewById<View>(gbis.gbandroid.R.id.profileRow).performClick()
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity }
            .any { it.component?.className == com.solbetor.mobile.profile.profileloggedin.ProfileActivity::class.java.name })
    }
}
