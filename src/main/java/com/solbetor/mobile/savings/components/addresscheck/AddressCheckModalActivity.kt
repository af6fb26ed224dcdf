/*
 * Modal screen where the user confirms a provided address or picks between it and a suggested one.
 * createIntent packs a mode and JSON-encoded addresses into extras, and onInitializeViews reads
 * them back under the same keys. It hands them to the presenter and routes button and radio clicks
 * to the presenter. The presenter then drives the screen through the AddressCheckView methods
 * here, setting titles, info text, button labels and selections. Results leave through setResult:
 * either a focus flag with RESULT_CANCELED or address JSON with RESULT_OK.
 */
package com.solbetor.mobile.savings.components.addresscheck

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.AddressCheckMode
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.google.gson.reflect.TypeToken

class AddressCheckModalActivity : BaseActivity(), AddressCheckView {

    /**
     * Must be assigned before onInitializeViews runs; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AddressCheckPresenter

    /**
     * Used only to log the argument errors that make onInitializeViews finish early. It must be
     * set before then as well.
     */
    lateinit var crashUtilsDelegate: CrashReporter

    override val analyticsContext = "Pay"

    override val screenName = "Address_Check_Modal"

    override fun getLayoutId(): Int = LayoutIds.activityAddressCheckModal

    /**
     * All three title methods write the same TextView, so whichever the presenter calls last wins.
     */
    override fun showTitleOne() {
        val titleOne = findViewById<TextView>(ViewIds.titleTextView) as TextView
        titleOne.text = getString(StringIds.addressCheckTitleOne)
    }

    override fun showTitleTwo() {
        val titleTwo = findViewById<TextView>(ViewIds.titleTextView) as TextView
        titleTwo.text = getString(StringIds.addressCheckTitleTwo)
    }

    override fun showTitleThree() {
        val titleTwo = findViewById<TextView>(ViewIds.titleTextView) as TextView
        titleTwo.text = getString(StringIds.addressCheckTitleThree)
    }

