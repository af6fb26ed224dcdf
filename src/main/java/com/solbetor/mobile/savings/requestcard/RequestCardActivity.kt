/*
 * Activity that acts as the passive screen for the card-request flow: RequestCardPresenter decides
 * each step and calls the show/hide methods here to set the title, card image, body text, reason
 * radio group and the two action buttons. Button taps and dialog choices go back to presenter
 * methods. Views are looked up by id on every call, and the primary and secondary buttons are
 * reused from step to step with new text and click handlers. Click subscriptions from bindClick
 * collect in one DisposableBag that is disposed in onDestroy together with the presenter's
 * subscriptions. Address edits go to ChangeShippingModalActivity and come back as JSON decoded
 * with Gson.
 */
package com.solbetor.mobile.savings.requestcard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.enable
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setTextColorRes
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.showToast
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

import unnamed.AnalyticsSource
import unnamed.DisposableBag

class RequestCardActivity : BaseActivity(), RequestCardView {

    companion object {
        /**
         * Builds an explicit intent with no extras; all screen state comes from the presenter once
         * views are initialized.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RequestCardActivity::class.java)
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type at runtime, so its type can be given to Gson in
     * onActivityResult to decode a PaymentApi.Address.
     */
    class AddressTypeToken : TypeToken<PaymentApi.Address>()

    @Inject
    lateinit var presenter: RequestCardPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Written by showLoadingState and read by hideLoadingState. It starts as false, so the
     * secondary button stays hidden if hideLoadingState runs before showLoadingState ever has.
     */
    private var secondaryButtonVisible = false

    /**
     * Holds the click subscriptions made by every bindClick call in this activity, so they can all
     * be released at once in onDestroy.
     */
    private val disposables = DisposableBag()

    /**
     * Analytics context and screen name use the same string; they are returned by
     * getAnalyticsContext and getScreenName.
     */
    private val analyticsContextName = "Request_Card"

    private val analyticsScreenName = "Request_Card"

    override fun getAppBarLayout(): AppBarLayout? = null
    override fun getAnalyticsContext(): String = analyticsContextName
    override fun getScreenName(): String = analyticsScreenName

    fun asActivity(): RequestCardActivity = this

    override val layoutId: Int
        get() = LayoutIds.requestCard

    override val toolbar: Toolbar?
        get() = findViewById(ViewIds.toolbar)

    /**
     * The presenter handles back first. If it returns true it has dealt with the press and the
     * activity stays; if it returns false the default back behaviour runs.
     */
    override fun onBackPressed() {
        if (!presenter.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * The activity itself is returned, so it is the AnalyticsSource for this screen.
     */
    override val analyticsSource: AnalyticsSource
        get() {
            asActivity()
            return this
        }

    /**
     * Both sets of subscriptions are released before super.onDestroy, so no click handler or
     * presenter callback touches these views after teardown starts.
     */
    override fun onDestroy() {
        disposables.dispose()
        presenter.disposeSubscriptions()
        super.onDestroy()
    }

    /**
     * Dimming to 0.22 alpha shows the disabled state; enablePrimaryButton restores full opacity.
     */
    override fun disablePrimaryButton() {
        findViewById<Button>(ViewIds.primaryButton).apply {
            isEnabled = false
            alpha = 0.22f
        }
    }

    override fun enablePrimaryButton() {
        findViewById<Button>(ViewIds.primaryButton).apply {
            isEnabled = true
            alpha = 1.0f
        }
    }

    override fun showLoadingState() {
        findViewById<ProgressBar>(ViewIds.progressBar).show()
        // Remember whether the secondary button was shown so it can be restored afterwards
        secondaryButtonVisible = findViewById<Button>(ViewIds.secondaryButton).visibility == View.VISIBLE
        // Both buttons are hidden only after the secondary button's visibility has been read,
        // because reading it afterwards would always record it as hidden.
        findViewById<Button>(ViewIds.primaryButton).hide()
        findViewById<Button>(ViewIds.secondaryButton).hide()
    }

    /**
     * super runs first so the base activity sets up the layout before refreshState makes the
     * presenter push the starting state into these views.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()
        presenter.refreshState()
        // The listener ignores which button was checked; the chosen reason is read later from
        // checkedRadioButtonId when the reason button is tapped.
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).setOnCheckedChangeListener { group, checked -> presenter.onRetryClicked() }
    }

    override fun setActionBarTitleAlternate() {
        supportActionBar?.t(DrawableRes.actionBarTitleAlt)
    }

    override fun setActionBarTitleDefault() {
        supportActionBar?.t(DrawableRes.actionBarTitle)
    }

    /**
     * Every title method writes to the same TextView, so only the most recent call is shown.
     */
    override fun showSubmittedTitle() {
        findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.submittedTitle)
    }

    override fun showCancelTitle() {
        findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.cancelTitle)
    }

    override fun showErrorTitle() {
        findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.errorTitle)
    }

