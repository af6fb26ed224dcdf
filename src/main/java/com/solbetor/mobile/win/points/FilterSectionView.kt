/*
 * Inflates the points layout and binds its statistics, entries, leaderboard, achievements and
 * error sections to view models taken from the hosting activity, passing itself as their listener.
 * Section callbacks either start another screen through the intent delegate or hand on to the
 * presenter (reload, tracking). Attaching to a window starts the presenter with onAttach. The
 * leaderboard to open is kept from setLeaderboard until showLeaderboard is called.
 */
package com.solbetor.mobile.win.points

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import com.solbetor.mobile.profile.profileloggedin.achievementsview.AchievementsView
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesView
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardView
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel
import com.solbetor.mobile.profile.profileloggedin.loadingview.LoadingView
import com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer.ProfileErrorContainerView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import com.solbetor.mobile.win.achievements.AchievementsActivity
import gbis.gbandroid.R
import unnamed.ViewInjector
import unnamed.ViewModelDelegate

/**
 * The Win tab's points page as [MyPointsPresenter] holds it: the signed-in member's statistics, draw entries,
 * leaderboard and achievements (the profile's sections, on the main screen's view models that the presenter fills), the
 * loading view while the member loads. Its clicks open what the points screen's open.
 */
class FilterSectionView(private val activity: AppCompatActivity) : FrameLayout(activity), LeaderboardView.LeaderboardViewListener,
    EntriesView.EntriesViewListener, ProfileErrorContainerView.ErrorContainerListener, AchievementsView.AchievementListener {
    /**
     * Filled by ViewInjector.inject in init. networkUtilsDelegate is read straight after, so if it
     * is unset, init throws UninitializedPropertyAccessException; presenter must be set before the
     * view is attached.
     */
    lateinit var presenter: MyPointsPresenter
    lateinit var intentDelegate: IntentDelegate
    lateinit var networkUtilsDelegate: NetworkUtils

    private val loading: LoadingView
    /**
     * The last leaderboard handed over by setLeaderboard; it is null until then, and
     * showLeaderboard starts nothing while it is null.
     */
    private var leaderboard: WsLeaderboard? = null

    init {
        LayoutInflater.from(activity).inflate(R.layout.points, this, true)
        loading = findViewById(R.id.pointsLoading)
        // The presenter (made here) observes the member's state at once: the loading view is found first.
        ViewInjector.inject(this)
        // The hosting activity must implement ViewModelDelegate or this cast throws
        // ClassCastException; each getViewModel result is cast to the class asked for.
        val models = activity as ViewModelDelegate
        // This single ProfileViewModel is shared by the achievements section and the error
        // section.
        val profile = models.getViewModel(ProfileViewModel::class.java) as ProfileViewModel
        findViewById<ProfileStatisticsView>(R.id.pointsStatistics)
            .bind(models.getViewModel(ProfileStatisticsViewModel::class.java) as ProfileStatisticsViewModel, activity, networkUtilsDelegate)
        findViewById<EntriesView>(R.id.pointsEntries)
            .bind(models.getViewModel(EntriesViewModel::class.java) as EntriesViewModel, activity, networkUtilsDelegate, this)
        findViewById<LeaderboardView>(R.id.pointsLeaderboard)
            .bind(models.getViewModel(LeaderboardViewModel::class.java) as LeaderboardViewModel, activity, this)
        findViewById<AchievementsView>(R.id.pointsAchievements).bind(profile, activity, this)
        findViewById<ProfileErrorContainerView>(R.id.pointsError).bindPresenter(profile, activity, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach calls onAttach again, so a page that is removed and added back asks the
        // presenter anew.
        presenter.onAttach()
    }

    fun showLoading() = loading.showLoading()

    fun hideLoading() = loading.hideLoading()

    /** Nothing in the build asks the page to open the leaderboard with the member's points. */
    fun shouldShowLeaderboard() = false

    fun setLeaderboard(leaderboard: WsLeaderboard?) {
        this.leaderboard = leaderboard
    }

    fun showLeaderboard() = onLeaderboardOpened(leaderboard)

    override fun onLeaderboardOpened(leaderboard: WsLeaderboard?) {
        // A null leaderboard starts no screen.
        leaderboard?.let { activity.startActivity(intentDelegate.createLeaderboardIntent(activity, it)) }
    }

    override fun onEntriesClicked() = activity.startActivity(intentDelegate.createWinGasIntent(activity))

    override fun onClose() = activity.startActivity(AchievementsActivity.createIntent(activity))

    /**
     * The error section's retry goes back to the presenter for a new load.
     */
    override fun onRetry() = presenter.reload()

    /**
     * An achievement click is only tracked: its id and name go to the presenter, and no screen
     * opens.
     */
    override fun onAchievementClicked(achievementId: String, achievementName: String) =
        presenter.trackAchievements(achievementId, achievementName)

    override fun onTrackClick(source: String) = presenter.trackEnterToWin(source)

    /**
     * Leaderboard taps are tracked apart from entry taps, each with the source the section passes.
     */
    override fun onTrackClick2(source: String) = presenter.trackLeaderboard(source)
}