    override fun selectSuggestedAddress() {
        val suggestedChoice = findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton) as RadioButton
        suggestedChoice.isChecked = true
    }

    override fun selectProvidedAddress() {
        val providedChoice = findViewById<RadioButton>(ViewIds.providedAddressChoiceRadioButton) as RadioButton
        providedChoice.isChecked = true
    }

    /**
     * Only the suggested radio button is tested. Any other state goes to useProvidedAddress,
     * including neither button checked after clearAddressSelection.
     */
    override fun onSubmitClicked() {
        val suggestedChoice = findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton) as RadioButton
        if (suggestedChoice.isChecked) {
            presenter.useSuggestedAddress()
        } else {
            presenter.useProvidedAddress()
        }
    }

    override fun clearAddressSelection() {
        val providedChoice = findViewById<RadioButton>(ViewIds.providedAddressChoiceRadioButton) as RadioButton
        providedChoice.isChecked = false
        val suggestedChoice = findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton) as RadioButton
        suggestedChoice.isChecked = false
    }

    /**
     * Single-address layout: the choice group is hidden and only the provided address text is
     * shown.
     */
    override fun showProvidedAddress(providedAddress: String) {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds.addressChoicesLayout) as LinearLayout)
        ViewUtils.show(findViewById<LinearLayout>(ViewIds.providedAddressLayout) as LinearLayout)

        val providedAddressText = findViewById<TextView>(ViewIds.providedAddressTextView) as TextView
        providedAddressText.text = providedAddress
    }

    /**
     * Two-choice layout, the mirror image of showProvidedAddress: the choice group is shown and
     * the single-address block is hidden.
     */
    override fun showAddressChoices(suggestedAddress: String, providedAddress: String) {
        ViewUtils.show(findViewById<LinearLayout>(ViewIds.addressChoicesLayout) as LinearLayout)
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds.providedAddressLayout) as LinearLayout)

        val addressOne = findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton) as RadioButton
        addressOne.text = suggestedAddress
        ViewUtils.updateVisibility(findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton) as RadioButton)

        val addressTwo = findViewById<RadioButton>(ViewIds.providedAddressChoiceRadioButton) as RadioButton
        addressTwo.text = providedAddress
        ViewUtils.updateVisibility(findViewById<RadioButton>(ViewIds.providedAddressChoiceRadioButton) as RadioButton)

        // Pre-selects the suggested address, so pressing submit without touching the radios uses
        // it.
        val suggestedChoice = findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton) as RadioButton
        suggestedChoice.isChecked = true
    }

    /**
     * The three info methods share one TextView and show it before setting its text;
     * hideInfoMessage hides the same view.
     */
    override fun showInfoMessageOne() {
        ViewUtils.show(findViewById<TextView>(ViewIds.infoText) as TextView)
        val infoTextView = findViewById<TextView>(ViewIds.infoText) as TextView
        infoTextView.text = getString(StringIds.addressCheckInfoOne)
    }


    override fun showInfoMessageTwo() {
        ViewUtils.show(findViewById<TextView>(ViewIds.infoText) as TextView)
        val infoTextView = findViewById<TextView>(ViewIds.infoText) as TextView
        infoTextView.text = getString(StringIds.addressCheckInfoTwo)
    }

    override fun showInfoMessageThree() {
        ViewUtils.show(findViewById<TextView>(ViewIds.infoText) as TextView)
        val infoTextView = findViewById<TextView>(ViewIds.infoText) as TextView
        infoTextView.text = getString(StringIds.addressCheckInfoThree)
    }

    override fun hideInfoMessage() {
        ViewUtils.hide(findViewById<TextView>(ViewIds.infoText) as TextView)
    }

    /**
     * The primary and secondary button methods only change visibility and label. Their click
     * handlers stay the presenter methods wired in onInitializeViews.
     */
    override fun showPrimaryButtonOne() {
        ViewUtils.show(findViewById<StyledAppCompatButton>(ViewIds.primaryButton) as StyledAppCompatButton)
        val yesButton = findViewById<Button>(ViewIds.primaryButton) as Button
        yesButton.text = getString(StringIds.addressCheckButtonOne)
    }

    override fun showPrimaryButtonTwo() {
        ViewUtils.show(findViewById<StyledAppCompatButton>(ViewIds.primaryButton) as StyledAppCompatButton)
        val yesButton = findViewById<Button>(ViewIds.primaryButton) as Button
        yesButton.text = getString(StringIds.addressCheckButtonTwo)
    }

    override fun showSecondaryButtonOne() {
        ViewUtils.show(findViewById<StyledAppCompatButton>(ViewIds.secondaryButton) as StyledAppCompatButton)
        val noButton = findViewById<Button>(ViewIds.secondaryButton) as Button
        noButton.text = getString(StringIds.addressCheckButtonThree)
    }

    override fun showSecondaryButtonTwo() {
        ViewUtils.show(findViewById<StyledAppCompatButton>(ViewIds.secondaryButton) as StyledAppCompatButton)
        val noButton = findViewById<Button>(ViewIds.secondaryButton) as Button
        noButton.text = getString(StringIds.addressCheckButtonOne)
    }

    override fun hideSecondaryButton() {
        ViewUtils.hide(findViewById<StyledAppCompatButton>(ViewIds.secondaryButton) as StyledAppCompatButton)
    }

    /**
     * Only the result is set here; the activity is not finished, so the presenter decides when to
     * close. The caller sees RESULT_CANCELED with the boolean under KEY_FOCUS_SECONDARY.
     */
    override fun returnFocusResult(focusSecondary: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("KEY_FOCUS_SECONDARY", focusSecondary)
        setResult(Activity.RESULT_CANCELED, resultIntent)
    }

    /**
     * A null address still returns RESULT_OK, but the KEY_RESULT_ADDRESS extra is then null rather
     * than JSON, so the receiver must handle both.
     */
    override fun returnAddressResult(addressInfo: PaymentApi.Address?) {
        val resultIntent = Intent()
        resultIntent.putExtra("KEY_RESULT_ADDRESS", addressInfo?.let { RxUtils.toJson(it) })
        setResult(Activity.RESULT_OK, resultIntent)
    }

    /**
     * Each key read here must match what createIntent writes; a mismatch looks the same as a
     * missing extra.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()
        val mode = AddressCheckMode.from(extras?.getString("KEY_MODE"))
        val providedAddressJson = extras?.getString("KEY_PROVIDED_ADDRESS")
        // Parsed only when the extra exists, so a missing provided address becomes null and is
        // rejected below.
        val providedAddress = if (providedAddressJson != null) GsonInstances.gson.fromJson<PaymentApi.Address>(providedAddressJson, ProvidedAddressTypeToken().type) else null
        val suggestedAddressJson = extras?.getString("KEY_SUGGESTED_ADDRESS")
        // The suggested address is optional. createIntent omits the extra when given null, and
        // null is passed straight to the presenter.
        val suggestedAddress = if (suggestedAddressJson != null) GsonInstances.gson.fromJson<PaymentApi.Address>(suggestedAddressJson, SuggestedAddressTypeToken().type) else null

        // Both required-input checks log and finish before presenter.initialize, so the presenter
        // is never set up and no click listeners are wired.
        if (mode == null) {
            crashUtilsDelegate.logException(IllegalArgumentException("Please supply an AddressCheckModalPresenter.SearchMode"))
            finish()
            return
        }
        if (providedAddress == null) {
            crashUtilsDelegate.logException(IllegalArgumentException("Please supply a provided address"))
            finish()
            return
        }

        // Initialized before the listeners are attached, so no click can reach the presenter
        // before it has its mode and addresses.
        presenter.initialize(mode, providedAddress, suggestedAddress)

        val submitButton = findViewById<StyledAppCompatButton>(ViewIds.primaryButton)
        // The primary and secondary buttons and both radio buttons forward to presenter methods,
        // which then call back into this view.
        ViewUtils.setOnClick(submitButton, null, presenter::onPrimaryClicked)
        val cancelButton = findViewById<StyledAppCompatButton>(ViewIds.secondaryButton)
        ViewUtils.setOnClick(cancelButton, null, presenter::onSecondaryClicked)
        val addressOne = findViewById<RadioButton>(ViewIds.suggestedAddressChoiceRadioButton)
        ViewUtils.setOnClick(addressOne, null, presenter::suggestedAddressChoiceClicked)
        val addressTwo = findViewById<RadioButton>(ViewIds.providedAddressChoiceRadioButton)
        ViewUtils.setOnClick(addressTwo, null, presenter::providedAddressChoiceClicked)
    }

    /**
     * TypeToken's constructor is protected, so a subclass is needed to capture PaymentApi.Address
     * for Gson. Both classes yield the same type.
     */
    class SuggestedAddressTypeToken : TypeToken<PaymentApi.Address>()
    class ProvidedAddressTypeToken : TypeToken<PaymentApi.Address>()

    companion object {
        /**
         * The mode is passed as a raw string and only checked when the activity starts, via
         * AddressCheckMode.from. The provided address is required; the suggested one may be null.
         */
        fun createIntent(context: Context, mode: String, providedAddress: PaymentApi.Address, address: PaymentApi.Address?): Intent {
            val intent = Intent(context, AddressCheckModalActivity::class.java)
            intent.putExtra("KEY_MODE", mode)
            intent.putExtra("KEY_PROVIDED_ADDRESS", RxUtils.toJson(providedAddress))
            // Leaving the extra out, instead of storing null, makes getString return null on the
            // other side.
            if (address != null) {
                intent.putExtra("KEY_SUGGESTED_ADDRESS", RxUtils.toJson(address))
            }
            return intent
        }
    }
}
