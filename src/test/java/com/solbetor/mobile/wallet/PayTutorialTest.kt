package com.solbetor.mobile.wallet

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pay-at-the-pump tutorial: three steps, Next and Back move through them, Finish on the last ends it. */
@RunWith(RobolectricTestRunner::class)
class PayTutorialTest {
    @Test
    fun stepsThroughToFinish() {
        val activity = Robolectric.buildActivity(MobilePayTutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val next = activity.findViewById<View>(R.id.nextText)
        val finish = activity.findViewById<View>(R.id.finishButton)
        val selected = activity.resources.getDimension(R.dimen.selectedDotSize).toInt()
        assertEquals(selected, activity.findViewById<View>(R.id.stepOneDot).layoutParams.width)

        next.performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(selected, activity.findViewById<View>(R.id.stepTwoDot).layoutParams.width)
        next.performClick()
        assertEquals(2, pager.currentItem)
        // the last step offers Finish instead of Next
        assertEquals(View.GONE, next.visibility)
        assertEquals(View.VISIBLE, finish.visibility)

        activity.onBackPressed()
        assertEquals(1, pager.currentItem)
        assertFalse(activity.isFinishing)
        next.performClick()
        finish.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnTheFirstStepLeaves() {
        val activity = Robolectric.buildActivity(MobilePayTutorialActivity::class.java).setup().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
