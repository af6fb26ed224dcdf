/*
 * An info screen with injected delegates for navigation, analytics and config data. onCreate looks
 * up the views and wires the close, challenges and search buttons. It also fills the footer from a
 * config string. Each navigation button logs an event and then starts another screen without
 * finishing this one. Close and back both finish with a custom exit animation.
 */
package com.solbetor.mobile.win.wingas

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.analytics.events.ChallengesEvent
import com.solbetor.mobile.analytics.events.SearchEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.Anims
import unnamed.Layouts
import unnamed.ViewIds

class WinGasInfoActivity : BaseActivity() {

    /**
     * All three delegates must be injected by the time onCreate sets the footer text. Otherwise
     * lateinit access throws.
     */
    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    override val analyticsContext = "Win_Gas"
    override val screenName: String = ""

    override fun getLayoutId() = Layouts.activity_win_gas_info

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(ViewIds.appBarLayout)
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(ViewIds.toolbar)
    }

    override fun onBackPressed() {
        // overridePendingTransition must directly follow finish for the close animation to apply.
        finish()
        overridePendingTransition(Anims.close_enter, Anims.close_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view lookups below need the layout to be set by now; nothing in this method sets it.
        super.onCreate(savedInstanceState)

        val closeImageview = findViewById<ImageView>(ViewIds.winGasInfoCloseImage)
        val challengesButton = findViewById<AppCompatButton>(ViewIds.winGasInfoChallengesButton)
        val searchButton = findViewById<AppCompatButton>(ViewIds.winGasInfoSearchButton)
        val description = findViewById<TypeFaceTextView>(ViewIds.footerView)

        closeImageview.setOnClickListener {
            // Close goes through onBackPressed so it gets the same animation.
            onBackPressed()
        }

        challengesButton.setOnClickListener {
            // Inside these lambdas, this is the activity, which the event and the intent both use.
            // The event is logged before navigating.
            analyticsDelegate.logEvent(ChallengesEvent(this, "Button"))
            startActivity(this.intentDelegate.createChallengesIntent(this))
        }

        searchButton.setOnClickListener {
            analyticsDelegate.logEvent(SearchEvent(this, "Button"))
            startActivity(this.intentDelegate.getSearchIntent(this))
        }

        // Set once at creation; later config changes do not update it.
        description.text = dataManagerDelegate.configStrings.winGasInfo
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WinGasInfoActivity::class.java)
        }
    }
}
