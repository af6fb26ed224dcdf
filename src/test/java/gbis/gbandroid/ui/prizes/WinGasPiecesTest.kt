/*
 * Checks two win-gas pieces on their own: the entries button's label and enabled flag for entries
 * states 1 to 5, and the no-entries view's messages bound from a PrizeResults parsed from JSON.
 */
package gbis.gbandroid.ui.prizes

import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.PrizeResults
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WinGasPiecesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theEntriesButtonIsLabelledAndEnabledByTheEntriesState() {
        val button = GetEntriesButton(context)
        // The same button is set to each state in turn; only states 4 and 5 leave it disabled.
        val states = (1..5).map { state ->
            button.setEntriesState(state)
            button.text.toString() to button.isEnabled
        }
        assertEquals(listOf("Get entries" to true, "Get more entries" to true, "Sign in to enter" to true,
            "Get more entries" to false, "Get entries" to false), states)
    }

    @Test
    fun noEntriesTellsHowManyPricesToReportForTheNextEntry() {
        val view = NoEntriesErrorView(context, Robolectric.buildAttributeSet().build())
        // 130 points, 50 an entry, 20 a report: 20 points (one report) to the next entry
        view.bind(Gson().fromJson("""{"memberInfo": {"points": {"balance": 130}},
            "prizeDraw": {"pointsPerEntry": 50, "pointsPerReport": 20}}""", PrizeResults::class.java))
        // One report takes the singular "price"; the next case uses the plural.
        assertEquals("Report 1 more price to get an entry.",
            view.findViewById<TextView>(R.id.component_win_gas_no_entries_report_prices_text).text.toString())
        // The cost line shows pointsPerEntry as given.
        assertEquals("An entry costs 50 points.",
            view.findViewById<TextView>(R.id.component_win_gas_no_entries_information).text.toString())
        // an exact multiple needs a whole entry's worth: 50 points, three reports
        view.bind(Gson().fromJson("""{"memberInfo": {"points": {"balance": 100}},
            "prizeDraw": {"pointsPerEntry": 50, "pointsPerReport": 20}}""", PrizeResults::class.java))
        // The 50 points at 20 a report give 2.5 reports, rounded up to 3, so the count rounds up
        // rather than down.
        assertEquals("Report 3 more prices to get an entry.",
            view.findViewById<TextView>(R.id.component_win_gas_no_entries_report_prices_text).text.toString())
    }
}
