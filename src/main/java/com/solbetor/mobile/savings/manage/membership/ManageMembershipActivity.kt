/*
 * Shows the user's savings membership and lets them cancel, restart, get help or change the
 * payment card. On creation the activity binds click handlers that call into
 * ManageMembershipViewModel, then observes the view model's events and its state LiveData. Events
 * drive navigation and feedback: browser URLs, deep links, card editing through the wallet
 * delegate, confirmation dialogs, toasts and closing the screen. State is split into several
 * narrow projections, and each one re-renders only its own text views and button visibility when
 * its fields change. Dependencies come through dagger Lazy wrappers, so none is built until first
 * used.
 */
package com.solbetor.mobile.savings.manage.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ErrorUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_manage_membership.*

import unnamed.ActivityCloser
import dagger.Lazy

class ManageMembershipActivity : BaseActivity() {

    /**
     * Dagger Lazy wrappers; get() is only called from the by-lazy delegates below.
     */
    @Inject lateinit var intentDelegateLazy: Lazy<IntentDelegate>
    @Inject lateinit var deepLinkDelegateLazy: Lazy<DeepLinkDelegate>
    @Inject lateinit var viewModelLazy: Lazy<ManageMembershipViewModel>
    @Inject lateinit var walletUtilsDelegateLazy: Lazy<WalletUtilsDelegate>

    /**
     * Each delegate calls get() once on first access and caches the result; viewModel is first
     * read in observeEvents during onCreate, so injection must be done by then.
     */
    private val intentDelegate by lazy { intentDelegateLazy.get() }
    private val deepLinkDelegate by lazy { deepLinkDelegateLazy.get() }
    private val viewModel by lazy { viewModelLazy.get() }
    private val walletUtils by lazy { walletUtilsDelegateLazy.get() }

    override val analyticsContext = "Savings"

    override val screenName = "Pay_Membership_Management"

    override fun getLayoutId() = LayoutIds.activity_manage_membership

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and closed in finish, so ActivityCloser tracks this
        // activity from creation until it finishes.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)

