/*
 * Shows a referral discount notice and hands every decision to the injected presenter. The extras
 * bundle is kept in onLoadArguments and passed to the presenter in onCreatePresenter. After the
 * views are set up, the presenter is told and the done and close buttons forward their clicks to
 * it. The presenter answers through showDiscount, which fills three texts, and openInviteFriends,
 * which moves on to the invite screen.
 */
package com.solbetor.mobile.wallet.referral.notification

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.interfaces.AnalyticsSource
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.referral.invitefriends.InviteFriendsActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

class DiscountNotificationActivity : BaseActivity(), DiscountNotificationView {
    @Inject
    lateinit var presenter: DiscountNotificationPresenter
    /**
     * Filled only by non-null extras, so a later call with null extras keeps the earlier bundle;
     * it stays null if none arrive.
     */
    private var savedArguments: Bundle? = null
    override val analyticsContext: String = "Pay"
    override val screenName: String? = null

    override fun openInviteFriends() {
        startActivity(InviteFriendsActivity.createIntent(this))
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return findViewById(WalletIds.appBarLayout)
    }

    override fun getLayoutId(): Int {
        return WalletLayouts.discount_notification
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(WalletIds.walletToolbar)
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        // The presenter receives whatever savedArguments holds at this point, which is null unless
        // onLoadArguments already stored extras.
        presenter.initialize(savedArguments)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The presenter is told the views are ready before either button listener is attached.
        presenter.onViewsInitialized()
        findViewById<Button>(WalletIds.done_button).setOnClickListener { presenter.onDoneClicked() }
        findViewById<ImageView>(WalletIds.referral_close).setOnClickListener { presenter.onCloseClicked() }
    }

    override fun onLoadArguments(extras: Bundle?) {
        super.onLoadArguments(extras)
        if (extras != null) {
            savedArguments = extras
        }
    }

    /**
     * For discountAmount 0.25 the title gets "0.25" from Float.toString, and the subtitle gets
     * (0.25 * 100).toInt() = 25 as "25", since toInt cuts off any fraction.
     */
    override fun showDiscount(invitedName: String?, discountAmount: Float) {
        findViewById<TypeFaceTextView>(WalletIds.notificationTitle).text =
            resources.getString(WalletStrings.USE_FUEL_COUPON, discountAmount.toString())
        findViewById<TextView>(WalletIds.notificationSubTitle).text =
            resources.getString(WalletStrings.DISCOUNT_INDIVIDUAL, (discountAmount * 100).toInt().toString())
        // invitedName may be null; an empty name is passed to the string in that case.
        findViewById<TextView>(WalletIds.notificationDescription).text =
            resources.getString(WalletStrings.THANK_YOU_AND_WELCOME, invitedName.orEmpty())
    }

    /**
     * The activity itself is the analytics source.
     */
    override val analyticsSource: AnalyticsSource
        get() = this
}
