/*
 * Drives the add-vehicle flow and its search screens under Robolectric, with the local vehicle
 * service as backend. The flow test taps the year, make and model selectors on AddVehicleActivity
 * and feeds each search screen's result back by hand with receiveResult. It then checks the extras
 * passed on to CreateVehicleActivity. The search tests open MakeSearchActivity and
 * ModelSearchActivity directly and wait for the service's data. They read rows by creating and
 * binding view holders through the adapter.
 */
package com.solbetor.mobile.garage.ui.addvehicle

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity
import com.solbetor.mobile.garage.ui.modals.nomodels.NoModelsFoundActivity
import com.solbetor.mobile.garage.ui.search.make.MakeSearchActivity
import com.solbetor.mobile.garage.ui.search.model.ModelSearchActivity
import gbis.gbandroid.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** Adding a vehicle by year, make and model: the form, and the make and model searches on the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class AddVehicleActivityTest {
    /**
     * A fresh local service runs for each test and answers the searches' requests.
     */
    @get:Rule
    val services = LocalWebServices()

    /** The list's names (a row's view made and bound as the list would), and a tap on the one named. */
    private fun names(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).mapNotNull { row(list, it) as? TextView }
        .filter { it.id == android.R.id.text1 }.map { it.text.toString() }

    /**
     * Each call makes a new holder, so the view returned is not the one the list shows. As the
     * make-search tap shows, a click on it still reaches the handler set when it was bound.
     */
    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * setup takes the activity through create, start and resume, so its views and first requests
     * are in place when it is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun yearMakeAndModelPickedGoOnToCreatingTheVehicle() {
        val activity = Robolectric.buildActivity(AddVehicleActivity::class.java).setup().get()
        // The make selector stays hidden until a year is chosen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.makeSelector).visibility)
        activity.findViewById<View>(R.id.yearSelector).performClick()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Tapping the year selector fills in the current calendar year.
        assertEquals(year.toString(), activity.findViewById<TextView>(R.id.yearSelector).text.toString())

        activity.findViewById<View>(R.id.makeSelector).performClick()
        // The make search is started for a result, with the chosen year passed as VEHICLE_YEAR.
        val makeSearch = shadowOf(activity).nextStartedActivityForResult
        assertEquals(year, makeSearch.intent.getIntExtra("VEHICLE_YEAR", 0))
        // This stands in for the make search returning Honda with id 7.
        shadowOf(activity).receiveResult(makeSearch.intent, Activity.RESULT_OK,
            Intent().putExtra("MAKE_SEARCH_KEY", "Honda").putExtra("MAKE_ID_KEY", 7))
        assertEquals("Honda", activity.findViewById<TextView>(R.id.makeSelector).text.toString())

        activity.findViewById<View>(R.id.modelSelector).performClick()
        val modelSearch = shadowOf(activity).nextStartedActivityForResult
        // The make id 7 from the make result is passed on as make_id.
        assertEquals(7, modelSearch.intent.getIntExtra("make_id", 0))
        shadowOf(activity).receiveResult(modelSearch.intent, Activity.RESULT_OK, Intent().putExtra("model_name", "Civic").putExtra("model_id", 71))
        // The check button shows only once year, make and model are all chosen.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.checkNowButton).visibility)

        activity.findViewById<View>(R.id.checkNowButton).performClick()
        val create = shadowOf(activity).nextStartedActivity
        // The create screen gets the model name and id taken from the model result.
        assertEquals(CreateVehicleActivity::class.java.name, create.component?.className)
        assertEquals("Civic", create.getStringExtra("extra-vehicle-model"))
        assertEquals(71, create.getIntExtra("extra-vehicle-model-id", 0))
    }

    @Test
    fun theMakeSearchListsTheYearsMakesNarrowedByTheTextAndReturnsTheOnePicked() {
        val search = open(MakeSearchActivity::class.java, MakeSearchActivity.createIntent(RuntimeEnvironment.getApplication(), 2015, true))
        val list = search.findViewById<RecyclerView>(R.id.makeSearchList)
        // The list fills once the service answers, so the test polls until rows appear.
        waitFor { names(list).isNotEmpty() }
        // These are the four makes the local service lists for 2015, in this order.
        assertEquals(listOf("Ford", "Honda", "Mazda", "Tesla"), names(list))

        // Setting the search text narrows the list. Idling the looper lets the filter apply before
        // the rows are read.
        search.findViewById<TextView>(R.id.searchBar).text = "ma"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Mazda"), names(list))
        // Tapping the only remaining row returns that make and closes the search.
        row(list, 0).performClick()
        assertTrue(search.isFinishing)
        assertEquals("Mazda", shadowOf(search).resultIntent.getStringExtra("MAKE_SEARCH_KEY"))
        // Mazda's id from the service, 4, comes back as MAKE_ID_KEY.
        assertEquals(4, shadowOf(search).resultIntent.getIntExtra("MAKE_ID_KEY", 0))
    }

    @Test
    fun theModelSearchListsTheModelsMadeThatYear() {
        // Year 2019 and make id 3, Ford, are passed to the model search.
        val search = open(ModelSearchActivity::class.java, ModelSearchActivity.createIntent(RuntimeEnvironment.getApplication(), 2019, 3, "Ford"))
        val list = search.findViewById<RecyclerView>(R.id.modelSearchList)
        waitFor { names(list).isNotEmpty() }
        // F-150 is the only model the service lists for Ford in 2019.
        assertEquals(listOf("F-150"), names(list))
    }

    @Test
    fun aMakeWithoutModelsThatYearOpensTheNoModelsModal() {
        // Tesla, id 9, has no models in 2015.
        val search = open(ModelSearchActivity::class.java, ModelSearchActivity.createIntent(RuntimeEnvironment.getApplication(), 2015, 9, "Tesla"))
        // With no models, the search closes itself rather than showing an empty list.
        waitFor { search.isFinishing }
        val next = shadowOf(search).nextStartedActivity
        assertEquals(NoModelsFoundActivity::class.java.name, next.component?.className)
        // The no-models modal gets the make name, so it can name the make.
        assertEquals("Tesla", next.getStringExtra("extra-vehicle-make"))
    }
}
