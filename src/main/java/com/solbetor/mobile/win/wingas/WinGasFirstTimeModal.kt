/*
 * A one-off modal screen with a single close button. Both the button and the back key go through
 * onBackPressed. That finishes the screen through the base behaviour and then records that the
 * modal has been shown. createIntent builds the explicit intent that launches it.
 */
package com.solbetor.mobile.win.wingas

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.ui.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import unnamed.Layouts
import unnamed.ViewIds

class WinGasFirstTimeModal : BaseActivity() {
    override val analyticsContext = "Win_Gas"
    override val screenName = "Win_Gas_First_Time_Modal"

    override fun getLayoutId() = Layouts.activity_win_gas_first_time_modal

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(ViewIds.appBarLayout)
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(ViewIds.toolbar)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The flag is set only on this path, after the base back handling. Leaving the screen any
        // other way does not record it.
        ServiceLocator.getComponent().getDataManagerDelegate().setWinGasFirstTimeModalShown(true)
    }

    override fun onConnectViews() {
        super.onConnectViews()
        // Wired after the base class connects its views.
        findViewById<AppCompatButton>(ViewIds.winGasFirstTimeModalButton).setOnClickListener { closeModal() }
    }

    fun closeModal() {
        // Reuses the back path so the shown flag is also recorded when the button is used.
        onBackPressed()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WinGasFirstTimeModal::class.java)
        }
    }
}
