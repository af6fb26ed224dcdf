package com.solbetor.mobile.wallet.syw.stats

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.syw.unlink.UnlinkModalActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

/**
 * View implementation for Shop Your Way Stats
 * @createIntent - public function to create an intent for this Activity
 */
class SywStatsActivity : BaseActivity(), SywStatsView {
    @Inject
    lateinit var presenter: SywStatsPresenter
    override val analyticsContext: String = "Pay"
    override val screenName = "Shop_Your_Way_Stats"
    override fun getLayoutId(): Int {
        return WalletLayouts.syw_stats
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(WalletIds.appBarLayout)
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(WalletIds.sywSignUpToolbar)
    }

    /**
     * Reports the activity itself, through self.
     */
    val analyticsSource: AnalyticsSource
        get() = self

    val self: SywStatsActivity
        get() = this

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The unlink modal reports 512 once the account is unlinked; a cancel leaves the stats
        // open. Keep this number in step with openUnlinkModal and UnlinkModalActivity.
        if (requestCode == 512 && resultCode == 512) {
            presenter.onUnlinkCompleted()
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The presenter is initialized before either click handler is attached, so no click from
        // these buttons reaches it before initialize has run.
        presenter.initialize()

        ViewUtils.setClick(
            findViewById<AppCompatButton>(WalletIds.syw_redeem_button),
            null,
            presenter::redeemOnSywButtonClicked
        )
        ViewUtils.setClick(
            findViewById<AppCompatButton>(WalletIds.unlink_account),
            null,
            presenter::unlinkAccountButtonClicked
        )
    }

    override fun showCurrentPoints(points: String) {
        findViewById<TextView>(WalletIds.currentPoints).text = points
    }

    override fun showLifetimeEarnings(earnings: String) {
        findViewById<TextView>(WalletIds.lifetimeEarnings).text = earnings
    }

    override fun openRedeemWebView(url: String) {
        startActivity(WebViewActivity.createIntent(this, Uri.parse(url), "Shop_Your_Way_Redeem"))
    }

    /**
     * Only delegates; it behaves exactly like the base finish.
     */
    override fun finish() {
        super.finish()
    }

    /**
     * points fills the first field as given; date appears only inside the formatted expiration
     * string.
     */
    override fun showNextPointsExpiration(points: String, date: String) {
        findViewById<TextView>(WalletIds.nextPointsExpiration).text = points
        findViewById<TextView>(WalletIds.nextPointsExpirationCashback).text =
            getString(WalletStrings.points_expire_date, date)
    }

    override fun openUnlinkModal() {
        // 512 is used as the request code here, and onActivityResult checks it along with the
        // modal's result.
        startActivityForResult(UnlinkModalActivity.createIntent(this), 512)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class teardown has run.
        presenter.onDestroy()
    }
    /**
     * Public methods
     */
    companion object {
        /**
         * Public function to create an intent for this Activity
         * @param context - Context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SywStatsActivity::class.java)
        }
    }
}
