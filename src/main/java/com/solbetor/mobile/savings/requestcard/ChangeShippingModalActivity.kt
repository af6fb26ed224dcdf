/*
 * Shows a shipping-address form, optionally prefilled from a JSON address in the launching intent,
 * and hands the chosen address back to the caller as JSON. The embedded AddressFormView validates
 * and submits the address, then reports the outcome through the AddressCheckListener callbacks in
 * this class. Accepted or selected addresses finish the activity with RESULT_OK. Not-found,
 * confirm, missing-secondary and wrong-secondary outcomes open an address-check screen instead.
 * The back button finishes with RESULT_CANCELED, and the progress bar is shown at startup and then
 * toggled by showProgress and hideProgress.
 */
package com.solbetor.mobile.savings.requestcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.AddressCheckMode
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setOnClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.toJson
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.components.addressform.AddressFormView
import com.solbetor.mobile.savings.enrollment.EnrollmentMapper
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import unnamed.NetworkCommunicationDelegate

class ChangeShippingModalActivity : BaseActivity(), AddressCheckListener, NetworkCommunicationDelegate {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var mappingsManagerDelegate: MappingsManager

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    companion object {
        /**
         * A null address adds no extra at all, so onInitializeViews finds no "ARG_ADDRESS" string
         * and leaves the form empty.
         */
        fun createIntent(context: Context, address: PaymentApi.Address?): Intent {
            val intent = Intent(context, ChangeShippingModalActivity::class.java)
            address?.let {
                intent.putExtra("ARG_ADDRESS", it.toJson())
            }
            return intent
        }
    }

    override fun getScreenName() = "Change_Shipping_Modal"
    override fun getAnalyticsContext() = "Change_Shipping_Modal"

    /**
     * Built lazily on the first info-icon tap and then reused, so every later tap shows the same
     * dialog instance.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this).apply {
            customView(LayoutIds.SHIPPING_INFO_DIALOG, true)
            e(true)
        }.build()
    }

    override fun getLayoutId() = LayoutIds.CHANGE_SHIPPING_MODAL

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Visible from the start; only hideProgress turns it off.
        findViewById<ProgressBar>(ViewIds.PROGRESS_BAR).show()

        findViewById<AddressFormView>(ViewIds.ADDRESS_FORM).run {
            showEmailField = false
            addressCheckListener = this@ChangeShippingModalActivity

            // Each step is a safe call, so fillAddress runs only when the extra exists and both
            // the Gson parse and the mapping give non-null values.
            extras.getString("ARG_ADDRESS")?.let {
                // The TypeToken supplies the concrete type for reading back the JSON that
                // createIntent wrote with toJson.
                val targetType = object : TypeToken<PaymentApi.Address>() {}.type
                GsonInstances.gson.fromJson<PaymentApi.Address>(it, targetType)
            }?.let {
                EnrollmentMapper.toAddressFormData(it, mappingsManagerDelegate, dataManagerDelegate)
            }?.let {
                fillAddress(it)
            }
        }

        findViewById<Button>(ViewIds.SAVE_BUTTON).setOnClick(null) {
            findViewById<AddressFormView>(ViewIds.ADDRESS_FORM).apply {
                // Nothing is sent if local validation fails; otherwise the result arrives later
                // through one of the listener callbacks below.
                if (isValid()) {
                    submitAddress()
                }
            }
        }

        findViewById<ImageView>(ViewIds.INFO_ICON).setOnClick(null) {
            dialog.run {
                h()?.run {
                    // Attached on every tap, which replaces the previous listener on the same
                    // view; it dismisses the shared lazy dialog.
                    findViewById<ImageView>(ViewIds.CLOSE_BUTTON)?.setOnClickListener {
                        dialog.dismiss()
                    }
                }

                show()
            }
        }

        findViewById<ImageView>(ViewIds.BACK_BUTTON).setOnClick(null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Uses toJson under "KEY_UPDATED_ADDRESS_INFO", the same encoding createIntent uses for its
     * input.
     */
    private fun returnAddress(address: PaymentApi.Address) {
        val intent = Intent()
        intent.putExtra("KEY_UPDATED_ADDRESS_INFO", address.toJson())
        setResult(Activity.RESULT_OK, intent)
        finish();
    }

    /**
     * All four check outcomes use request code 1000, so only the mode name passed in the intent
     * tells the check screen which case applies.
     */
    override fun onAddressNotFound(providedAddress: PaymentApi.Address) {
        startActivityForResult(intentDelegate.addressCheckIntent(this, AddressCheckMode.NOT_FOUND.name,
                providedAddress, null), 1000)
    }

    override fun onAddressAccepted(address: PaymentApi.Address) {
        returnAddress(address)
    }

    override fun showErrorMessage(displayMessage: String?) {
        MaterialDialog.Builder(this).apply {
            J(StringIds.TITLE)
            // A null message falls back to the generic error string.
            j(displayMessage ?: getString(StringIds.GENERIC_ERROR))
            F(StringIds.OK)
        }.show()
    }

    /**
     * This is the only outcome that passes a suggested address; the other check modes pass null.
     */
    override fun onAddressConfirmRequired(providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?) {
        startActivityForResult(intentDelegate.addressCheckIntent(this, AddressCheckMode.CONFIRM_ADDRESS.name,
                providedAddress, suggestedAddress), 1000)
    }

    override fun onMissingSecondary(providedAddress: PaymentApi.Address) {
        startActivityForResult(intentDelegate.addressCheckIntent(this, AddressCheckMode.MISSING_SECONDARY.name,
                providedAddress, null), 1000)
    }

    override fun onWrongSecondary(providedAddress: PaymentApi.Address) {
        startActivityForResult(intentDelegate.addressCheckIntent(this, AddressCheckMode.WRONG_SECONDARY.name,
                providedAddress, null), 1000)
    }

    override fun showProgress() {
        findViewById<ProgressBar>(ViewIds.PROGRESS_BAR).show()
    }

    /**
     * Handled the same way as onAddressAccepted: the address is returned exactly as it was
     * provided.
     */
    override fun onAddressSelected(providedAddress: PaymentApi.Address) {
        returnAddress(providedAddress)
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.PROGRESS_BAR).hide()
    }
}
