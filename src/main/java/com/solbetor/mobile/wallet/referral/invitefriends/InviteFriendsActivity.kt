/*
 * Lets the user invite friends with a referral code. The presenter drives the screen through the
 * view methods: it sets the title, description, code and disclaimer, shares the invite text or
 * opens a contact picker, and shows errors. onCreate passes the Intent's deep-link flag to
 * presenter.initialize, then bindClicks subscribes the three buttons. Those click subscriptions go
 * into a DisposableBag, which onDestroy disposes after presenter.destroy. Back handling depends on
 * presenter.isDeepLinked, and contact invites need READ_CONTACTS, which is checked and requested
 * through PermissionManager.
 */
package com.solbetor.mobile.wallet.referral.invitefriends

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.PermissionManager
import com.solbetor.mobile.common.entities.Share
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.createClickListener
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity
import com.solbetor.ui.NavigationHelper
import com.solbetor.ui.NavigationTarget
import com.vanniktech.rxpermission.Permission
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_invite_friends.*
import unnamed.AnalyticsDelegate
import com.solbetor.mobile.common.utils.CollectionUtils
import unnamed.DisposableBag
import unnamed.addTo

class InviteFriendsActivity : BaseActivity(), StationRatingView {

    companion object IntentFactory {
        private const val IS_DEEP_LINKED_KEY = "IS_DEEP_LINKED"

        @JvmOverloads
        fun createIntent(context: Context, isDeepLinked: Boolean = false): Intent {
            return Intent(context, InviteFriendsActivity::class.java).apply {
                putExtra(IS_DEEP_LINKED_KEY, isDeepLinked)
            }
        }
    }

    @Inject
    lateinit var presenter: InviteFriendsPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var shareNotifier: NavigationTarget

    private val disposables = DisposableBag()

    override fun getLayoutId() = com.solbetor.mobile.wallet.R.layout.activity_invite_friends

    override val analyticsContext = "Pay"

