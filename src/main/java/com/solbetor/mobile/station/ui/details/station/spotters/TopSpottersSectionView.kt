/*
 * Hosts the top spotters list: on construction it inflates its layout, injects its presenter and
 * lifecycle owner, and registers with that owner's lifecycle. showTopSpotters rebuilds the list,
 * adding one ranked TopSpotterRow per spotter, and every row sends its clicks to the presenter.
 */
package com.solbetor.mobile.station.ui.details.station.spotters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.common.entities.LeaderboardType
import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter
import com.solbetor.mobile.common.ui.station.TopSpotterRow
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R

import javax.inject.Inject

import unnamed.ViewInjector

class TopSpottersSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), TopSpottersSectionContract, DefaultLifecycleObserver {
    @Inject
    lateinit var presenter: TopSpottersSectionPresenter

    @Inject
    lateinit var lifecycleOwner: LifecycleOwner

    init {
        LayoutInflater.from(context).inflate(R.layout.top_spotters_section, this, true)
        orientation = VERTICAL
        // This must come before the next line, because lifecycleOwner is lateinit and only set by
        // injection.
        ViewInjector.inject(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun showTopSpotters(topSpotters: ArrayList<WsTopSpotter>) {
        // Clearing first makes each call replace the list rather than append to it.
        findViewById<LinearLayout>(R.id.topSpottersList).removeAllViews()
        for ((index, spotter) in topSpotters.withIndex()) {
            val row = TopSpotterRow(context)
            // Ranks start at 1: the first element shows rank 1, the third rank 3. Every row uses
            // the PRICE_REPORTS leaderboard type.
            row.bindModel(spotter, index + 1, LeaderboardType.PRICE_REPORTS)
            // The presenter implements TopSpotterRow.RowClickListener, so row taps go to its
            // onRowClick.
            row.setRankedRowModelOnClickListener(presenter)
            findViewById<LinearLayout>(R.id.topSpottersList).addView(row)
        }
    }

    /**
     * The presenter calls this after logging the click, passing the registration check result and
     * the member name.
     */
    interface TopSpottersSectionListener {
        fun onSpotterClicked(isRegistered: Boolean, membername: String)
    }
}
