/*
 * Account-management screen that acts as the view for AccountPresenter. User input flows from
 * click handlers that onInitializeViews attaches straight to presenter methods. The presenter then
 * calls back into the show/hide, set-text and open-screen methods here, which toggle visibility,
 * fill labels, show dialogs or start other activities through IntentDelegate. The methods keep no
 * view references; they look each view up by id on every call, so every callback needs the content
 * layout to be in place first. Card and bank rows are built as child views, and callers must clear
 * a container before filling it again or rows pile up.
 */
package com.solbetor.mobile.savings.manage

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.DimenRes
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.R
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.manage.membership.MembershipType
import javax.inject.Inject
import unnamed.ActivityCloser

/**
 * Implements StationRatingView, whose methods the presenter uses to drive this screen; apart from
 * the injected collaborators and the progress dialog, all state lives in the views' own visibility
 * and text.
 */
class AccountActivity : BaseActivity(), StationRatingView {
    companion object {
        /**
         * Intent with no extras; the screen loads its content through the presenter rather than
         * from intent data.
         */
        fun newIntent(context: Context) = Intent(context, AccountActivity::class.java)
    }

    /**
     * Each click handler binds this instance when onInitializeViews runs, so injection must finish
     * before then or reading the lateinit property throws.
     */
    @Inject
    lateinit var presenter: AccountPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate
    /**
     * Built on the first call to showDialog or dismissDialog, then reused, so every progress
     * period shares one dialog. It cannot be cancelled, so only dismissDialog closes it; a
     * showDialog without a matching dismissDialog leaves the screen blocked.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .progress(true, 0)
            .cancelable(false)
            .content(getString(StringIds.progress_message))
            .build()
    }

    override val layoutId = LayoutIds.activity_account
    override val screenName = "Manage_Account"
    override val analyticsContext = "Savings"

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityCloser is told about the activity before super.onCreate runs; finish makes the
        // matching onActivityFinish call.
        ActivityCloser.onActivityCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The status bar is recoloured only on API 23 and up; older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, ColorIds.primary_color)
        }
        // Handlers are paired by view id, not by name. For example, transactionsLabel (which
        // show/hideAddAccountLabel toggle) calls onTransactionHistoryClicked, and
        // bankAccountsLabel calls onReportLostStolenDamagedButtonClicked.
        findViewById<TextView>(R.id.transactionsLabel).onClick(null, presenter::onTransactionHistoryClicked)
        findViewById<TextView>(R.id.addAccountButton).onClick(null, presenter::onAddBankClicked)
        findViewById<TextView>(R.id.syw_join_now).onClick(null, presenter::onUpgradeToShopYourWayClicked)
        findViewById<TextView>(R.id.bankAccountsLabel).onClick(null, presenter::onReportLostStolenDamagedButtonClicked)
        findViewById<TextView>(R.id.inviteReferrals).onClick(null, presenter::onReferralsClicked)
        findViewById<TextView>(R.id.sywStats).onClick(null, presenter::onShopYourWayButtonClicked)
        findViewById<TextView>(R.id.wexReset).onClick(null, presenter::onResetDriverIdButtonClicked)
        findViewById<Button>(R.id.addLinkedCardButton).onClick(null, presenter::onAddCardClicked)
        // The notice label and addLinkedCardButton share one handler, so the add-card action stays
        // reachable after updateLinkedCardSection(true) hides the button's container.
        findViewById<TextView>(R.id.addCardNoticeLabel).onClick(null, presenter::onAddCardClicked)
        findViewById<TextView>(R.id.primaryLinkedCardTextView).onClick(null, presenter::onMembershipEnrollClicked)
        findViewById<TextView>(R.id.existingBankInstrumentPrimaryTextView).onClick(null, presenter::onManageMembershipButtonClicked)
        findViewById<Button>(R.id.existingBankInstrumentSecondaryButton).onClick(null, presenter::onCallRoadsideAssistanceClicked)
        findViewById<Button>(R.id.joinForFreeButton).onClick(null, presenter::onJoinForFreeClicked)
        findViewById<TextView>(R.id.reportLinkTextView).onClick(null, presenter::onWhatIsPwGBClicked)
        findViewById<TextView>(R.id.helpMembership).onClick(null, presenter::onMembershipDetailsClicked)
        findViewById<TextView>(R.id.deal_alerts).onClick(null, presenter::onWhatIsDealAlertsClicked)
        findViewById<TextView>(R.id.gas_back_overveiw).onClick(null, presenter::onGasBackOverviewClicked)
        findViewById<TextView>(R.id.support).onClick(null, presenter::onSupportButtonClicked)
        supportActionBar?.title = getString(StringIds.account_title)
    }

    /**
     * true shows the add wording and false the existing-account wording; the click handler on this
     * view stays the same either way.
     */
    override fun setAddAccountButtonText(shouldShowAddText: Boolean) {
        findViewById<TextView>(R.id.addAccountButton).text = if (shouldShowAddText) {
            getString(StringIds.add_account_text)
        } else {
            getString(StringIds.existing_account_text)
        }
    }

