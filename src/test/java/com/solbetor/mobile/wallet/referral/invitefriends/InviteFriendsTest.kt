/*
 * Tests InviteFriendsActivity against the local server. The first test reaches it from
 * ManageAccountActivity's referrals row, waits for the member's code to load, checks the partner
 * program's description and terms, then checks the share chooser and its text. The second test
 * uses a member without a code: a toast reports the error and share starts nothing. The third test
 * drives the contacts permission through RxPermission's own activity, grants it, and checks that a
 * SENDTO intent follows.
 */
package com.solbetor.mobile.wallet.referral.invitefriends

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.account.manage.ManageAccountActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.GbWebServer

/** Invite friends: opened by manage account's referrals, it shows the member's code from the pay services and shares it. */
@RunWith(RobolectricTestRunner::class)
class InviteFriendsTest {
    /**
     * Set by each test; tearDown stops it.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    @Test
    fun manageAccountsReferralsShowTheMembersCodeAndShareIt() {
        server = WalletTestKit.startServer("ann-auth")
        WalletTestKit.runWalletStatusInit()
        val manage = Robolectric.buildActivity(ManageAccountActivity::class.java,
            ManageAccountActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The referrals row starts InviteFriendsActivity directly, so the intent is read right
        // after the click.
        manage.findViewById<View>(R.id.referralsButton).performClick()
        val opened = shadowOf(manage).nextStartedActivity
        assertEquals(InviteFriendsActivity::class.java.name, opened.component?.className)

        // Built from the row's own intent, as the real flow opens it.
        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java, opened).setup().get()
        val code = activity.findViewById<TextView>(R.id.inviteCodeTextView)
        // The code comes from the server asynchronously, so the text stays empty until it arrives.
        WalletTestKit.waitFor { code.text.isNotEmpty() }
        assertEquals("ANNDRIVES", code.text.toString())
        // Ann pays through Shop Your Way, the partner program: its description (the program's 5 cents) and terms
        assertEquals("Friends who join with your code and link Shop Your Way save 5¢/gal on gas.",
            activity.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        val legal = activity.findViewById<TextView>(R.id.legalText)
        // Visibility and text are compared as one pair, so a failure shows both.
        assertEquals(View.VISIBLE to "Shop Your Way terms apply. Learn more", legal.visibility to legal.text.toString())

        activity.findViewById<View>(R.id.shareInviteCodeButton).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real SEND intent in EXTRA_INTENT; the test fails here if it is
        // absent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The code appears both as text and at the end of the link.
        assertEquals("Save on gas with me: join with my invite code ANNDRIVES at https://invite.solbetor.example/ANNDRIVES",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aMemberWithoutACodeIsToldItCouldNotLoadAndNothingIsShared() {
        server = WalletTestKit.startServer("ben-auth")
        WalletTestKit.runWalletStatusInit()
        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java,
            InviteFriendsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // No toast means null here, so the test waits for any toast before checking its text.
        WalletTestKit.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.referrals_error), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.shareInviteCodeButton).performClick()
        // Without a loaded code, the share button starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun inviteNowAsksForTheContactsThenOpensThePicker() {
        // the permission library keeps the first application it saw; this test has its own
        com.vanniktech.rxpermission.RealRxPermission::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The reset just above must happen before this test builds anything that asks for a
        // permission.
        server = WalletTestKit.startServer("ann-auth")
        WalletTestKit.runWalletStatusInit()
        val app = RuntimeEnvironment.getApplication()
        // as on a device, starting an activity the manifest doesn't declare fails
        shadowOf(app).checkActivities(true)
        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java, InviteFriendsActivity.createIntent(app)).setup().get()
        // The invite button is only used once the code has loaded.
        WalletTestKit.waitFor { activity.findViewById<TextView>(R.id.inviteCodeTextView).text.isNotEmpty() }
        activity.findViewById<View>(R.id.inviteNowButton).performClick()
        // RxPermission asks through its own activity; the member allows the contacts
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(com.vanniktech.rxpermission.ShadowActivity::class.java.name, ask?.component?.className)
        shadowOf(app).checkActivities(false) // this host has no messaging app for the picker
        // The library's activity named ShadowActivity is built from its own intent, so its request
        // is really made. The check above is off by now, so the picker started after the grant is
        // recorded instead of failing.
        val system = Robolectric.buildActivity(com.vanniktech.rxpermission.ShadowActivity::class.java, ask).setup().get()
        // The request the library's activity made when it was created, with the permissions and
        // code to answer.
        val request = shadowOf(system).lastRequestedPermission
        // The permissions are granted on the application first, so later permission checks pass;
        // then the result is delivered as the system would deliver it.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        system.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        // peek waits without consuming the intent, so nextStartedActivity below still returns it.
        WalletTestKit.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity.action)
    }
}