    override fun showRequestTitle() {
        findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.requestTitle)
    }

    override fun showReviewTitle() {
        findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.reviewTitle)
    }

    override fun showConfirmTitle() {
        findViewById<TextView>(ViewIds.titleTextView).text = getString(StringIds.confirmTitle)
    }

    override fun showPlaceholderImage() {
        findViewById<ImageView>(ViewIds.cardImageView).setImageResource(DrawableRes.cardPlaceholder)
    }

    override fun showCardImage() {
        findViewById<ImageView>(ViewIds.cardImageView).setImageResource(DrawableRes.cardPlaceholder)
    }

    override fun showFallbackImage() {
        findViewById<ImageView>(ViewIds.cardImageView).setImageResource(DrawableRes.cardPlaceholder)
    }

    /**
     * The damaged and lost variants share the feeBody string and differ only in which fee is
     * passed as its format argument. Each one shows the body text in place of the radio group.
     */
    @SuppressLint("StringFormatInvalid")
    override fun showDamagedFeeBody(damagedFee: String?) {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.feeBody, damagedFee)
    }

    @SuppressLint("StringFormatInvalid")
    override fun showLostFeeBody(lostFee: String?) {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.feeBody, lostFee)
    }

    /**
     * Unlike the other body methods, this also sets the text colour and a 17sp size. No other
     * method here resets them, so they remain for any body text set afterwards.
     */
    override fun showShippingAddress(shippingAddress: String) {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).setTextColorRes(this, ColorIds.bodyText)
        findViewById<TextView>(ViewIds.bodyCopyTextView).setTextSize(17f)
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = shippingAddress
    }

    override fun showRequestBody() {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.requestBody)
    }

    override fun showReasonBody() {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.reasonBody)
    }

    /**
     * The body text is set first, then a span controller on the same TextView styles the learnMore
     * text as a bold, coloured link without underline. apply is called once the link is
     * configured, and tapping the link calls presenter.onDismiss.
     */
    override fun showBodyWithLink() {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.bodyWithLink)
        val spanController = ClickableSpanController.forView(findViewById<TextView>(ViewIds.bodyCopyTextView))
        spanController.addLink(ClickableLink(getString(StringIds.learnMore)).apply {
            setColor(getColor(ColorIds.linkColor))
            setUnderlined(false)
            setBold(true)
            setListener(object : ClickableLink.LearnMoreListener {
                override fun onClick(link: String?) {
                    presenter.onDismiss()
                }
            })
        })
        spanController.apply()
    }

    override fun clearBodyText() {
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = ""
    }

    /**
     * The click handler reads the radio group at tap time, not when the button is shown. For
     * example, with nothing checked, checkedRadioButtonId returns -1, which reaches the else
     * branch and reports UNKNOWN.
     */
    override fun showReasonButton() {
        findViewById<Button>(ViewIds.primaryButton).show()
        findViewById<Button>(ViewIds.primaryButton).text = getString(StringIds.reasonButton)
        findViewById<Button>(ViewIds.primaryButton).enable()
        findViewById<Button>(ViewIds.primaryButton).bindClick(disposables) {
            when (findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).checkedRadioButtonId) {
                ViewIds.stolenRadioButton -> presenter.onMissingReasonSelected(PaymentApi.MissingInstrumentReason.STOLEN)
                ViewIds.damagedRadioButton -> presenter.onMissingReasonSelected(PaymentApi.MissingInstrumentReason.DAMAGED)
                ViewIds.lostRadioButton -> presenter.onMissingReasonSelected(PaymentApi.MissingInstrumentReason.LOST)
                else -> presenter.onMissingReasonSelected(PaymentApi.MissingInstrumentReason.UNKNOWN)
            }
        }
    }

    /**
     * The retry, back-to-wallet and ship-card methods all reuse the primary button, replacing its
     * text and binding a new presenter handler through the shared DisposableBag.
     */
    override fun showRetryButton() {
        findViewById<Button>(ViewIds.primaryButton).show()
        findViewById<Button>(ViewIds.primaryButton).text = getString(StringIds.retryButton)
        findViewById<Button>(ViewIds.primaryButton).enable()
        findViewById<Button>(ViewIds.primaryButton).bindClick(disposables, presenter::requestNewCardClicked)
    }

    override fun showBackToWalletButton() {
        findViewById<Button>(ViewIds.primaryButton).show()
        findViewById<Button>(ViewIds.primaryButton).text = getString(StringIds.backToWalletButton)
        findViewById<Button>(ViewIds.primaryButton).enable()
        findViewById<Button>(ViewIds.primaryButton).bindClick(disposables, presenter::backToWalletClicked)
    }

    override fun showShipCardButton() {
        findViewById<Button>(ViewIds.primaryButton).show()
        findViewById<Button>(ViewIds.primaryButton).text = getString(StringIds.shipCardButton)
        findViewById<Button>(ViewIds.primaryButton).enable()
        findViewById<Button>(ViewIds.primaryButton).bindClick(disposables, presenter::shipCardClicked)
    }

    /**
     * This is the only show method that uses the secondary button. Its visibility is what
     * showLoadingState records and hideLoadingState restores.
     */
    override fun showUpdateAddressButton() {
        findViewById<Button>(ViewIds.secondaryButton).show()
        findViewById<Button>(ViewIds.secondaryButton).text = getString(StringIds.updateAddress)
        findViewById<Button>(ViewIds.secondaryButton).enable()
        findViewById<Button>(ViewIds.secondaryButton).bindClick(disposables, presenter::updateAddressClicked)
    }

    override fun showUpdateAddressButtonAlt() {
        findViewById<Button>(ViewIds.primaryButton).show()
        findViewById<Button>(ViewIds.primaryButton).text = getString(StringIds.updateAddressAltButton)
        findViewById<Button>(ViewIds.primaryButton).enable()
        findViewById<Button>(ViewIds.primaryButton).bindClick(disposables, presenter::requestNewCardClicked)
    }

    /**
     * The button is re-enabled while it is hidden, so it is active the next time
     * showUpdateAddressButton shows it.
     */
    override fun hideSecondaryButton() {
        findViewById<Button>(ViewIds.secondaryButton).hide()
        findViewById<Button>(ViewIds.secondaryButton).enable()
    }

    /**
     * The dialog has only a positive button and no callbacks are attached, so the presenter is not
     * told when it closes.
     */
    override fun showSuccessDialog() {
        with(MaterialDialog.Builder(this)) {
            title(StringIds.successTitle)
            content(StringIds.successBody)
            positiveText(StringIds.okButton)
            show()
        }
    }

    /**
     * When the error info is null, or its title or message is null, the matching string resource
     * is used. Only the positive button has a handler, which calls shipCardClicked again; the
     * negative button has none attached.
     */
    override fun showErrorDialog(displayableErrorInfo: DisplayableErrorInfo?) {
        with(MaterialDialog.Builder(this)) {
            title(displayableErrorInfo?.title ?: getString(StringIds.errorDialogTitle))
            content(displayableErrorInfo?.message ?: getString(StringIds.errorDialogMessage))
            positiveText(StringIds.positiveButton)
            negativeText(StringIds.negativeButton)
            onPositive { _, _ -> presenter.shipCardClicked() }
            show()
        }
    }

    override fun showErrorToast() {
        showToast(this, getString(StringIds.errorToast))
    }

    /**
     * Restores the buttons to the state recorded by showLoadingState. The primary button is always
     * shown again, and the secondary button only if it was visible at that point.
     */
    override fun hideLoadingState() {
        findViewById<ProgressBar>(ViewIds.progressBar).hide()
        findViewById<Button>(ViewIds.primaryButton).show()
        if (secondaryButtonVisible) {
            findViewById<Button>(ViewIds.secondaryButton).show()
        } else {
            findViewById<Button>(ViewIds.secondaryButton).hide()
        }
    }

    /**
     * The lost and both-fees variants share the feesRewardBody string, with the fee as the first
     * format argument and the reward as the second.
     */
    override fun showLostAndRewardBody(lostFee: String?, gasBackReward: String) {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.feesRewardBody, lostFee, gasBackReward)
    }

    override fun showBothFeesBody(damagedFee: String?, gasBackReward: String) {
        findViewById<TextView>(ViewIds.bodyCopyTextView).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).hide()
        findViewById<TextView>(ViewIds.bodyCopyTextView).text = getString(StringIds.feesRewardBody, damagedFee, gasBackReward)
    }

    /**
     * This reverses the body methods: the body text is hidden and the radio group is shown and
     * cleared. If a button was checked, clearCheck fires the listener set in onInitializeViews,
     * and the next reason tap reports UNKNOWN unless the user picks again.
     */
    override fun resetReasonSelection() {
        findViewById<TextView>(ViewIds.bodyCopyTextView).hide()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).show()
        findViewById<RadioGroup>(ViewIds.whatHappenedRadioGroup).clearCheck()
    }

    override fun openChangeShippingModal(shippingAddress: PaymentApi.Address?) {
        // Request code 1200 is the code that onActivityResult matches to decode the returned
        // address.
        startActivityForResult(ChangeShippingModalActivity.createIntent(this@RequestCardActivity, shippingAddress), 1200)
    }

    override fun openIntent() {
        // The intent is built by the injected delegate with both boolean arguments false.
        startActivity(intentDelegate.buildIntent(this, false, false))
    }

    /**
     * super is called first. Each branch acts only on RESULT_OK, so a cancelled result or an
     * unmatched request code changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For request code 1100 the result carries no data; RESULT_OK alone makes the
            // presenter decline the card.
            1100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onDeclineCard()
                }
            }
            1200 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the extra is missing, onAddressUpdated receives null. Otherwise the JSON
                    // string is decoded into an Address, and malformed JSON makes Gson throw here.
                    presenter.onAddressUpdated(data?.getStringExtra("KEY_UPDATED_ADDRESS_INFO")?.let {
                        GsonInstances.gson.fromJson<PaymentApi.Address>(it, AddressTypeToken().type)
                    })
                }
            }
        }
    }
}
