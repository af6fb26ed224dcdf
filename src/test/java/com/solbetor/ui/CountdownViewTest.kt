/*
 * Exercises CountdownView, which splits a remaining time into zero-padded hour, minute and second
 * fields and ticks on the main looper. When the countdown ends it shows all zeros and calls the
 * optional listener. An unparseable target date ends the countdown straight away, and
 * setConfiguration hides the seconds container, and then the minutes one as well, depending on the
 * value.
 */
package com.solbetor.ui

import android.view.View
import android.widget.TextView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CountdownViewTest {
    private val view = CountdownView(RuntimeEnvironment.getApplication())
    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheRemainingTimeAndZerosWithTheListenerAtTheEnd() {
        // 3,725,500 ms is 1 h 2 min 5.5 s, so the fields read 01, 02 and 05 and the half second is
        // dropped. A null listener is allowed.
        view.startCountdownIn(3_725_500L, null)
        assertEquals(listOf("01", "02", "05"), listOf(text(R.id.hoursText), text(R.id.minutesText), text(R.id.secondsText)))

        var finished = false
        view.startCountdownIn(1_500L) { finished = true }
        // Two seconds of looper time passes the 1.5 s target, so the final zero tick and the
        // listener have both run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("00", "00", "00"), listOf(text(R.id.hoursText), text(R.id.minutesText), text(R.id.secondsText)))
        assertTrue(finished)
    }

    @Test
    fun anUnparseableTargetFinishesAtOnce() {
        var finished = false
        view.startCountdownAtWithListener("not a date") { finished = true }
        // The listener runs from posted work, so the looper must be idled before the flag is set.
        ShadowLooper.idleMainLooper()
        assertTrue(finished)
    }

    @Test
    fun configurationTwoHidesOnlyTheSecondsAndThreeTheMinutesToo() {
        view.setConfiguration(2)
        assertEquals(View.GONE, view.findViewById<View>(R.id.secondaryContainer).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tertiaryContainer).visibility)
        view.setConfiguration(3)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tertiaryContainer).visibility)
    }
}
