/*
 * Checks the amenities screen started from its intent factory. Names come from the "features" JSON
 * stored in the data_manager preferences, resolved by country code, in the order of the ids
 * passed. A second case starts it with only a country extra and expects it to finish at once.
 */
package com.solbetor.mobile.station.ui.amenities

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.station.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A station's amenities, named from the stored feature types in the station's country. */
@RunWith(RobolectricTestRunner::class)
class AmenitiesActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun listsTheStationsAmenitiesInTheOrderGiven() {
        // commit() writes synchronously, so the data is stored before the activity is set up;
        // feature 3 has a CA local name and 5 has none, so 5 keeps its Name.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("features",
            """[{"Id":3,"Name":"Car wash","LocalNames":[{"CountryCode":"CA","Value":"Lave-auto"}]},
                {"Id":5,"Name":"Restrooms","LocalNames":[]}]""").commit()
        // Ids [5, 3] give Restrooms first, then the local name of 3.
        val activity = Robolectric.buildActivity(AmenitiesActivity::class.java,
            AmenitiesActivity.createIntent(app, listOf(5, 3), "CA")).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.amenities_list)
        // A RecyclerView creates no child rows until measured and laid out; 1000×2000 leaves room
        // for both rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.amenity_name).text.toString() }
        assertEquals(listOf("Restrooms", "Lave-auto"), names)

        activity.findViewById<android.view.View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAmenityIdsTheScreenCloses() {
        // The intent has no amenity id extra at all.
        val activity = Robolectric.buildActivity(AmenitiesActivity::class.java,
            android.content.Intent(app, AmenitiesActivity::class.java).putExtra("stationCountry", "CA")).setup().get()

        assertTrue(activity.isFinishing)
    }
}
