/*
 * Tests the parking search filters screen over the filters stored in ParkingFiltersRepository. The
 * test saves filters, opens the screen, and then checks the list, the count on the action button
 * and the stored selection. stored() turns the repository's LiveData into a plain list by
 * observing it and waiting for a value, so each call reads the current stored state. With nothing
 * stored, the screen shows an error toast and finishes.
 */
package com.solbetor.mobile.parking

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.parking.search.filters.ParkingFiltersActivity
import com.solbetor.mobile.parking.search.filters.database.ParkingFiltersRepository
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import servers.waitFor
import unnamed.ViewIds2

/** The parking search filters: the stored filters by section, a tap chooses one, "Clear" unchooses all; none stored closes. */
@RunWith(RobolectricTestRunner::class)
class ParkingFiltersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new repository is created on each access, over the same application context.
     */
    private val repository get() = ParkingFiltersRepository(app)

    private fun open() = Robolectric.buildActivity(ParkingFiltersActivity::class.java, ParkingFiltersActivity.createIntent(app)).setup().get()

    private fun stored() = repository.getFilters().let { live ->
        var value: List<ParkingFilter>? = null
        // observeForever needs no lifecycle owner; the observer added here is never removed.
        live.observeForever { value = it }
        waitFor { value != null }
        value!!
    }

    @Test
    fun filtersShowBySectionAndATapChoosesOne() {
        listOf(ParkingFilter("f1", "Valet", "Amenities", false), ParkingFilter("f2", "Covered", "Amenities", true),
            ParkingFilter("f3", "Garage", "Type", false)).forEach { repository.saveFilter(it).subscribeOn(Schedulers.io()).blockingAwait() }
        val screen = open()
        val list = screen.findViewById<RecyclerView>(ViewIds2.recyclerView)
        // Five items for three filters in two sections. The 0s fall where each section starts,
        // ahead of its two filters and its one filter.
        waitFor { list.adapter!!.itemCount == 5 }
        assertEquals(listOf(0, 1, 1, 0, 1), (0 until 5).map { list.adapter!!.getItemViewType(it) })
        // Only one filter is saved as selected, so the count is 1.
        assertEquals("Show results (1 filters)", screen.findViewById<Button>(ViewIds2.actionButton).text.toString())

        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        // Tapping the item at adapter position 2 leaves two stored filters selected, and the
        // button then reads 2.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { stored().count { it.isSelected } == 2 }
        waitFor { screen.findViewById<Button>(ViewIds2.actionButton).text.toString() == "Show results (2 filters)" }

        // Clearing goes straight through the presenter and unselects every stored filter; the
        // action button then finishes the screen.
        screen.presenter.clearFilters()
        waitFor { stored().none { it.isSelected } }
        screen.findViewById<Button>(ViewIds2.actionButton).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun noStoredFiltersShowTheErrorAndClose() {
        val screen = open()
        // With an empty store, the screen closes on its own and shows the unavailable toast.
        waitFor { screen.isFinishing }
        assertEquals(app.getString(unnamed.ParkingStrings.Parking_Search_Unavailable), ShadowToast.getTextOfLatestToast())
    }
}
