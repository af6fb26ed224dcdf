/*
 * A leaderboard description screen with an app bar and toolbar, which finishes when its close
 * button is tapped and names itself as its analytics source.
 */
package com.solbetor.mobile.profile.leaderboard.description

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.google.android.material.appbar.AppBarLayout
import unnamed.AnalyticsSource
import javax.inject.Inject

class LeaderboardDescriptionActivity : BaseActivity(), LeaderboardDescriptionView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LeaderboardDescriptionActivity::class.java)
        }
    }

    override val screenName = "Leaderboard_Info"

    override val analyticsContext: String = "Leaderboard"

    @Inject
    lateinit var presenter: LeaderboardDescriptionPresenter

    override fun getLayoutId(): Int = LayoutRes.activity_leaderboard_description

    override fun getAppBarLayout(): AppBarLayout? = findViewById(IdRes.appBarLayout)

    override fun getToolbar(): Toolbar? = findViewById(IdRes.toolbar)

    override fun getAnalyticsSource(): AnalyticsSource {
        // Returning the activity itself compiles only because the activity is an AnalyticsSource.
        return self
    }

    /**
     * A getter, so each read yields this same instance.
     */
    val self: LeaderboardDescriptionActivity
        get() = this

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Closing just finishes the activity; no result is passed back to the caller.
        findViewById<ImageView>(IdRes.closeButton).setOnClickListener { finish() }
    }
}
