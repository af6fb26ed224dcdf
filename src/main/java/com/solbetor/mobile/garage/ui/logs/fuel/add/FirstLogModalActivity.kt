/*
 * Shows a modal screen from its own layout, and tapping its OK button closes it. It returns null
 * for both the app bar and the toolbar, so the base activity is given neither one. Callers start
 * the screen with the Intent that Launcher.createIntent builds for this class.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import unnamed.LayoutIds3
import unnamed.ViewIds3

class FirstLogModalActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return LayoutIds3.first_log_activity
    }

    override val screenName: String = "First_Log_Modal"

    override val analyticsContext: String = "Garage"

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The second argument to bindClick is null, and the click block calls finish() to close
        // this screen.
        ViewUtils.bindClick(findViewById<Button>(ViewIds3.upsell_ok_button), null) {
            finish()
        }
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, FirstLogModalActivity::class.java)
        }
    }
}
