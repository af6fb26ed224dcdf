/*
 * Exercises the top spotters presenter and row view on their own, hosted in
 * DynamicDiscountHowItWorksActivity only for its view models and application component. The
 * presenter gets a contract and a listener that only record what they are told: contract calls
 * land in shown, and the listener's latest call lands in opened. Setting
 * TopSpottersViewModel.topSpotters makes the presenter show or hide the section and pass it the
 * rows. Clicking a TopSpotterRow that is bound to the presenter reaches the listener with a
 * registered flag and the member name.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Context
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.LeaderboardType
import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter
import com.solbetor.mobile.common.ui.station.TopSpotterRow
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionContract
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionPresenter
import com.solbetor.mobile.station.ui.details.station.spotters.TopSpottersSectionView
import com.solbetor.mobile.station.ui.details.viewmodels.TopSpottersViewModel
import gbis.gbandroid.GBApplication
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The top spotters section of the details screen: the station's spotters as ranked rows; a tap opens a profile. */
@RunWith(RobolectricTestRunner::class)
class TopSpottersSectionTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity, view
     * model and empty recording lists.
     */
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val spotters = activity.getViewModel(TopSpottersViewModel::class.java) as TopSpottersViewModel
    private val component = (activity.application as GBApplication).component

    private val shown = mutableListOf<String>()
    private val contract = object : TopSpottersSectionContract {
        override fun hide() { shown += "hide" }
        override fun show() { shown += "show" }
        // Names are appended in list order, so one expected list checks both the call order and
        // the order of the spotters.
        override fun showTopSpotters(topSpotters: ArrayList<WsTopSpotter>) { shown += topSpotters.map { it.memberName } }
    }
    private var opened: Pair<Boolean, String>? = null
    private val listener = object : TopSpottersSectionView.TopSpottersSectionListener {
        override fun onSpotterClicked(isRegistered: Boolean, membername: String) { opened = isRegistered to membername }
    }

    /**
     * The same activity fills three of the constructor's seven parameters.
     */
    private fun presenter() = TopSpottersSectionPresenter(contract, component.dataManagerDelegate, component.analyticsDelegate,
        activity, activity, listener, activity)

    private fun spotter(name: String, days: Int, champ: Boolean = false) =
        Gson().fromJson("""{"Member":{"MemberId":"$name"},"daysReportedInLast30":$days,"isChamp":$champ}""", WsTopSpotter::class.java)

    @Test
    fun spottersShowInOrderAndAnEmptyListHidesTheSection() {
        presenter()
        spotters.topSpotters.value = arrayListOf(spotter("ann", 21, champ = true), spotter("bob", 9))
        // "show" comes before the names, so the section is made visible before it receives the
        // rows.
        assertEquals(listOf("show", "ann", "bob"), shown)
        spotters.topSpotters.value = arrayListOf()
        assertEquals("hide", shown.last())
    }

    @Test
    fun aRowShowsItsRankAndDaysAndATapOpensTheProfileOwnOrNot() {
        // The stored username differs from the row's member only in letter case, yet the tap below
        // reports that row as registered, so the comparison ignores case.
        activity.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("username", "Bob").commit()
        val p = presenter()
        val row = TopSpotterRow(activity)
        // Rank 2 and 9 reported days are passed in, and the checks show them in rank_text and
        // score_text as "2" and "9".
        row.bindModel(spotter("bob", 9), 2, LeaderboardType.PRICE_REPORTS)
        row.setRankedRowModelOnClickListener(p)
        assertEquals("2", row.findViewById<TextView>(R.id.rank_text).text.toString())
        assertEquals("9", row.findViewById<TextView>(R.id.score_text).text.toString())
        row.performClick()
        assertEquals(true to "bob", opened)
        // The same row is rebound to another member and clicked again; the listener now gets false
        // with the new name, so the click follows the row's current model.
        row.bindModel(spotter("ann", 21), 1, LeaderboardType.PRICE_REPORTS)
        row.performClick()
        assertEquals(false to "ann", opened)
    }
}
