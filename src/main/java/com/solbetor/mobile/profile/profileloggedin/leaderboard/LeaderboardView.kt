/*
 * A ConstraintLayout card that renders the leaderboard excerpt LeaderboardPresenter chooses.
 * Construction inflates the layout and sizes the view to fill its parent. bind creates the
 * presenter, wires the leaderboard button and registers this view with the lifecycle. The
 * presenter then calls the LeaderboardDelegate methods here to toggle the header, the
 * emptyStateText view and the topRankings container, and to add one TopSpotterRow per member.
 * Click subscriptions are held in disposables, cleared on each stop and rebuilt on each start.
 */
package com.solbetor.mobile.profile.profileloggedin.leaderboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.LeaderboardType
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember
import com.solbetor.mobile.common.ui.station.TopSpotterRow
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.R
import unnamed.DisposableBag

class LeaderboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), LeaderboardDelegate, DefaultLifecycleObserver {

    private var presenter: LeaderboardPresenter? = null
    private val disposables: DisposableBag = DisposableBag()

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_leaderboard, this, true)
        // LayoutParams here is ConstraintLayout.LayoutParams, set on this view itself with both
        // dimensions at MATCH_PARENT.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
    }

    init {
        init()
    }

    fun bind(leaderboardViewModel: LeaderboardViewModel, lifecycleOwner: LifecycleOwner, listener: LeaderboardViewListener) {
        presenter = LeaderboardPresenter(this,
                leaderboardViewModel,
                lifecycleOwner,
                listener)
        ViewUtils.setClickListener(findViewById<TypeFaceTextView>(R.id.leaderboardButton), disposables) {
            presenter?.onLeaderboardButtonClicked()
        }
        // Registering after the presenter exists lets onStart and onStop manage the button
        // subscription. If the owner is already started, onStart runs during this call and rewires
        // the button set up just above.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Clearing first drops the subscriptions held from bind or an earlier start before a new
        // one is added.
        disposables.clear()
        ViewUtils.setClickListener(findViewById<TypeFaceTextView>(R.id.leaderboardButton), disposables) {
            presenter?.onLeaderboardButtonClicked()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        disposables.clear()
    }

    override fun hide() {
        ViewUtils.hideView(this)
    }

    override fun show() {
        ViewUtils.showView(this)
    }

    override fun hideTopSpotterHeader() {
        ViewUtils.hideView(findViewById<LinearLayout>(R.id.topSpotterHeader))
    }

    override fun hideEmptyState() {
        ViewUtils.hideView(findViewById<TypeFaceTextView>(R.id.emptyStateText))
    }

    override fun showEmptyState() {
        ViewUtils.showView(findViewById<TypeFaceTextView>(R.id.emptyStateText))
    }

    override fun clearTopSpotters() {
        val topRankings = findViewById<LinearLayout>(R.id.topRankings)
        // The null check makes clearing a no-op when the layout has no topRankings view.
        if (null != topRankings) {
            topRankings.removeAllViews()
        }
    }

    override fun animateTopSpotters() {
        AnimatorHelper.animate(findViewById<LinearLayout>(R.id.topRankings))
    }

    override fun hideTopSpotterList() {
        ViewUtils.hideView(findViewById<LinearLayout>(R.id.topRankings))
    }

    override fun setUpTopSpotterView(wsLeaderboardMember: WsLeaderboardMember) {
        // Each call appends one row to topRankings, so rows appear in the order the presenter
        // sends them. The row is bound with the member's localRank and the PRICE_REPORTS type. A
        // tap on any row goes to onOwnRowClicked, whichever member the row shows.
        val topSpotterViewUser = TopSpotterRow(context)
        topSpotterViewUser.bindModel(wsLeaderboardMember, wsLeaderboardMember.localRank, LeaderboardType.PRICE_REPORTS)
        topSpotterViewUser.setRankedRowModelOnClickListener(TopSpotterRow.RowClickListener { t, view ->
            presenter?.onOwnRowClicked()
        })
        findViewById<LinearLayout>(R.id.topRankings).addView(topSpotterViewUser)
    }

    override fun showTopSpotterHeader() {
        ViewUtils.showView(findViewById<LinearLayout>(R.id.topSpotterHeader))
    }

    override fun showTopSpotterList() {
        ViewUtils.showView(findViewById<LinearLayout>(R.id.topRankings))
    }

    /**
     * On a row tap the host gets onTrackClick2 with a source tag, then onLeaderboardOpened. The
     * button calls onLeaderboardOpened only. Both pass the stored leaderboard, which may be null.
     */
    interface LeaderboardViewListener {
        fun onTrackClick2(source: String)
        fun onLeaderboardOpened(leaderboard: WsLeaderboard?)
    }

}
