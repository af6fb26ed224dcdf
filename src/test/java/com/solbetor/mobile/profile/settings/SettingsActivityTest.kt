/*
 * Robolectric tests for the settings screens. The main settings activity is opened with the intent
 * that the settings deep link resolves to. Preferences are clicked by their key string on the
 * fragment in the settings container, and the main looper is idled after each click. The tests
 * follow rows to the notifications and about screens, walk into the location privacy page to flip
 * the consent switch, and open the about screen under the Canadian locale. The default locale is
 * saved when the test object is created and restored after each test.
 */
package com.solbetor.mobile.profile.settings

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.solbetor.mobile.common.di.MainDeepLinkDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.aboutgasbuddy.AboutSolbeTorActivity
import com.solbetor.mobile.profile.settings.notifications.NotificationsActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The default is captured when the test object is created so that the After hook can undo the
     * about test's Locale.setDefault; the default is JVM-wide and would otherwise leak into later
     * tests.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** As the drawer's settings row opens it: the app's settings deep link. */
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java,
        MainDeepLinkDelegate(ServiceLocator.get().intentDelegate, ServiceLocator.get().getDataManagerDelegate()).getDeepLinkIntent(context, "solbetor://settings")).setup().get()

    /**
     * Returns whichever PreferenceFragmentCompat currently sits in the settings container, so
     * after navigation this is the nested page.
     */
    private fun SettingsActivity.page() =
        supportFragmentManager.findFragmentById(R.id.activity_settings_fragment) as PreferenceFragmentCompat

    /**
     * Looks the preference up by its key string, so a missing key fails with a
     * NullPointerException. Idling lets the navigation or activity start caused by the click run.
     */
    private fun SettingsActivity.click(keyId: Int) {
        page().findPreference<Preference>(getString(keyId))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theMainPageOpensTheSettingsScreens() {
        val activity = open()
        activity.click(R.string.settings_notifications_key)
        assertEquals(NotificationsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.click(R.string.settings_about_key)
        assertEquals(AboutSolbeTorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun locationPrivacySwitchTurnsTheSharingConsentOnAndOff() {
        val dataManager = ServiceLocator.get().dataManagerDelegate
        // The consent starts at NO_ACTION, and the switch is expected to begin unchecked.
        dataManager.setCuebiqConsent(CuebiqConsent.NO_ACTION)
        val activity = open()
        activity.click(R.string.settings_location_key)
        assertEquals("Location Usage", activity.supportActionBar?.title)
        activity.click(R.string.location_usage_privacy_key)
        assertEquals("Location Privacy", activity.supportActionBar?.title)

        val switch = activity.page().findPreference<SwitchPreference>(activity.getString(R.string.location_tracking_switch_key))!!
        assertEquals(false, switch.isChecked)
        // The first click must record ACCEPTED and the second DENIED, not a return to NO_ACTION.
        activity.click(R.string.location_tracking_switch_key)
        assertEquals(CuebiqConsent.ACCEPTED, dataManager.cuebiqConsent)
        activity.click(R.string.location_tracking_switch_key)
        assertEquals(CuebiqConsent.DENIED, dataManager.cuebiqConsent)

        // Going back pops the privacy page, so the title returns to the previous page's.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Location Usage", activity.supportActionBar?.title)
    }

    @Test
    fun aboutOpensTheRegionsTermsAndShowsDoNotSellOnlyInTheUnitedStates() {
        // Locale.CANADA has the country code CA; under it the about screen hides the do-not-sell
        // row and its terms link carries "/Terms/CAN".
        Locale.setDefault(Locale.CANADA)
        val activity = Robolectric.buildActivity(AboutSolbeTorActivity::class.java, AboutSolbeTorActivity.createIntent(context)).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.doNotSellPIRow).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.contestRegulationRow).visibility)
        activity.findViewById<View>(R.id.termsAndConditionsRow).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // The extras bundle is searched as text, and that same text serves as the failure message.
        assertTrue(started.extras.toString(), started.extras.toString().contains("/Terms/CAN"))
        // the in-app web page opens on them
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertTrue(shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl!!.contains("/Terms/CAN"))
    }
}