    override fun addLinkedCardView(card: LoyaltyApi.CloLinkedCard) {
        // Each card is inserted at index 0, so the newest card appears first. Adding card A and
        // then card B shows B above A. LinkedCardView gets presenter::onUnlinkCard to report
        // unlink taps back.
        findViewById<LinearLayout>(R.id.linkedCardContainer).addView(
            LinkedCardView(
                this,
                card,
                presenter::onUnlinkCard
            ),
            0
        )
    }

    /**
     * Only the positive button calls presenter.removeCard with the same card object. The negative
     * button has no callback, so it just closes the dialog and nothing is removed.
     */
    override fun showUnlinkCardDialog(card: LoyaltyApi.CloLinkedCard) {
        MaterialDialog.Builder(this)
            .title(StringIds.unlink_card_title)
            .content(getString(
                StringIds.unlink_card_message,
                card.cardType,
                card.lastDigits
            ))
            .positiveText(getString(StringIds.unlink_card_positive))
            .negativeText(getString(StringIds.unlink_card_negative))
            .onPositive { _, _ ->
                presenter.removeCard(card)
            }
            .show()
    }

    /**
     * Removes every card row; call it before re-adding the list, because addLinkedCardView only
     * ever adds.
     */
    override fun clearLinkedCardViews() {
        findViewById<LinearLayout>(R.id.linkedCardContainer).removeAllViews()
    }

    /**
     * Hides the label and all three card containers as one group.
     */
    override fun hideLinkedCardViews() {
        findViewById<TextView>(R.id.linkedCardLabel).gone()
        findViewById<LinearLayout>(R.id.cardLinkingContainer).gone()
        findViewById<LinearLayout>(R.id.linkedCardContainer).gone()
        findViewById<LinearLayout>(R.id.addCardContainer).gone()
    }

    /**
     * Shows all four views, including addCardContainer and cardLinkingContainer. If this runs
     * after updateLinkedCardSection(true), it undoes that call's hiding of those two containers,
     * so the section update must come after this.
     */
    override fun showLinkedCardViews() {
        findViewById<TextView>(R.id.linkedCardLabel).visible()
        findViewById<LinearLayout>(R.id.cardLinkingContainer).visible()
        findViewById<LinearLayout>(R.id.linkedCardContainer).visible()
        findViewById<LinearLayout>(R.id.addCardContainer).visible()
    }

    override fun showLinkErrorDialog() {
        MaterialDialog.Builder(this)
            .content(getString(StringIds.link_error_message))
            .positiveText(StringIds.link_error_positive)
            .show()
    }

    /**
     * With a linked card, the add and linking containers are hidden and the notice label is shown.
     * Without one, the reverse applies. Nothing here touches linkedCardContainer, so the listed
     * cards keep whatever visibility they had.
     */
    override fun updateLinkedCardSection(hasLinkedCard: Boolean) {
        if (hasLinkedCard) {
            findViewById<LinearLayout>(R.id.addCardContainer).gone()
            findViewById<TextView>(R.id.addCardNoticeLabel).visible()
            findViewById<LinearLayout>(R.id.cardLinkingContainer).gone()
        } else {
            if (!hasLinkedCard) {
                findViewById<LinearLayout>(R.id.addCardContainer).visible()
                findViewById<TextView>(R.id.addCardNoticeLabel).gone()
                findViewById<LinearLayout>(R.id.cardLinkingContainer).visible()
            }
        }
    }