    override val screenName = "Invite_Friends"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_cross)
        // A null intent, null extras or a missing key all give false.
        val isDeepLinked = intent?.extras?.getBoolean(IS_DEEP_LINKED_KEY) ?: false
        // initialize runs before bindClicks, so the presenter has its state before any click can
        // reach it.
        presenter.initialize(isDeepLinked)
        bindClicks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the bag ends the three click subscriptions made in bindClicks.
        presenter.destroy()
        disposables.dispose()
    }

    override fun onBackPressed() {
        // A deep-linked screen starts the home Intent, logs an "Automated" button event and then
        // finishes. Otherwise back behaves as the base class defines.
        if (presenter.isDeepLinked) {
            openIntentDelegate()
            analyticsDelegate.trackEvent(CollectionUtils.createButtonEvent(this, "Automated", walletUtilsDelegate))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun bindClicks() {
        shareInviteCodeButton.createClickListener().subscribe { presenter.inviteFriendsButtonClicked() }.addTo(disposables)
        // Close goes through onBackPressed, so it gets the same deep-link handling as the system
        // back key.
        closeButton.createClickListener().subscribe { onBackPressed() }.addTo(disposables)
        inviteNowButton.createClickListener().subscribe { presenter.onInviteNowClicked() }.addTo(disposables)
    }

    override fun hideLegalText() = legalText.hide()

    override fun setTitle(title: String) {
        titleTextView.text = title
    }

    private fun openIntentDelegate() {
        // Used only by onBackPressed on the deep-linked path.
        intentDelegate.createHomeIntent(this, false, false).let {
            startActivity(it)
        }
    }

    override fun showDescription(description: String) {
        descriptionTextView.text = description
    }

    override fun openUrl(url: String) = BrowserUtils.openUrl(this, url)

    override fun showInviteCode(code: String) {
        inviteCodeTextView.text = code
    }

    override fun openContactsSelector(invitationMessage: String, confirmationTitle: String, confirmationBody: String) {
        startActivity(intentDelegate.createContactsSelectorIntent(this, invitationMessage, confirmationTitle, confirmationBody))
    }

    /**
     * Reports only the current grant state and never prompts.
     */
    override fun hasContactsPermission() = permissionManager.isGranted(Manifest.permission.READ_CONTACTS)

    override fun requestContactsPermission() {
        // The observer disposes itself in both onSuccess and onError, so it is not kept in the
        // DisposableBag.
        permissionManager.request(Manifest.permission.READ_CONTACTS)
                .subscribe(object : DisposableSingleObserver<Permission>() {
                    override fun onSuccess(permission: Permission) {
                        // Only GRANTED continues to presenter.onPermissionGranted. Any other state
                        // shows a toast with duration 3500 and stops there.
                        when (permission.state()) {
                            Permission.State.GRANTED -> presenter.onPermissionGranted()
                            else -> ToastFactory.INSTANCE.showToast(this@InviteFriendsActivity, getString(R.string.need_permission_to_use_contacts), 3500)
                        }
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        dispose()
                    }
                })
    }

    override fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.contact_permission_denied_title)
            setMessage(R.string.contact_permission_denied_message)
            // OK closes the whole screen, not just the dialog.
            setPositiveButton(R.string.ok_button_text) { _, _ ->
                finish()
            }
            create().show()
        }
    }

    /**
     * Builds the learn-more link underlined and in legalText's current colour, so it matches the
     * surrounding disclaimer. Tapping it goes to the presenter's terms callback.
     */
    private fun buildLegalTextLink(): ClickableLink {
        return ClickableLink(getString(R.string.learn_more)).apply {
            setUnderlined(true)
            setColor(legalText.currentTextColor)
            setLearnMoreListener(object : ClickableLink.LearnMoreListener {
                override fun onLearnMore(value: String) {
                    presenter.onShopYourWayTermsClicked()
                }
            })
        }
    }

    override fun shareInviteMessage(inviteMessage: String) {
        // The injected shareNotifier is passed along with the built share text.
        NavigationHelper.share(this, Share.Builder().setText(inviteMessage).build(), shareNotifier)
    }

    override fun showDisclaimer(disclaimer: String) {
        // The disclaimer is set before the span controller is created over legalText. The link's
        // label is the learn_more string, the same one that showPartnerTerms formats into the
        // disclaimer.
        legalText.text = disclaimer
        legalText.show()
        ClickableSpanController.create(legalText).apply {
            addLink(buildLegalTextLink())
            build()
        }
    }

    // What the presenter asks of the screen beside the members above

    override fun showContent() {
        // Resets the title and hides the legal text; the disclaimer appears only when
        // showDisclaimer runs, for example through showPartnerTerms.
        setTitle(getString(R.string.invite_friends_title))
        hideLegalText()
    }

    override fun showError() = ToastFactory.INSTANCE.showToast(this, getString(R.string.referrals_error), 3500)

    /**
     * A non-null discount becomes the format argument of invite_description. A null discount falls
     * back to the plain text, which has no amount.
     */
    override fun showDiscountDescription(discountPerGallon: String?) =
        showDescription(discountPerGallon?.let { getString(R.string.invite_description, it) } ?: getString(R.string.invite_description_plain))

    /**
     * Uses the same fallback to the plain description when no discount is given.
     */
    override fun showPartnerDiscountDescription(discountPerGallon: String?) =
        showDescription(discountPerGallon?.let { getString(R.string.partner_invite_description, it) } ?: getString(R.string.invite_description_plain))

    override fun showPartnerTerms() = showDisclaimer(getString(R.string.partner_terms, getString(R.string.learn_more)))

    /**
     * The code and link fill invite_message; inviteContacts builds the same message, so sharing
     * and inviting contacts send identical text.
     */
    override fun shareReferral(code: String, link: String) = shareInviteMessage(getString(R.string.invite_message, code, link))

    /**
     * The invites-sent title and body travel in the contacts selector Intent together with the
     * message.
     */
    override fun inviteContacts(code: String, link: String) = openContactsSelector(getString(R.string.invite_message, code, link),
            getString(R.string.invites_sent_title), getString(R.string.invites_sent_body))

    override fun showCodeCopied() = ToastFactory.INSTANCE.showToast(this, getString(R.string.code_copied), 2000)

    override fun showLearnHowItWorks() = startActivity(MobilePayTutorialActivity.createIntent(this))

    /**
     * Returns the activity itself as the analytics source.
     */
    override fun getAnalyticsSource() = this
}
