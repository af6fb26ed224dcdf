/*
 * Starts the main screen against the local web services and waits until the home tag is on top of
 * the backstack. It then clicks the trips card and expects the backstack's current tag to become
 * the drives tag.
 */
package com.solbetor.mobile.home.ui.sections.trips

import android.content.Intent
import android.view.View
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor

/** The home feed's trips card on the main screen. */
@RunWith(RobolectricTestRunner::class)
class TripsHomeSectionTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun theCardOpensTheDrives() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Waiting for the home tag first means the click happens on the home screen, so the tag
        // change after it can only come from the card.
        waitFor { activity.backstack.currentTag == MainTags.HOME.tag }
        val section = activity.findViewById<TripsHomeSection>(R.id.home_trips_section)
        assertEquals("trips", section.cardName)
        section.findViewById<View>(R.id.tripsCard).performClick()
        assertEquals(MainTags.DRIVES.tag, activity.backstack.currentTag)
    }
}
