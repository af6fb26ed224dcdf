/*
 * Runs the debug tools screen with local web services supplied by a JUnit rule, reaching it the
 * way the app does. The openFromAbout helper opens the about screen, taps its debug button, picks
 * the sheet row and builds the tools from the intent that tap started. Tests flip switches and
 * pick dialog items, then check the shared data manager, the intents started, or a second instance
 * of the screen. Every click goes through an extension that drains the main looper afterwards. An
 * @After step clears forced experiment variants so feature switches set in one test don't carry
 * into the next.
 */
package com.solbetor.mobile.profile.settings.debugtools

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.aboutgasbuddy.AboutSolbeTorActivity
import com.solbetor.mobile.profile.settings.debugtools.features.DebugFeatureApiActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The debug tools, as the about screen's debug sheet opens them, and the debug screens they open. */
@RunWith(RobolectricTestRunner::class)
class DebugToolsActivityTest {
    /**
     * A JUnit rule wraps each test; the referral test's sign-in and the referral code it fetches
     * come from these local services.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These are getters, so each use asks the service locator again rather than holding one
     * instance.
     */
    private val dataManager get() = ServiceLocator.get().dataManagerDelegate

    /** The feature switches are forced variants in the experiments store, which outlives a test. */
    @After
    fun clearExperiments() = Experiments.instance.clear()

    /**
     * Runs everything queued on the main looper so that dialogs, label updates and posted work
     * take effect before the next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every tap in these tests goes through this, so whatever the click posts has already run when
     * the test continues.
     */
    private fun View.click() {
        performClick()
        idle()
    }

    /** The about screen's debug button, then the sheet's "Debug tools" row: the debug tools as the app opens them. */
    private fun openFromAbout(): DebugToolsActivity {
        val about = Robolectric.buildActivity(AboutSolbeTorActivity::class.java, AboutSolbeTorActivity.createIntent(app)).setup().get()
        about.findViewById<View>(R.id.debugButton).click()
        // The sheet is found by the "alphaDebug" tag it was shown with; its root view is treated
        // as the container of text rows.
        val sheet = about.supportFragmentManager.findFragmentByTag("alphaDebug") as BottomSheetDialogFragment
        val rows = sheet.requireView() as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "Debug tools" }.click()
        // Under Robolectric the row tap only records the intent; the test checks its target class
        // and then builds the debug tools from that same intent, extras included.
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(DebugToolsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(DebugToolsActivity::class.java, intent).setup().get()
    }

    private fun DebugToolsActivity.switch(id: Int) = findViewById<SwitchCompat>(id)

    @Test
    fun switchesAreKeptAndOnlyOneNagDialogIsForced() {
        val tools = openFromAbout()
        tools.switch(R.id.activity_debug_tools_sign_up_dialog_switch).isChecked = true
        assertTrue(dataManager.isSignUpNagForced())
        // Turning the rate dialog on unchecks the sign-up switch and clears its forced flag,
        // because only one nag dialog can be forced at a time.
        tools.switch(R.id.activity_debug_tools_rate_dialog_switch).isChecked = true
        assertFalse(tools.switch(R.id.activity_debug_tools_sign_up_dialog_switch).isChecked)
        assertFalse(dataManager.isSignUpNagForced())
        assertTrue(dataManager.isRateDialogDebugEnabled())
        tools.switch(R.id.activity_debug_tools_ads_switch).isChecked = true

        // The max-cards row stays hidden until the home screen switch is turned on.
        val maxCards = tools.findViewById<View>(R.id.activity_debug_tools_home_max_cards)
        assertEquals(View.GONE, maxCards.visibility)
        tools.switch(R.id.activity_debug_tools_home_screen_switch).isChecked = true
        assertEquals(View.VISIBLE, maxCards.visibility)
        maxCards.click()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 20, 20)
        // Picking item 20 in the picker stores 200 in the data manager, while this screen's label
        // reads "Unlimited"; a fresh screen reading the stored value shows "200" instead.
        idle()
        assertEquals(200, dataManager.getHomeMaxCards())
        assertEquals("Unlimited", tools.findViewById<TextView>(R.id.activity_debug_tools_home_max_cards_value).text.toString())

