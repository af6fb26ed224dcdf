/*
 * Robolectric tests that bind single profile views directly to their view models and to a
 * hand-driven lifecycle owner, with no activity and no network. Each test binds first, then moves
 * the owner to RESUMED so the LiveData observers become active. It then sets view model values and
 * checks visibility, text and listener calls straight away, because setting a LiveData value on
 * the main thread delivers it at once to active observers. The cases cover the loading and error
 * pair, the entries section and the statistics rows.
 */
package com.solbetor.mobile.profile.profileloggedin

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solbetor.mobile.profile.R
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.Contests
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesView
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.loadingview.LoadingView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.google.gson.Gson
import android.widget.LinearLayout
import com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer.ProfileErrorContainerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileSectionsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun loadingShowsOnlyWhileLoadingAndTheErrorOnlyOnErrorWithRetry() {
        val viewModel = ProfileViewModel()
        val loading = LoadingView(context)
        val error = ProfileErrorContainerView(context)
        var retried = 0
        loading.bind(owner, viewModel)
        error.bindPresenter(viewModel, owner, object : ProfileErrorContainerView.ErrorContainerListener {
            override fun onRetry() { retried++ }
        })
        // Nothing is asserted before this line, because observers whose lifecycle is below STARTED
        // receive no values.
        owner.registry.currentState = Lifecycle.State.RESUMED

        viewModel.viewState.value = ViewState.LOADING
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.GONE, error.visibility)

        viewModel.viewState.value = ViewState.ERROR
        assertEquals(View.GONE, loading.visibility)
        assertEquals(View.VISIBLE, error.visibility)
        // Each click on the retry button must reach the listener once, taking the counter from 0
        // to 1.
        error.findViewById<View>(R.id.retryButton).performClick()
        assertEquals(1, retried)

        viewModel.viewState.value = ViewState.SUCCESS
        assertEquals(View.GONE, loading.visibility)
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun entriesShowTheTicketsAvailableAndHideWithoutContests() {
        val viewModel = EntriesViewModel()
        val entries = EntriesView(context)
        var opened = 0
        entries.bind(viewModel, owner, NetworkUtils(context), object : EntriesView.EntriesViewListener {
            override fun onTrackClick(source: String) {}
            override fun onEntriesClicked() { opened++ }
        })
        owner.registry.currentState = Lifecycle.State.RESUMED

        // A Contests with only ticketsAvailable set is enough for the entries line: a value of 3
        // becomes "You have 3 entries in the next prize draw".
        viewModel.contests.value = Contests().apply {
            ticketsAvailable = 3
        }
        assertEquals(View.VISIBLE, entries.visibility)
        assertEquals("You have 3 entries in the next prize draw",
            entries.findViewById<TextView>(R.id.profileDrawEntriesButton).text.toString())
        entries.findViewById<View>(R.id.profileDrawEntriesButton).performClick()
        assertEquals(1, opened)

        // Null contests must hide the whole section.
        viewModel.contests.value = null
        assertEquals(View.GONE, entries.visibility)
    }

    /**
     * Turns the statistics rows into "name: value" strings in display order, so all the rows can
     * be compared as one list.
     */
    private fun rows(view: ProfileStatisticsView) = view.findViewById<LinearLayout>(R.id.statistics_rows).let { rows ->
        (0 until rows.childCount).map { i ->
            rows.getChildAt(i).findViewById<TextView>(R.id.row_name).text.toString() + ": " +
                rows.getChildAt(i).findViewById<TextView>(R.id.row_value).text
        }
    }

    @Test
    fun anotherMembersStatisticsLeaveOutTheirMonthlyRank() {
        val viewModel = ProfileStatisticsViewModel()
        val view = ProfileStatisticsView(context)
        view.bind(viewModel, owner, NetworkUtils(context))
        owner.registry.currentState = Lifecycle.State.RESUMED
        // A member parsed directly from JSON with totals, ranks and a join date. OverallRank30Days
        // is present, so its absence from the rows shows that it was left out.
        val member = Gson().fromJson("""{"General":{"MemberId":"ann","TotalPoints":12345,"PointsToday":40,
            "OverallRank":7,"OverallRank30Days":3,"ConsecutiveDays":5,"JoinDate":"2020-01-01T00:00:00"}}""", WsMember::class.java)

        // With the pair's flag set to false, the expected rows contain no 30-day rank.
        viewModel.member.value = Pair(member, false)
        val shown = rows(view)
        // The first row is dropped because its value depends on the current date; 12345 is
        // expected with a grouping separator, as "12,345".
        assertEquals(listOf("Total points: 12,345", "Points today: 40", "Overall rank: 7", "Consecutive days: 5"), shown.drop(1))
        // Only the shape of the first row is checked, because the number of years derived from the
        // join date changes with the current date.
        assertEquals(true, shown[0].startsWith("Member for: ") && shown[0].endsWith("years"))

        // A null member must remove every row, leaving an empty list.
        viewModel.member.value = null
        assertEquals(emptyList<String>(), rows(view))
    }
}