    override fun openBridgedWebView() {
        deepLinkDelegate.getIntentForDeepLink(
            this,
            "sampleapp://bridgedwebview" + walletUtilsDelegate.getBridgedWebViewPath()
        )?.let { startActivity(it) }
    }

    override fun hideReportLink() {
        findViewById<TextView>(R.id.reportLinkTextView).gone()
    }

    override fun showReportLink() {
        findViewById<TextView>(R.id.reportLinkTextView).visible()
    }

    override fun setMembershipHelpText() {
        findViewById<TextView>(R.id.helpMembership).text = getString(StringIds.membership_help_text)
    }

    override fun showMembershipHelp() {
        findViewById<TextView>(R.id.helpMembership).visible()
    }

    override fun hideMembershipHelp() {
        findViewById<TextView>(R.id.helpMembership).gone()
    }

    /**
     * PremiumMembership and PlusMembership open the same membership help; each other type has its
     * own delegate call.
     */
    override fun openHelpItem(helpItemType: AccountPresenter.HelpItemType) {
        when (helpItemType) {
            AccountPresenter.HelpItemType.PwGB -> walletUtilsDelegate.openPwGBHelp(this)
            AccountPresenter.HelpItemType.PremiumMembership -> walletUtilsDelegate.openMembershipHelp(this)
            AccountPresenter.HelpItemType.PlusMembership -> walletUtilsDelegate.openMembershipHelp(this)
            AccountPresenter.HelpItemType.DealAlerts -> walletUtilsDelegate.openDealAlertsHelp(this)
            AccountPresenter.HelpItemType.GasBack -> walletUtilsDelegate.openGasBackHelp(this)
        }
    }

    override fun setJoinForFreeText() {
        findViewById<Button>(R.id.joinForFreeButton).text = getString(StringIds.join_for_free)
    }

    override fun showUpgradeToShopYourWay() {
        findViewById<TextView>(R.id.syw_join_now).visible()
    }

    override fun hideUpgradeToShopYourWay() {
        findViewById<TextView>(R.id.syw_join_now).gone()
    }

    override fun showPrimaryLabel() {
        findViewById<TextView>(R.id.existingBankInstrumentPrimaryTextView).visible()
    }

    override fun hidePrimaryLabel() {
        findViewById<TextView>(R.id.existingBankInstrumentPrimaryTextView).gone()
    }

    override fun hideActionButton() {
        findViewById<Button>(R.id.existingBankInstrumentSecondaryButton).gone()
    }

    override fun showActionButton() {
        findViewById<Button>(R.id.existingBankInstrumentSecondaryButton).visible()
    }

    override fun showShopYourWayButton() {
        findViewById<TextView>(R.id.sywStats).visible()
    }

    override fun hideNoticeText() {
        findViewById<TextView>(R.id.noticeTextView).gone()
    }

    override fun showNoticeText() {
        findViewById<TextView>(R.id.noticeTextView).visible()
    }

    override fun hideShopYourWayButton() {
        findViewById<TextView>(R.id.sywStats).gone()
    }

    override fun showAddAccountViews() {
        findViewById<TextView>(R.id.addInstrumentLabel).visible()
        findViewById<TextView>(R.id.addAccountButton).visible()
    }

    override fun hideAddAccountViews() {
        findViewById<TextView>(R.id.addInstrumentLabel).gone()
        findViewById<TextView>(R.id.addAccountButton).gone()
    }

    override fun showAddAccountLabel() {
        findViewById<TextView>(R.id.transactionsLabel).visible()
    }

    override fun hideAddAccountLabel() {
        findViewById<TextView>(R.id.transactionsLabel).gone()
    }

    override fun showBannerContainer() {
        findViewById<FrameLayout>(R.id.bannerContainer).visible()
    }

    override fun hideBannerContainer() {
        findViewById<FrameLayout>(R.id.bannerContainer).gone()
    }

    override fun showBankLabel() {
        findViewById<TextView>(R.id.bankAccountsLabel).visible()
    }

    override fun hideBankLabel() {
        findViewById<TextView>(R.id.bankAccountsLabel).gone()
    }

    override fun showResetDriverIdButton() {
        findViewById<TextView>(R.id.wexReset).visible()
    }

    override fun hideResetDriverIdButton() {
        findViewById<TextView>(R.id.wexReset).gone()
    }

