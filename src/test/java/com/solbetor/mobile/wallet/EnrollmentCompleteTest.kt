/*
 * Drives the enrolment-complete screen under Robolectric, either with the feature variant set from
 * the JSON in programs or with it left unset, and follows each tap to the activity it starts.
 * configure has to run before complete builds the activity, because the asserted cards are read as
 * soon as setup finishes. tearDown clears the experiments after every test, so a variant set in
 * one test never reaches the next. The sywCard path continues into ShopYourWayEnrollmentActivity.
 * On that page both the bridge DONE call and Back forward a pay_program extra to the next screen.
 */
package com.solbetor.mobile.wallet

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.wallet.payenrollment.congratulations.CongratulationsActivity
import com.solbetor.mobile.wallet.payenrollment.enrollmentcomplete.EnrollmentCompleteActivity
import com.solbetor.mobile.wallet.payenrollment.shopyourway.ShopYourWayEnrollmentActivity
import com.solbetor.mobile.wallet.referral.enterreferralcode.EnterReferralCodeActivity
import com.solbetor.mobile.wallet.referral.invitecodeapplied.InviteCodeAppliedActivity
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EnrollmentConfig

/** Pay enrolment complete: the invite code, the reward program's choice (as configured) and Shop Your Way's page. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentCompleteTest {
    /**
     * The variant payload. terms is the link opened by the disclaimer span, gb fills gbPayCard and
     * syw fills sywCard. syw has no subhead, and the first test expects that card's
     * discountSubhead to be GONE.
     */
    private val programs = """{"terms":"https://example.test/pay/terms",
        "gb":{"head":"Save 5¢/gal","subhead":"Every fill-up","detail":"With the app's own program"},
        "syw":{"head":"Earn 5¢/gal in points","detail":"Shop Your Way points","disclaimer":"http://127.0.0.1/syw/enroll"}}"""

    @After
    fun tearDown() = Experiments.instance.clear()

    /**
     * Turns the EnrollmentConfig.FEATURE variant on with programs as its payload. Tests that skip
     * this call see the screen with no configured programs.
     */
    private fun configure() = Experiments.setVariant(EnrollmentConfig.FEATURE, "on", programs, false, null, false)

    /**
     * The default intent targets the activity with no extras. setup() runs create, start and
     * resume, so views are bound before any assertion.
     */
    private fun complete(intent: Intent = Intent(RuntimeEnvironment.getApplication(), EnrollmentCompleteActivity::class.java)) =
        Robolectric.buildActivity(EnrollmentCompleteActivity::class.java, intent).setup().get()

    /**
     * Both cards use the same discountTitle id, so the lookup is scoped to a card root. A lookup
     * on the activity alone would only ever find the first card's title.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun configuredProgramsAreOfferedAndShopYourWayEnrolsOnItsPage() {
        configure()
        val activity = complete()
        assertEquals("Save 5¢/gal", text(activity.findViewById<View>(R.id.gbPayCard), R.id.discountTitle))
        assertEquals("Earn 5¢/gal in points", text(activity.findViewById<View>(R.id.sywCard), R.id.discountTitle))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sywCard).findViewById<View>(R.id.discountSubhead).visibility)
        // When programs are offered, layoutDone is hidden and the member picks a card instead of
        // pressing Done.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutDone).visibility)
        val label = activity.findViewById<TextView>(R.id.labelDisclaimer)
        (label.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(label) }
        assertEquals("https://example.test/pay/terms", shadowOf(activity).nextStartedActivity.dataString)

        // Picking sywCard starts the program's page and finishes this screen.
        activity.findViewById<View>(R.id.sywCard).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(ShopYourWayEnrollmentActivity::class.java.name, page.component!!.className)
        assertTrue(activity.isFinishing)

        // The started intent is passed on unchanged, so the page is built from exactly what this
        // screen sent.
        val syw = Robolectric.buildActivity(ShopYourWayEnrollmentActivity::class.java, page).setup().get()
        // DONE is invoked on the presenter with null arguments. The page must then forward "SYW"
        // as pay_program and finish.
        syw.presenter.invoke(BridgeMethods.DONE, null, null)
        assertEquals("SYW", shadowOf(syw).nextStartedActivity.getStringExtra("pay_program"))
        assertTrue(syw.isFinishing)
    }

    @Test
    fun leavingShopYourWaysPageKeepsTheAppsProgram() {
        configure()
        val syw = Robolectric.buildActivity(ShopYourWayEnrollmentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShopYourWayEnrollmentActivity::class.java)).setup().get()
        // Back, without DONE, forwards "SolbeTor" as pay_program, so leaving the page keeps the
        // app's own program.
        syw.onBackPressed()
        assertEquals("SolbeTor", shadowOf(syw).nextStartedActivity.getStringExtra("pay_program"))
        assertTrue(syw.isFinishing)
    }

    @Test
    fun withoutShopYourWayDoneSaves() {
        val activity = complete()
        // Without configure the variant is absent, so bottomHalf is hidden and Done goes straight
        // to CongratulationsActivity with the app's program.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomHalf).visibility)
        activity.findViewById<View>(R.id.buttonDone).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CongratulationsActivity::class.java.name, next.component!!.className)
        assertEquals("SolbeTor", next.getStringExtra("pay_program"))
    }

    @Test
    fun anInviteCodeAddedNamesItsSender() {
        val activity = complete()
        activity.findViewById<View>(R.id.addInviteCodeButton).performClick()
        // The referral screen is started for a result, so its answer arrives through receiveResult
        // rather than as a new activity.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EnterReferralCodeActivity::class.java.name, request.intent.component!!.className)
        // RESULT_OK carries REFERRAL_CODE and REFERRAL_NAME. The name ends up in the applied
        // label, the add button hides, and InviteCodeAppliedActivity is started.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("REFERRAL_CODE", "FRIEND10").putExtra("REFERRAL_NAME", "Carla"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.addInviteCodeButton).visibility)
        // The label is looked up from the window's decor view, which finds it anywhere in the
        // window.
        assertEquals("Invite code from Carla applied", text(activity.window.decorView, R.id.inviteCodeAppliedButton))
        assertEquals(InviteCodeAppliedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
