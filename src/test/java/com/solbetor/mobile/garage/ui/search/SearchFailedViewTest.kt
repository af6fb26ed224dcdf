/*
 * Checks how the search failure view switches between its two error states. After showErrorState
 * the VIN entry button is gone. After showYearError(1972) the button is visible and the message
 * names that year. The view is built directly on the Robolectric application, with no activity
 * around it.
 */
package com.solbetor.mobile.garage.ui.search

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.garage.ui.search.failed.SearchFailedView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchFailedViewTest {
    @Test
    fun aYearErrorOffersTheVinButtonTheGenericErrorHidesIt() {
        val view = SearchFailedView(RuntimeEnvironment.getApplication())
        view.showErrorState()
        assertEquals(View.GONE, view.findViewById<View>(R.id.enterVinButton).visibility)

        // The year error comes after the generic one, so this also shows that a hidden button can
        // be brought back.
        view.showYearError(1972)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.enterVinButton).visibility)
        assertEquals("No vehicles found for 1972.", view.findViewById<TextView>(R.id.errorMessage).text.toString())
    }
}
