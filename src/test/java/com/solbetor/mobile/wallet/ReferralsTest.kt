/*
 * Exercises the enter-referral-code screen against a local web server started for the "ben-auth"
 * member before each test and stopped after it. submit builds the screen, types a code and taps
 * submit. Results are then read from the activity's shadow, the latest dialog, the field's error
 * or the app's data manager. Claims are answered asynchronously, so tests poll with
 * WalletTestKit.waitFor, which idles the main looper until the condition holds or ten seconds
 * pass. The applied-code modal is built from its own createIntent.
 */
package com.solbetor.mobile.wallet

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.wallet.referral.enterreferralcode.EnterReferralCodeActivity
import com.solbetor.mobile.wallet.referral.invitecodeapplied.InviteCodeAppliedActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.GbWebServer

/** Referrals: a member claims the invite code a friend gave them with the pay services. */
@RunWith(RobolectricTestRunner::class)
class ReferralsTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        // Each test gets a fresh server and preferences pointing the app at it; tearDown stops it
        // so nothing carries into the next test.
        server = WalletTestKit.startServer("ben-auth")
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    /**
     * Returns right after the click, before any server answer, so each caller waits for the
     * outcome it expects.
     */
    private fun submit(code: String): EnterReferralCodeActivity {
        val activity = Robolectric.buildActivity(EnterReferralCodeActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.enterInviteCodeTextInput).setText(code)
        activity.findViewById<TextView>(R.id.submitButton).performClick()
        return activity
    }

    @Test
    fun claimedCodeReturnsItsReferrer() {
        // The code is typed in lower case, yet the result and the stored code are "FRIEND10", so
        // the expected values are upper case.
        val activity = submit("friend10")
        WalletTestKit.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("FRIEND10", shadowOf(activity).resultIntent.getStringExtra("REFERRAL_CODE"))
        assertEquals("Carla", shadowOf(activity).resultIntent.getStringExtra("REFERRAL_NAME"))
        // Besides the activity result, the claimed code is also kept in the data manager delegate.
        assertEquals("FRIEND10", AppComponent.getInstance().dataManagerDelegate.referralCode)
    }

    @Test
    fun backWhileTheCodeIsClaimedKeepsTheScreenForItsResult() {
        val activity = submit("friend10")
        // Back while the claim is in flight does not finish the screen; it finishes later, with
        // the referrer's name in its result.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        WalletTestKit.waitFor { activity.isFinishing }
        assertEquals("Carla", shadowOf(activity).resultIntent.getStringExtra("REFERRAL_NAME"))
    }

    @Test
    fun unknownCodeIsRefusedAsInvalid() {
        val activity = submit("NOPE")
        // A refused code ends in an AlertDialog rather than a finished activity, so the wait keys
        // on that dialog showing.
        WalletTestKit.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(activity.getString(R.string.invalidReferralCodeTitle),
            shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun blankCodeIsNotSent() {
        val activity = submit("   ")
        // Whitespace-only input counts as blank: the field shows the required error, and the
        // absence of any dialog shows no answer was handled.
        assertEquals(activity.getString(R.string.referralCodeRequired),
            activity.findViewById<EditText>(R.id.enterInviteCodeTextInput).error.toString())
        assertTrue(ShadowDialog.getLatestDialog() == null)
    }

    @Test
    fun appliedCodeModalNamesTheReferrer() {
        val intent = InviteCodeAppliedActivity.createIntent(RuntimeEnvironment.getApplication(), "Carla")
        val activity = Robolectric.buildActivity(InviteCodeAppliedActivity::class.java, intent).setup().get()
        // The name given to createIntent is formatted into the description, here "Carla" becoming
        // "Carla's invite code...".
        assertEquals("Carla's invite code was applied to your account.",
            activity.findViewById<TextView>(R.id.referralInviteCodeAppliedDescription).text.toString())
        activity.findViewById<TextView>(R.id.doneBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}
