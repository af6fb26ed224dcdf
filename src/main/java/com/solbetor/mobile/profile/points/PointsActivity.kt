/*
 * Runs the points screen. When its views are initialized, it binds the statistics, entries,
 * leaderboard, achievements, error and loading views to their injected view models, passing the
 * activity to each binding. Listener callbacks go one of two ways. Navigation callbacks start
 * another activity through the intent delegate. Retry and tracking callbacks go to the presenter,
 * which reloads the profile or sends an analytics event. The view models are injected as Lazy
 * handles, so none is created until onInitializeViews calls get on it.
 */
package com.solbetor.mobile.profile.points

import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesView
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardView
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel
import com.solbetor.mobile.profile.profileloggedin.achievementsview.AchievementsView
import com.solbetor.mobile.profile.profileloggedin.loadingview.LoadingView
import com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer.ProfileErrorContainerView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import dagger.Lazy

class PointsActivity : BaseActivity(), PointsDelegate,
    LeaderboardView.LeaderboardViewListener,
    EntriesView.EntriesViewListener,
    ProfileErrorContainerView.ErrorContainerListener,
    AchievementsView.AchievementListener {

    /**
     * When the presenter is constructed, it registers itself on its lifecycle owner, so the
     * profile load starts from the presenter's own onCreate and not from this activity.
     */
    @Inject
    lateinit var presenter: PointsPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var entriesViewModel: Lazy<EntriesViewModel>

    @Inject
    lateinit var leaderboadViewModel: Lazy<LeaderboardViewModel>

    @Inject
    lateinit var networkUtilsDelegate: NetworkUtils

    /**
     * In onInitializeViews this handle is only used for the achievements view.
     */
    @Inject
    lateinit var viewModel: Lazy<ProfileViewModel>

    @Inject
    lateinit var profileStatisticsViewModel: Lazy<ProfileStatisticsViewModel>

    /**
     * The error container and the loading view both bind to this one handle, so they react to the
     * same view model.
     */
    @Inject
    lateinit var profileViewModel: Lazy<ProfileViewModel>

    override fun getLayoutId(): Int = R.layout.activity_points

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }


    override fun getAppBarLayout(): AppBarLayout = findViewById(R.id.appBarLayout)

    override fun onEntriesClicked() {
        startActivity(intentDelegate.createWinGasIntent(this))
    }

    /**
     * A null leaderboard opens nothing.
     */
    override fun onLeaderboardOpened(wsLeaderboard: WsLeaderboard?) {
        wsLeaderboard?.let {
            startActivity(intentDelegate.createLeaderboardIntent(this, it))
        }
    }

    /** The achievements section's button: the member's own achievements (as the profile opens them). */
    override fun onClose() {
        startActivity(com.solbetor.mobile.win.achievements.AchievementsActivity.createIntent(this))
    }

    override fun onDestroy() {
        super.onDestroy()

        viewUnbinder.unbind()
    }

    /**
     * Each findViewById call expects the id to exist in activity_points. If it doesn't, calling
     * bind on the null result throws.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()

        findViewById<ProfileStatisticsView>(R.id.profileStatisticsView).
            bind(profileStatisticsViewModel.get(), this, networkUtilsDelegate)
        findViewById<EntriesView>(R.id.entriesView).
            bind(entriesViewModel.get(), this, networkUtilsDelegate, this)
        findViewById<LeaderboardView>(R.id.leaderboardView).
            bind(leaderboadViewModel.get(), this, this)
        findViewById<AchievementsView>(R.id.achievementsView).
            bind(viewModel.get(), this, this)
        findViewById<ProfileErrorContainerView>(R.id.profileErrorContainerView).
            bindPresenter(profileViewModel.get(), this, this)
        findViewById<LoadingView>(R.id.loadingView).
            bind(this, profileViewModel.get())
    }

    /**
     * The error container calls this. The reload first sets the view state back to LOADING, then
     * retries the request or reports ERROR again if offline.
     */
    override fun onRetry() {
        presenter.refresh()
    }

    /**
     * Only records analytics. Navigation for achievements happens in onClose.
     */
    override fun onAchievementClicked(uiSource: String, isOwnProfile: String) {
        presenter.trackAchievementsClicked(uiSource, isOwnProfile)
    }

    override fun onTrackClick(uiSource: String) {
        presenter.trackEnterToWinClicked(uiSource)
    }

    /**
     * Despite the name, this reports a leaderboard click, while onTrackClick reports an
     * enter-to-win click.
     */
    override fun onTrackClick2(uiSource: String) {
        presenter.trackLeaderboardClicked(uiSource)
    }

    /**
     * These are set when the object is constructed.
     */
    override val screenName = "Points"
    override val analyticsContext = "Profile"
}
