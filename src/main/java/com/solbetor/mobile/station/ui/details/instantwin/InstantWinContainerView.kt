package com.solbetor.mobile.station.ui.details.instantwin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.details.di.DetailsInjectors
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsSource
import unnamed.ViewInjector

/**
 * The instant-win banner of the details screen: the contest's sponsor and prize; a tap enters the
 * contest. Hidden until its presenter shows a contest.
 */
class InstantWinContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), FilterSectionView {

    interface ContestListener {
        fun onContestSelected(contest: WsInstantWinContest)
    }

    internal lateinit var presenter: InstantWinContainerPresenter
    private var contest: WsInstantWinContest? = null
    private val hideRunnable = Runnable { hide() }

    init {
        LayoutInflater.from(context).inflate(StationLayouts.view_instant_win_container, this, true)
        orientation = VERTICAL
        ViewUtils.hide(this)
        ViewInjector.inject(this)
        setOnClickListener { presenter.onContestClicked(contest) }
    }

    override fun showContest(contest: WsInstantWinContest) {
        this.contest = contest
        findViewById<TextView>(StationIds.instantWinSponsor).text = contest.campaignSponsorName
        findViewById<TextView>(StationIds.instantWinPrize).text = contest.prize
        ViewUtils.show(this)
    }

    /** A contest is offered for as long as its presenter shows one: 300 seconds after it arrives. */
    override fun scheduleHide() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, TimeUnit.SECONDS.toMillis(300L))
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    /** The screen the banner sits in. */
    override fun getAnalyticsSource(): AnalyticsSource = DetailsInjectors.host(this)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
    }
}
