/*
 * Drives the WinGas info screen in Robolectric. The screen reads its footer text from the
 * "WinGasInfo" key of the JSON stored under "config_strings", and its two buttons open
 * MainActivity on the "Challenges" or "Search" screen through the "extra_screen_to_show" extra.
 * The close image finishes the screen. The config has to be stored before the activity is built,
 * because the footer gets its text during setup.
 */
package com.solbetor.mobile.win.wingas

import android.content.Context
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WinGasInfoActivityTest {
    @Test
    fun showsTheConfiguredInfoAndOpensChallengesThenSearch() {
        val app = RuntimeEnvironment.getApplication()
        // Uses commit() rather than apply() so the write is done before the activity reads the
        // preferences.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("config_strings", """{"WinGasInfo":"One winner every week."}""").commit()
        val activity = Robolectric.buildActivity(WinGasInfoActivity::class.java,
            WinGasInfoActivity.createIntent(app)).setup().get()
        assertEquals("One winner every week.", activity.findViewById<TextView>(R.id.footerView).text.toString())

        activity.findViewById<TextView>(R.id.winGasInfoChallengesButton).performClick()
        // nextStartedActivity takes the started intents off a queue in order, so each tap is
        // checked against only the intent it produced.
        val challenges = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, challenges.component?.className)
        assertEquals("Challenges", challenges.getStringExtra("extra_screen_to_show"))

        activity.findViewById<TextView>(R.id.winGasInfoSearchButton).performClick()
        assertEquals("Search", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))

        // Looked up as a plain View, because all the close control needs here is a click.
        activity.findViewById<android.view.View>(R.id.winGasInfoCloseImage).performClick()
        assertTrue(activity.isFinishing)
    }
}
