/*
 * Exercises two savings views placed inside a bare Activity. The error view's retry callback must
 * fire only while the view is attached. The nested scroll view must consume upward pre-scroll from
 * a RecyclerView child only while that list sits at its top, and never from any other kind of
 * target.
 */
package com.solbetor.mobile.savings

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.savings.components.error.SavingsErrorView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavingsHubViewsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own fresh
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun retryRunsTheCallbackSetAfterAttachUntilDetached() {
        val errorView = SavingsErrorView(activity)
        activity.setContentView(errorView)
        var retries = 0
        // The callback is assigned after the view is attached, so the click must pick up the
        // current callback rather than one captured at attach time.
        errorView.retryClickedCallback = { retries++ }
        errorView.findViewById<View>(R.id.retryButton).performClick()
        assertEquals(1, retries)

        activity.setContentView(View(activity)) // detached: its click subscription is released
        errorView.findViewById<View>(R.id.retryButton).performClick()
        assertEquals(1, retries)
    }

    @Test
    fun theOuterViewTakesUpwardScrollOnlyWhileTheListIsAtItsTop() {
        val scrollView = SavingsTabNestedScrollView(activity)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        scrollView.addView(View(activity))
        activity.setContentView(scrollView)

        val atTop = IntArray(2)
        // The second slot of the consumed array receives the vertical scroll the outer view took;
        // the empty list is at its top, so the whole -30 is taken.
        scrollView.onNestedPreScroll(list, 0, -30, atTop, 0)
        assertEquals(-30, atTop[1])

        // downward, with nothing left to scroll in the outer view, the list keeps the scroll
        val down = IntArray(2)
        scrollView.onNestedPreScroll(list, 0, 30, down, 0)
        assertEquals(0, down[1])

        val other = IntArray(2)
        // With a plain View as the target, nothing is consumed, even for an upward scroll.
        scrollView.onNestedPreScroll(View(activity), 0, -30, other, 0)
        assertEquals(0, other[1])
    }
}
