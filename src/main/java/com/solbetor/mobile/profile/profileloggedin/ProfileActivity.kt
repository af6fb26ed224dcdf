/*
 * Hosts the logged-in profile screen: it inflates activity_profile_logged_in, binds each section
 * view to its injected view model, and serves as the listener for those sections. Section
 * callbacks either go to ProfilePresenter for tracking, refresh or close, or start another screen
 * through IntentDelegate or AchievementsActivity. onInitializeViews reads every injected field, so
 * injection must finish before the base class calls it. createIntent builds the intent that opens
 * this screen, with two extras.
 */
package com.solbetor.mobile.profile.profileloggedin

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.profileloggedin.achievementsview.AchievementsView
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesView
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardView
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel
import com.solbetor.mobile.profile.profileloggedin.loadingview.LoadingView
import com.solbetor.mobile.profile.profileloggedin.membership.MembershipView
import com.solbetor.mobile.profile.profileloggedin.membership.MembershipViewModel
import com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer.ProfileErrorContainerView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsView
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel
import com.solbetor.mobile.win.achievements.AchievementsActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import dagger.Lazy
import unnamed.LoyaltyQueryProvider

class ProfileActivity : BaseActivity(), ProfileNavigator, LeaderboardView.LeaderboardViewListener,
        EntriesView.EntriesViewListener, ProfileErrorContainerView.ErrorContainerListener,
        AchievementsView.AchievementListener {

    override fun onClose() {
        presenter.onActionClicked()
    }

    override fun onRetry() {
        presenter.refresh()
    }

    override fun onLeaderboardOpened(wsLeaderboard: WsLeaderboard?) {
        // A null leaderboard is ignored, so nothing opens.
        wsLeaderboard?.let {
            startActivity(intentDelegate.createLeaderboardIntent(this, it))
        }
    }

    override fun onAchievementClicked(uiSource: String, isOwnProfile: String) {
        presenter.trackAchievementsClick(uiSource, isOwnProfile)
    }

    override val analyticsContext: String = "Profile"

    override fun onEntriesClicked() {
        startActivity(intentDelegate.createWinGasIntent(this))
    }

    /**
     * Passes false, so the opened profile is marked as not the user's own.
     */
    override fun openProfile(memberId: String) {
        startActivity(intentDelegate.createProfileIntent(this, false, memberId))
    }

    override fun openOwnProfile() {
        startActivity(AchievementsActivity.createIntent(this))
    }

    override fun openMemberProfile(memberId: String) {
        startActivity(AchievementsActivity.createIntent(this, memberId))
    }

    override fun openLoginPrompt() {
        startActivity(intentDelegate.getLoginIntent(this))
    }

    @Inject
    lateinit var presenter: ProfilePresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Each dagger Lazy creates its value on the first get() and returns that same instance
     * afterwards.
     */
    @Inject
    lateinit var entriesViewModel: Lazy<EntriesViewModel>

    @Inject
    lateinit var profileViewModel: Lazy<ProfileViewModel>

    @Inject
    lateinit var leaderboardViewModel: Lazy<LeaderboardViewModel>

    @Inject
    lateinit var profileStatisticsViewModel: Lazy<ProfileStatisticsViewModel>

    @Inject
    lateinit var memberShipViewModel: Lazy<MembershipViewModel>

    @Inject
    lateinit var networkUtilsDelegate: NetworkUtils

    @Inject
    lateinit var loyaltyQueryProvider: LoyaltyQueryProvider

    @Inject
    lateinit var datamanagerDelegate: DataManagerDelegate

    /**
     * No toolbar goes to the base class; the app bar is looked up in the inflated layout instead.
     */
    override fun getToolbar(): Toolbar? {
        return null
    }

    /**
     * Looks the view up on every call, so it only works after the layout is set.
     */
    override fun getAppBarLayout(): AppBarLayout = findViewById(R.id.appbarlayout)

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_logged_in
    }

    override fun onTrackClick(uiSource: String) {
        presenter.trackEnterToWinClick(uiSource)
    }

    override val screenName: String = "Member_Profile"

    override fun onTrackClick2(uiSource: String) {
        presenter.trackLeaderboardClick(uiSource)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // Each section gets the activity as its lifecycle owner and, where it takes one, as its
        // listener.
        findViewById<ProfileStatisticsView>(R.id.profile_ProfileStatistics).bind(profileStatisticsViewModel.get(), this, networkUtilsDelegate)
        findViewById<EntriesView>(R.id.profile_Entries).bind(entriesViewModel.get(), this, networkUtilsDelegate, this)
        findViewById<LeaderboardView>(R.id.profile_Leaderboard).bind(leaderboardViewModel.get(), this, this)
        // profileViewModel.get() is called three times but yields one instance, so the
        // achievements, error container and loading views all share the same ProfileViewModel
        // state.
        findViewById<AchievementsView>(R.id.profile_Achievements).bind(profileViewModel.get(), this, this)
        findViewById<ProfileErrorContainerView>(R.id.profileErrorContainer).bindPresenter(profileViewModel.get(), this, this)
        findViewById<LoadingView>(R.id.profile_LoadingView).bind(this, profileViewModel.get())
        findViewById<MembershipView>(R.id.profile_Membership)
                .bindPresenter(loyaltyQueryProvider, memberShipViewModel.get(), datamanagerDelegate, this)
    }

    companion object {
        /**
         * The extra keys are plain string literals, so code reading them must use exactly the same
         * strings.
         */
        fun createIntent(context: Context, isUserLookingAtTheirProfile: Boolean, memberId: String): Intent {
            return Intent(context, ProfileActivity::class.java).apply {
                putExtra("IS_USER_LOOKING_AT_THEIR_PROFILE", isUserLookingAtTheirProfile)
                putExtra("MEMBER_ID", memberId)
            }
        }
    }
}
