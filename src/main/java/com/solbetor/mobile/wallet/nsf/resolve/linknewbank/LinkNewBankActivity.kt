/*
 * Screen that asks the user to link a different bank account. Every tap goes to an injected
 * presenter, and the presenter drives the screen back through the LinkNewBankView methods
 * implemented here. Those callbacks fill in the bank name, logo, info or warning text and the
 * button label. They can also open the pending-transactions modal, the security modal, bank
 * linking or bank settings. When the pending-transactions modal returns, its result is routed back
 * to the presenter.
 */
package com.solbetor.mobile.wallet.nsf.resolve.linknewbank

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.setOnClick
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.modals.EnrollmentSecurityModalActivity
import com.solbetor.mobile.wallet.modals.PendingTransactionsModal
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.wallet_activity_link_new_bank.*

class LinkNewBankActivity : BaseActivity(), LinkNewBankView {

    @Inject
    lateinit var presenter: LinkNewBankPresenter
    @Inject
    lateinit var displayUtils: DisplayUtils
    @Inject
    lateinit var intentDelegate: IntentDelegate

    override val screenName = "Nsf_Link_New_Bank"
    override val analyticsContext = "Pay"

    // Builds the learn-more span for learnMoreInfoTextView in green, not underlined and not bold,
    // and it reports taps to the presenter instead of opening anything itself.
    private fun createLearnMoreLink(): ClickableLink {
        val link = ClickableLink(getString(R.string.wallet_nsf_link_new_account_learn_more))
        link.setColor(androidx.core.content.ContextCompat.getColor(this, R.color.wallet_gb_text_green))
        link.setUnderlined(false)
        link.setBold(false)
        link.setLearnMoreListener { presenter.onLearnMoreClicked() }
        return link
    }

    override fun getLayoutId(): Int = R.layout.wallet_activity_link_new_bank

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The presenter is told before the close button, action button and learn-more span get
        // their handlers, so any view method it calls right away runs on views not yet wired.
        presenter.onViewInitialized()

        close.setOnClick(null, presenter::closeButtonClicked)

        linkBankActionButton.setOnClick(null, presenter::onActionButtonClicked)

        val linkWrapper = ClickableSpanController.of(learnMoreInfoTextView)
        linkWrapper.addLink(createLearnMoreLink())
        linkWrapper.build()

        // Lifts the primary action area by 4dp, converted by displayUtils into an integer pixel
        // value and then to the float ViewCompat expects.
        androidx.core.view.ViewCompat.setElevation(primaryActionWrapper, displayUtils.dpToPx(4f, this).toFloat())
    }

    override fun openPendingTransactions() {
        startActivityForResult(PendingTransactionsModal.createIntent(this), REQUEST_CODE_PENDING_TRANSACTIONS)
    }

    // Shares linkBankInfoTextView with showBankLinkWarning, so whichever the presenter calls last
    // decides the text.
    override fun showBankLinkInfo() {
        linkBankInfoTextView.text = getString(R.string.wallet_nsf_link_new_bank_description)
    }

    // Both this and setSecondaryActionText write linkBankActionButton, so the label is the one
    // from the latest call.
    override fun setPrimaryActionText() {
        linkBankActionButton.text = getString(R.string.wallet_nsf_link_new_bank_primary_button)
    }

    override fun openSecurityModal() {
        startActivity(EnrollmentSecurityModalActivity.createIntent(this))
    }

    override fun setFriendlyBankName(friendlyName: String) {
        friendlyBankNameTextView.text = friendlyName
    }

    override fun setSecondaryActionText() {
        linkBankActionButton.text = getString(R.string.wallet_nsf_link_new_bank_secondary_button)
    }

    override fun loadBankLogo(imageUrl: String) {
        // getDimension returns pixels as a float and toInt truncates them; the logo URL is resized
        // to that pixel size and loaded into bankLogo with the bank placeholder drawable.
        val width = resources.getDimension(R.dimen.wallet_logo_width).toInt()
        val height = resources.getDimension(R.dimen.wallet_logo_height).toInt()
        val url = ImageUrlBuilder2.getResizedUrl(imageUrl, width, height)
        ImageLoaderFactory.get(this)
            .load(url)
            .placeholder(R.drawable.wallet_ic_bank_placeholder)
            .into(bankLogo)
    }

    // Bank linking: enrolment's bank page in its new-bank mode (openBankSettingsIntent's intent is another).
    override fun openBankLinkIntent() {
        startActivity(intentDelegate.createNewBankLinkingIntent(this))
    }

    override fun openBankSettingsIntent() {
        startActivity(intentDelegate.createIntent(this))
    }

    override fun showBankLinkWarning() {
        linkBankInfoTextView.text = getString(R.string.wallet_nsf_link_new_bank_warning)
    }

    override fun getAppBarLayout(): AppBarLayout? = findViewById(R.id.appbar)

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pending-transactions request is handled, and resultCode and data are ignored,
        // so the presenter is notified however the modal was closed.
        when (requestCode) {
            REQUEST_CODE_PENDING_TRANSACTIONS -> {
                presenter.onResultReceived()
            }
        }
    }

    companion object {
        /**
         * Links openPendingTransactions to its branch in onActivityResult, so it must stay
         * distinct from any other request code this activity uses.
         */
        private const val REQUEST_CODE_PENDING_TRANSACTIONS = 511

        /**
         * JvmStatic exposes createIntent as a static method to Java callers.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, LinkNewBankActivity::class.java)
        }
    }
}