    override fun showReferrals() {
        findViewById<TextView>(R.id.inviteReferrals).visible()
    }

    override fun hideReferrals() {
        findViewById<TextView>(R.id.inviteReferrals).gone()
    }

    override fun hideJoinButton() {
        findViewById<Button>(R.id.joinForFreeButton).gone()
    }

    override fun showJoinButton() {
        findViewById<Button>(R.id.joinForFreeButton).visible()
    }

    override fun hideMembershipEnroll() {
        findViewById<TextView>(R.id.primaryLinkedCardTextView).gone()
    }

    override fun showMembershipEnroll() {
        findViewById<TextView>(R.id.primaryLinkedCardTextView).visible()
    }

    override fun clearInstrumentViews() {
        findViewById<LinearLayout>(R.id.bankInstrumentContainer).removeAllViews()
    }

    /**
     * Adding any instrument hides the noBankInstrument placeholder and shows the container. No
     * method in this class shows the placeholder again, and clearInstrumentViews only empties the
     * container.
     */
    override fun addBankInstrumentView(instrument: PaymentApi.Instrument) {
        findViewById<TextView>(R.id.noBankInstrument).gone()
        findViewById<LinearLayout>(R.id.bankInstrumentContainer).visible()
        // Rows fill the full width with wrap-content height; top and bottom margins come from
        // dimension resources, converted to pixels by getDimensionPixelOffset.
        findViewById<LinearLayout>(R.id.bankInstrumentContainer).addView(BankInstrumentView(this).also {
            it.setBankInstrument(instrument)
            it.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                        0,
                        it.resources.getDimensionPixelOffset(DimenRes.bank_instrument_margin_top),
                        0,
                        it.resources.getDimensionPixelOffset(DimenRes.bank_instrument_margin_bottom))
            }
        })
    }

    /**
     * Changes only the background and text colour; the click handler from onInitializeViews stays
     * attached, so taps still reach onAddCardClicked.
     */
    override fun setAddCardButtonDisabledStyle() {
        findViewById<Button>(R.id.addLinkedCardButton).background =
            getDrawable(DrawableRes.add_card_button_disabled)
        findViewById<Button>(R.id.addLinkedCardButton).setTextColor(
            ContextCompat.getColor(this,
                ColorIds.disabled_button_text
            ))
    }

    override fun setAddCardButtonEnabledStyle() {
        findViewById<Button>(R.id.addLinkedCardButton).background = getDrawable(DrawableRes.add_card_button_enabled)
        findViewById<Button>(R.id.addLinkedCardButton).setTextColor(
            ContextCompat.getColor(this,
                ColorIds.primary_color
            ))
    }

    /**
     * Fills the membership card by type. A null cancelled counts as not cancelled, because only
     * cancelled == true picks the cancelled-date text. A null date or membershipID is shown as an
     * empty string.
     */
    override fun showMembership(
        membershipType: MembershipType,
        cancelled: Boolean?,
        membershipID: String?,
        date: String?,
        maxDiscount: String?
    ) {
        // The membership card is made visible on every call; no method in this class hides it
        // again.
        findViewById<ConstraintLayout>(R.id.membership).visible()

        // Worked case: PREMIUM with id "7", cancelled = null and date "X" sets the type label from
        // membership_premium_label with "7" and the date line from membership_next_billing_date
        // with "X".
        when (membershipType) {
            MembershipType.PREMIUM -> {
                findViewById<ImageView>(R.id.membership_background_logo_imageView).setImageResource(DrawableRes.membership_premium_logo)
                findViewById<TextView>(R.id.membershipTypeLabel).text = getString(
                    StringIds.membership_premium_label,
                    membershipID ?: ""
                )
                // This cancelled-or-next-billing choice is repeated in the PLUS branch; FREE and
                // the default branch use fixed billing labels and ignore date and cancelled.
                findViewById<TextView>(R.id.membershipNextBillingDateLabel).text =
                    if (cancelled == true) getString(
                        StringIds.membership_cancelled_date,
                        date ?: ""
                    ) else getString(
                        StringIds.membership_next_billing_date, date
                            ?: ""
                    )
            }
            MembershipType.PLUS -> {
                findViewById<ImageView>(R.id.membership_background_logo_imageView).setImageResource(DrawableRes.membership_plus_logo)
                findViewById<TextView>(R.id.membershipTypeLabel).text =
                    getString(StringIds.membership_plus_label)
                findViewById<TextView>(R.id.membershipNextBillingDateLabel).text =
                    if (cancelled == true) getString(
                        StringIds.membership_cancelled_date,
                        date ?: ""
                    ) else getString(
                        StringIds.membership_next_billing_date, date
                            ?: ""
                    )
            }
            MembershipType.FREE -> {
                findViewById<ImageView>(R.id.membership_background_logo_imageView).setImageResource(DrawableRes.membership_default_logo)
                findViewById<TextView>(R.id.membershipTypeLabel).text =
                    getString(StringIds.membership_free_label)
                findViewById<TextView>(R.id.membershipNextBillingDateLabel).text =
                    getString(StringIds.membership_free_billing_label)
            }
            else -> {
                // Any type not matched above uses the default logo and puts maxDiscount into the
                // label, with "0" when it is null; membershipID is not used here.
                findViewById<ImageView>(R.id.membership_background_logo_imageView).setImageResource(DrawableRes.membership_default_logo)
                findViewById<TextView>(R.id.membershipTypeLabel).text =
                    getString(
                        StringIds.membership_default_label,
                        maxDiscount ?: "0"
                    )
                findViewById<TextView>(R.id.membershipNextBillingDateLabel).text =
                    getString(StringIds.membership_default_billing_label)
            }
        }
    }

    /**
     * The dialog has only content text and no buttons or callbacks, so dismissing it reports
     * nothing to the presenter.
     */
    override fun showCancelDialog() {
        MaterialDialog.Builder(this)
            .content(getString(StringIds.cancel_message))
            .show()
    }

    override fun openEnrollment(isContinueEnrollment: Boolean) {
        startActivity(intentDelegate.getEnrollmentIntent(this,
            isContinueEnrollment
        ))
    }

    override fun openWalletSetup() {
        startActivity(intentDelegate.getWalletSetupIntent(this, false))
    }

    override fun openTermsPage() {
        startActivity(intentDelegate.getTermsPageIntent(this))
    }

    override fun openRewards() {
        startActivity(intentDelegate.getRewardsIntent(this))
    }

    override fun openGasBack() {
        startActivity(intentDelegate.getGasBackIntent(this))
    }

    override fun showErrorDialog() {
        MaterialDialog.Builder(this)
            .content(StringIds.error_message)
            .show()
    }

    override fun openLinkBank() {
        startActivity(intentDelegate.getLinkBankIntent(this))
    }

    override fun openLoyaltyTerms() {
        startActivity(intentDelegate.getLoyaltyTermsIntent(this))
    }

    override fun openPaymentSetup() {
        startActivity(intentDelegate.getPaymentSetupIntent(this))
    }

    override fun openHelpCenter() {
        startActivity(intentDelegate.getHelpCenterIntent(this))
    }

    override fun openSettings() {
        startActivity(intentDelegate.getSettingsIntent(this))
    }

    /**
     * dialSupportNumber and dialPhoneNumber both pass their number to PhoneUtils.dial unchanged.
     */
    override fun dialSupportNumber(supportNumber: String) {
        PhoneUtils.dial(supportNumber, this)
    }

    override fun dialPhoneNumber(phoneNumber: String) {
        PhoneUtils.dial(phoneNumber, this)
    }

    /**
     * The delegate gets deepLinkDelegate, so it can handle deep links from the web page.
     */
    override fun openWebView(url: String) {
        startActivity(intentDelegate.getWebViewIntent(this, url, "", deepLinkDelegate))
    }

    override fun openSupportUrl(supportUrl: String) {
        BrowserUtils.openUrl(this, supportUrl)
    }

    /**
     * Shows the shared lazy progress dialog; pair each call with dismissDialog.
     */
    override fun showDialog() {
        dialog.show()
    }

    override fun dismissDialog() {
        dialog.dismiss()
    }

    override fun showToastError() {
        ToastFactory.showToast(
            this,
            StringIds.toast_error_message,
            Toast.LENGTH_LONG
        )
    }

    override fun finish() {
        super.finish()
        // super.finish() runs first, then ActivityCloser gets the call that matches
        // onActivityCreate.
        ActivityCloser.onActivityFinish(this)
    }
}
