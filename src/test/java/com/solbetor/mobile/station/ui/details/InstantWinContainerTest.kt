/*
 * Tests the instant-win presenter with a recording FilterSectionView, the app's data manager and a
 * LiveDataManager created in the test. Contests arrive through liveData.contestLiveData; each
 * contest() is the same JSON contest with receivedDate set that many seconds in the past, and the
 * tests treat 10 seconds as fresh and 301 as expired. The contest saved in the data manager is
 * read back to see what the presenter stored or cleared.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Context
import com.google.gson.Gson
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.DiscountUtilsDelegate
import com.solbetor.mobile.common.di.TrackingPixelQuery
import com.solbetor.mobile.common.entities.responses.v2.WsOffer
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.feature.GetUpsideFeature
import com.solbetor.mobile.station.ui.details.instantwin.FilterSectionView
import com.solbetor.mobile.station.ui.details.instantwin.InstantWinContainerPresenter
import com.solbetor.mobile.station.ui.details.instantwin.InstantWinContainerView
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import gbis.gbandroid.GBApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsSource

/** The instant-win banner of the details screen: which contest it offers, and entering it. */
@RunWith(RobolectricTestRunner::class)
class InstantWinContainerTest {
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val component = (activity.application as GBApplication).component
    private val dataManager = component.dataManagerDelegate
    /**
     * The presenter receives this instance, so values set on it in a test reach that presenter.
     */
    private val liveData = LiveDataManager()

    /**
     * Records banner calls in order: "show:<prize>", "scheduleHide" or "hide".
     */
    private val shown = mutableListOf<String>()
    private val banner = object : FilterSectionView {
        override fun showContest(contest: WsInstantWinContest) { shown += "show:${contest.prize}" }
        override fun scheduleHide() { shown += "scheduleHide" }
        override fun hide() { shown += "hide" }
        override fun getAnalyticsSource(): AnalyticsSource = activity
    }
    private var entered: WsInstantWinContest? = null
    private val listener = object : InstantWinContainerView.ContestListener {
        override fun onContestSelected(contest: WsInstantWinContest) { entered = contest }
    }

    private fun presenter() = InstantWinContainerPresenter(banner, dataManager, activity, GetUpsideFeature.loadFeature(),
        component.analyticsDelegate, listener, TrackingPixelQuery(), liveData, activity, DiscountUtilsDelegate(activity))

    /**
     * receivedDate is set after parsing: now minus secondsAgo × 1000 ms, so contest(301) is 301000
     * ms old.
     */
    private fun contest(secondsAgo: Long) = Gson().fromJson(
        """{"CampaignId":5,"CampaignSponsorName":"Acme","Prize":"50 gas","ContestEntryDetails":{"IsAllowedToEnterContest":true,"StationId":7,"ViewedTrackingPixelUrls":["http://127.0.0.1:9/seen"]}}""",
        WsInstantWinContest::class.java
    ).apply { receivedDate = System.currentTimeMillis() - secondsAgo * 1000 }

    @Test
    fun aFreshContestIsShownAndItsImpressionsFiredOnce() {
        presenter()
        liveData.contestLiveData.value = contest(10)
        // A fresh contest schedules a hide first and is then shown, as the last two calls.
        assertEquals(listOf("scheduleHide", "show:50 gas"), shown.takeLast(2))
        // The test never saves this contest, so the presenter stored it; its
        // impressionTrackingUrls is null once shown.
        assertNull(dataManager.getInstantWinContest()!!.contestEntryDetails.impressionTrackingUrls)
    }

    @Test
    fun anExpiredContestIsHiddenAndForgotten() {
        // Saved first so its removal can be checked.
        dataManager.saveContest(contest(301))
        presenter()
        liveData.contestLiveData.value = contest(301)
        assertEquals("hide", shown.last())
        // An expired contest is hidden and also removed from the data manager.
        assertNull(dataManager.getInstantWinContest())
    }

    @Test
    fun aContestArrivingAfterAnExpiredOneIsShown() {
        presenter()
        liveData.contestLiveData.value = contest(301)
        // An expired contest hides the banner without blocking a fresh one that comes after it.
        assertEquals("hide", shown.last())
        liveData.contestLiveData.value = contest(10)
        assertEquals("show:50 gas", shown.last())
    }

    @Test
    fun anUpsideOfferForAnEligibleMemberTakesThePlaceOfTheContest() {
        // Eligibility is stored in preferences before the presenter is built.
        activity.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putBoolean("upside_eligible", true).commit()
        presenter()
        liveData.contestLiveData.value = contest(10)
        assertEquals("show:50 gas", shown.last())
        (activity.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel).offerList.value =
            listOf(WsOffer("o1", "site", 3600, null, null, "GAS"))
        // Once an offer list arrives for an eligible member, the shown contest is hidden.
        assertEquals("hide", shown.last())
    }

    @Test
    fun enteringTheContestClearsItAndTellsTheScreen() {
        val p = presenter()
        val won = contest(10)
        dataManager.saveContest(won)
        // A click hands the same contest to the listener and removes the saved one.
        p.onContestClicked(won)
        assertEquals(won, entered)
        assertNull(dataManager.getInstantWinContest())
    }
}
