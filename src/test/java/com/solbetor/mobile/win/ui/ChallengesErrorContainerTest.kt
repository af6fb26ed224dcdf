/*
 * Checks that ChallengesErrorContainer's message, button text, error id and visibility survive
 * onSaveInstanceState and onRestoreInstanceState into a new instance. It also checks that the
 * button passes the set error id to the listener.
 */
package com.solbetor.mobile.win.ui

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.ErrorType
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChallengesErrorContainerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun itsTextsErrorAndVisibilitySurviveASaveAndRestore() {
        val shown = ChallengesErrorContainer(context)
        shown.setMessage("No connection")
        shown.setButtonText("retry")
        shown.setErrorId(ErrorType.NoNetworkConnectivity)
        shown.visibility = View.GONE
        // The saved state goes into a fresh container, so only what the state carries can pass the
        // assertions.
        val state = shown.onSaveInstanceState()

        val restored = ChallengesErrorContainer(context)
        restored.onRestoreInstanceState(state)
        assertEquals("No connection", restored.findViewById<TextView>(R.id.errorMessage).text.toString())
        // The button text was set as "retry" and reads back as "RETRY".
        assertEquals("RETRY", restored.findViewById<TextView>(R.id.errorButton).text.toString())
        assertEquals(ErrorType.NoNetworkConnectivity, restored.errorId)
        assertEquals(View.GONE, restored.visibility)
    }

    @Test
    fun theButtonReportsTheErrorToTheListener() {
        val container = ChallengesErrorContainer(context)
        container.setErrorId(ErrorType.NoNetworkConnectivity)
        var reported: ErrorType? = null
        // The second lambda argument is the error id set just before.
        container.setErrorContainerListener { _, errorId -> reported = errorId }
        container.findViewById<View>(R.id.errorButton).performClick()
        assertEquals(ErrorType.NoNetworkConnectivity, reported)
    }
}