        setupClickListeners()
        observeEvents()
        observeState()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, pairing with the register call in onCreate.
        ActivityCloser.close(this)
    }

    private fun observeEvents() {
        // Observing with this activity as the lifecycle owner ties event delivery to the screen's
        // lifecycle.
        viewModel.events.observe(this, Observer { event ->
            when (event) {
                is MembershipEvent.OpenUrl -> BrowserUtils.openUrl(this, event.url)
                is MembershipEvent.OpenDeepLink -> {
                    // A null intent from the delegate is ignored, so a link it cannot resolve does
                    // nothing.
                    deepLinkDelegate.getDeepLinkIntent(this, event.url)?.let {
                        startActivity(it)
                    }
                }
                is MembershipEvent.ShowError -> ErrorUtils.show(event.message, this)
                MembershipEvent.ShowRestartedMessage -> {
                    // The toast is shown before finish, so the message stays visible after the
                    // screen closes.
                    ToastFactory.INSTANCE.showToast(this, StringIds.membership_restarted, Toast.LENGTH_LONG)
                    finish()
                }
                MembershipEvent.EditCard -> walletUtils.editCard(this)
                MembershipEvent.AddCard -> walletUtils.addCard(this)
                MembershipEvent.Close -> finish()
                is MembershipEvent.ShowDialogAction -> {
                    // The lambda launches the confirmation screen with the title and info it
                    // receives.
                    val subscriber = RxUtils.showDialog(event.title, event.info) { confirmTitle, confirmInfo ->
                        startActivity(intentDelegate.confirmIntent(this, event.url, confirmTitle, confirmInfo))
                    }
                    // Falls back to the intent without title and info
                    if (subscriber == null) {
                        startActivity(intentDelegate.confirmIntent(this, event.url))
                    }
                }
                MembershipEvent.OpenMembershipOptions -> {
                    startActivity(intentDelegate.membershipOptionsIntent(this))
                }
                MembershipEvent.OpenPlanSelection -> {
                    startActivity(intentDelegate.planSelectionIntent(this))
                }
            }
        })
    }

    private fun setupClickListeners() {
        // Clearing first means a repeated call does not stack handlers, but it also drops any
        // other subscription already in the bag, such as the upsell button binding.
        disposablesBag.clear()
        ViewUtils.onClick(closeButton, disposablesBag) { finish() }
        ViewUtils.onClick(cancelMembershipButton, disposablesBag) { viewModel.cancelMembership() }
        ViewUtils.onClick(premiumMembershipHelpItem, disposablesBag) { viewModel.onPremiumHelp() }
        ViewUtils.onClick(termsAndConditionsHelpItem, disposablesBag) { viewModel.onTermsClick() }
        ViewUtils.onClick(contactSupportHelpItem, disposablesBag) { viewModel.onContactSupport() }
        ViewUtils.onClick(restartMembershipButton, disposablesBag) { viewModel.cancelMembership() }
    }

    private fun observeState() {
        // Each projection picks only the fields one view needs, and distinctUntilChanged skips
        // emissions equal to the previous triple. For example, a trial PLUS membership shows
        // expiration_trial formatted with expirationDate, while a non-trial PLUS membership shows
        // the plus title.
        viewModel.state.map { Triple(it.membershipType, it.isTrial, it.expirationDate) }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let { (membershipType, isTrial, expirationDate) ->
                    val membershipLabel = getMembershipLabel(membershipType)
                    ui_membership_management_info_text_view.setText(
                        if (isTrial) {
                            getString(StringIds.expiration_trial, expirationDate)
                        } else {
                            membershipLabel
                        }
                    )
                    premiumMembershipHelpItem.setText(getString(StringIds.membership_help_item_title, membershipLabel))
                }
            })

        // Writes the same info text view as the observer above, so the text shown comes from
        // whichever of the two last received a changed triple.
        viewModel.state.map { Triple(it.membershipType, it.isCancelled, it.expirationDate) }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let { (membershipType, isCancelled, expirationDate) ->
                    val membershipLabel = getMembershipLabel(membershipType)
                    ui_membership_management_info_text_view.setText(
                        if (isCancelled) {
                            getString(StringIds.expiration_cancelled, expirationDate)
                        } else {
                            membershipLabel
                        }
                    )
                }
            })

        viewModel.state.map { Triple(it.cardDescription, it.isCancelled, it.cardSuffix) }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let { (cardDescription, isCancelled, cardSuffix) ->
                    ui_payment_method_text_view.setText(
                        if (isCancelled) {
                            // A cancelled membership shows the card description and suffix inside
                            // cancelled_stored_payment; otherwise only the description is shown.
                            getString(StringIds.cancelled_stored_payment, cardDescription, cardSuffix)
                        } else {
                            cardDescription
                        }
                    )
                }
            })

        viewModel.state.map { Triple(it.planName, it.isRestartable, it.membershipType) }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let { (planName, isRestartable, membershipType) ->
                    if (isRestartable) {
                        ui_subscription_text_view.setText(getString(StringIds.plan_offer, planName))
                        ViewUtils.show(restartMembershipButton)
                        ViewUtils.hide(cancelMembershipButton)
                        ViewUtils.hide(cancelMembershipContextualText)
                    } else {
                        ui_subscription_text_view.setText(planName)
                        ViewUtils.hide(restartMembershipButton)
                        ViewUtils.show(cancelMembershipButton)
                        cancelMembershipContextualText.setText(
                            getString(StringIds.membership_management_upgrade_info,
                                getString(if (membershipType == MembershipType.PLUS) StringIds.plus_membership_title else StringIds.premium_membership_title)
                            )
                        )
                        ViewUtils.show(cancelMembershipContextualText)
                    }
                }
            })

        // Null offers are skipped here, so showUpsell only receives an offer and this observer
        // never hides the container.
        viewModel.state.map { it.upsellOffer }
            .distinctUntilChanged()
            .observe(this, Observer { offer ->
                if (offer != null) showUpsell(offer)
            })
    }

    /**
     * Fills the upsell card and binds its button to the offer's ctaUrl. Each call adds another
     * binding to disposablesBag, and a later clear in setupClickListeners removes it.
     */
    private fun showUpsell(upsellOffer: MembershipApi.UpsellOffer?) {
        ViewUtils.setVisible(ui_upsell_container, upsellOffer != null)
        if (upsellOffer != null) {
            upsellTitle.text = upsellOffer.title
            upsellDetails.text = upsellOffer.body
            upsellCTA.text = upsellOffer.ctaText
            ViewUtils.onClick(upsellCTA, disposablesBag) {
                viewModel.onUpsellClick(upsellOffer.ctaUrl)
            }
        }
    }

    /**
     * NONE and FREE give an empty label. This leaves the info text blank for states that are
     * neither trial nor cancelled, and the help item title is formatted with an empty string.
     */
    private fun getMembershipLabel(currentMembership: MembershipType) = when(currentMembership) {
        MembershipType.PREMIUM -> getString(StringIds.premium_membership_title)
        MembershipType.PLUS -> getString(StringIds.plus_membership_title)
        else -> ""
    }

    companion object {
        /**
         * Builds an explicit intent with no extras; this activity reads nothing from it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ManageMembershipActivity::class.java)
        }
    }
}
