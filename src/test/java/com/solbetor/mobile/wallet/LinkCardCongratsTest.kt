package com.solbetor.mobile.wallet

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.savings.clo.cardmanagement.congrats.LinkCardCongratsActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The card-linked congratulations: a re-linked card is told so, and OK closes the screen. */
@RunWith(RobolectricTestRunner::class)
class LinkCardCongratsTest {
    private fun congrats(isRelink: Boolean) = Robolectric.buildActivity(LinkCardCongratsActivity::class.java,
        LinkCardCongratsActivity.newIntent(RuntimeEnvironment.getApplication(), isRelink)).setup().get()

    @Test
    fun relinkedCardIsToldSoAndOkCloses() {
        val activity = congrats(true)
        assertEquals(activity.getString(R.string.relink_success_title), activity.findViewById<TextView>(R.id.linkSuccessTitle).text.toString())
        activity.findViewById<View>(R.id.okButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.link_success_title),
            congrats(false).findViewById<TextView>(R.id.linkSuccessTitle).text.toString())
    }
}