        // A second instance built without any intent reads the same stored state, which shows that
        // the switches and the card limit were persisted rather than held by the first screen.
        val again = Robolectric.buildActivity(DebugToolsActivity::class.java).setup().get()
        assertTrue(again.switch(R.id.activity_debug_tools_rate_dialog_switch).isChecked)
        assertTrue(again.switch(R.id.activity_debug_tools_ads_switch).isChecked)
        assertTrue(again.switch(R.id.activity_debug_tools_home_screen_switch).isChecked)
        assertEquals("200", again.findViewById<TextView>(R.id.activity_debug_tools_home_max_cards_value).text.toString())
    }

    @Test
    fun referralCodeIsAskedOfThePayServiceForASignedInMember() {
        val tools = openFromAbout()
        val code = tools.findViewById<TextView>(R.id.activity_debug_tools_wallet_referral_code_text)
        tools.findViewById<View>(R.id.activity_debug_tools_wallet_referral_code_button).click()
        // While signed out, the button answers with only a toast.
        assertEquals("Please Login to get the referral code", ShadowToast.getTextOfLatestToast())

        // After signing in against the local services, the same button fetches the code
        // asynchronously, so the test polls and drains the looper on each pass until the text
        // arrives.
        startAndSignIn("ann", "secret")
        tools.findViewById<View>(R.id.activity_debug_tools_wallet_referral_code_button).click()
        waitFor { idle(); code.text.toString() == "ANNDRIVES" }
        assertEquals("ANNDRIVES", code.text.toString())
    }

    @Test
    fun countryIsChosenAndHomeScreenCardsAreAddedAndKept() {
        // The country is set before the screen opens, so the label is read from it when the screen
        // is created.
        dataManager.country = "US"
        val tools = openFromAbout()
        assertEquals("United States", tools.findViewById<TextView>(R.id.currentCountryLabel).text.toString())
        tools.findViewById<View>(R.id.countryRow).click()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Position 1 in the country list stores "CA" and refreshes the label in place without
        // reopening the screen.
        idle()
        assertEquals("CA", dataManager.country)
        assertEquals("Canada", tools.findViewById<TextView>(R.id.currentCountryLabel).text.toString())

        tools.switch(R.id.activity_debug_tools_home_screen_switch).isChecked = true
        tools.findViewById<View>(R.id.activity_debug_tools_home_screen_settings_button).click()
        val intent = shadowOf(tools).nextStartedActivity
        val controller = Robolectric.buildActivity(HomeScreenDebugSettingsActivity::class.java, intent).setup()
        // Add card opens a dialog of card names; the first name offered is kept so it can be
        // compared with what ends up saved.
        shadowOf(controller.get()).clickMenuItem(R.id.action_add_card)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val offered = dialog.listView.adapter.getItem(0).toString()
        dialog.listView.performItemClick(null, 0, 0)
        idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.home_screen_cards_list)
        assertEquals(1, list.adapter!!.itemCount)
        // The data manager is read only after pausing, and the chosen card is expected to be
        // stored there by then.
        controller.pause()
        assertEquals(listOf(offered), dataManager.getHomeScreenCards().map { it.name })
    }

    @Test
    fun featureSwitchTurnsItsFeatureOnAndTheMessagesScreenCloses() {
        val tools = openFromAbout()
        tools.findViewById<View>(R.id.activity_debug_tools_feature_button).click()
        // The feature screen is built from the intent the button started, so it sees the same
        // experiments store that the asserts read.
        val features = Robolectric.buildActivity(DebugFeatureApiActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get()
        val parking = features.findViewById<SwitchCompat>(R.id.featureApiEnableParking)
        assertFalse(parking.isChecked)
        parking.isChecked = true
        // The switch's effect is drained from the looper before the parking feature is asked
        // whether it is enabled.
        idle()
        assertTrue(ParkingFeature.get().isEnabled())

        tools.findViewById<View>(R.id.activity_debug_tools_debug_toast_button).click()
        val messages = Robolectric.buildActivity(DebugToastsActivity::class.java, shadowOf(tools).nextStartedActivity).setup().get()
        // The messages screen refuses with a toast and is already finishing right after setup, so
        // no further interaction with it is possible.
        assertEquals("Not accessible", ShadowToast.getTextOfLatestToast())
        assertTrue(messages.isFinishing)
    }
}
