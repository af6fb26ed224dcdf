/*
 * A frame layout that inflates a contest row layout into itself and shows one contest entry by
 * building a new station contest row in its inner container on each bind. Listener binding and
 * validity checks go to an injected presenter, so the lateinit presenter must be injected before
 * those calls.
 */
package com.solbetor.mobile.main.ui.instantwin

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.solbetor.mobile.common.entities.responses.v3.WsContestEntryDetails
import com.solbetor.ui.station.StationListContestRow
import com.solbetor.ui.station.StationListContestRow.ContestRowListener

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.R
import unnamed.ViewBinder

class InstantWinContestRowView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), FilterSectionView {

    @Inject
    internal lateinit var presenter: InstantWinContestPresenter

    init {
        // Attaching the layout to this view lets bindContest find the row container by id.
        LayoutInflater.from(context).inflate(R.layout.contest_row_view, this, true)
        ViewBinder.bind(this)
    }

    /**
     * Throws ClassCastException if the hosting context does not implement AnalyticsSource.
     */
    val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    override fun bindContest(contestEntryDetails: WsContestEntryDetails, listener: ContestRowListener) {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM

        val instantContestRow = StationListContestRow(context)
        instantContestRow.layoutParams = params
        instantContestRow.bindContestEntryDetails(contestEntryDetails)
        instantContestRow.setContestRowListener(listener)

        // Clearing first keeps one row in the container when bindContest runs again.
        this.findViewById<FrameLayout>(R.id.contestStationRowLayout).removeAllViews()
        this.findViewById<FrameLayout>(R.id.contestStationRowLayout).addView(instantContestRow, instantContestRow.layoutParams)
    }

    fun bindListener(listener: ContestRowListener) {
        presenter.bindListener(listener)
    }

    fun checkContestValidity(contestValid: () -> Unit, contestInvalid: () -> Unit) {
        presenter.checkContestValidity(contestValid, contestInvalid)
    }
}
