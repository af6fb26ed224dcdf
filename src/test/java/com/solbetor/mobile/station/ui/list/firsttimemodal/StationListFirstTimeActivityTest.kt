/*
 * Tests the first-time fuel type picker, with the test class itself registered on the default
 * EventBus to collect FuelTypeSelectedMessage posts. Each test stores fuel-group JSON, or null, in
 * the "data_manager" preferences before building the screen. The screen then offers one row for
 * each group that has a name for the current country. Picking a row posts that group's id and name
 * and finishes the screen. With no groups stored, no rows are added and the main activity is
 * started.
 */
package com.solbetor.mobile.station.ui.list.firsttimemodal

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.station.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FuelTypeSelectedMessage

@RunWith(RobolectricTestRunner::class)
class StationListFirstTimeActivityTest {
    /**
     * Filled by onEvent; JUnit makes a new instance for each test, so each test starts with an
     * empty list.
     */
    private val posted = mutableListOf<FuelTypeSelectedMessage>()

    @Subscribe
    fun onEvent(message: FuelTypeSelectedMessage) {
        posted += message
    }

    @Before
    fun setUp() = EventBus.getDefault().register(this)

    /**
     * Unregistering after each test stops this instance from collecting posts made in later tests.
     */
    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    private fun storeFuelGroups(json: String?) = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        .edit().putString("fuel_groups", json).commit()

    @Test
    fun offersTheConfiguredFuelTypesAndPostsTheChosenOne() {
        // named for this country (the default one with no stations loaded: USA), so each is offered under that name
        storeFuelGroups("""[{"Id":1,"SortOrder":1,"LocalNames":[{"CountryCode":"USA","Value":"Regular"}]},
            {"Id":4,"SortOrder":2,"LocalNames":[{"CountryCode":"CAN","Value":"Diesel (CA)"},{"CountryCode":"usa","Value":"Diesel"}]},
            {"Id":9,"SortOrder":3,"LocalNames":[{"CountryCode":"CAN","Value":"E85"}]}]""")
        val activity = Robolectric.buildActivity(StationListFirstTimeActivity::class.java).setup().get()

        val rows = activity.findViewById<ViewGroup>(R.id.fuel_types_container)
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.fuelType).text.toString() }
        // Id 9 has only a CAN name and gets no row, while id 4's lowercase "usa" name still
        // matches.
        assertEquals(listOf("Regular", "Diesel"), names)

        rows.getChildAt(1).performClick()

        // Tapping the second row posts exactly one message, with id 4 and name "Diesel".
        assertEquals(listOf(FuelTypeSelectedMessage(4, "Diesel")), posted)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutFuelGroupsTheAppRestarts() {
        storeFuelGroups(null)
        val activity = Robolectric.buildActivity(StationListFirstTimeActivity::class.java).setup().get()

        assertEquals(0, activity.findViewById<ViewGroup>(R.id.fuel_types_container).childCount)
        // The restart shows up as the next started activity's class name.
        assertEquals("com.solbetor.mobile.main.ui.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
