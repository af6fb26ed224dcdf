/*
 * Inflates an address-entry form into a vertical LinearLayout and serves as the
 * AddressFormViewDelegate for an AddressFormPresenter. The presenter writes text, validators and
 * the chosen territory into the six ValidatingTextInput fields through the setters. Field contents
 * travel back to it through collectAddress and submitAddress. Address-check outcomes are relayed
 * to an optional AddressCheckListener. The presenter must be assigned before the view is attached,
 * because attaching subscribes to state-field clicks and binds validators, and detaching clears
 * that subscription and unbinds the presenter.
 */
package com.solbetor.mobile.savings.components.addressform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.enrollment.flow.address.AddressFormData
import com.solbetor.ui.components.FieldValidator
import com.solbetor.ui.components.TerritoryPickerDialog
import com.solbetor.ui.components.ValidatingTextInput
import kotlin.properties.Delegates
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.ViewBinder
import unnamed.addTo

class AddressFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), AddressFormViewDelegate {
    /**
     * Holds the state-field click subscription made on each attach. clear() disposes it but leaves
     * the container usable, so a later reattach can add a fresh subscription.
     */
    private val disposables = CompositeDisposable()
    /**
     * The observer runs only on assignment, not on the initial false, so the email field's
     * starting visibility comes from the layout. Hiding the field does not remove it from
     * getFormFields, isValid or collectAddress.
     */
    var showEmailField: Boolean by Delegates.observable(false) { _, _, newValue ->
        ViewUtils.setVisible(findViewById<ValidatingTextInput>(ViewIds.emailInput), newValue)
    }
    /**
     * When this is null, every onAddress* relay below does nothing.
     */
    var addressCheckListener: AddressCheckListener? = null
    /**
     * Must be set before attach, fillAddress, submitAddress or a state-picker selection, or those
     * throw UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: AddressFormPresenter

    init {
        // attachToRoot is true, so the layout's children become direct children of this view. This
        // must run before ViewBinder.bind and any findViewById lookup.
        LayoutInflater.from(context).inflate(LayoutIds.view_address_form, this, true)

        orientation = VERTICAL
        dividerDrawable = ContextCompat.getDrawable(context, DrawableRes.address_form_divider)
        // SHOW_DIVIDER_MIDDLE draws the divider only between children, never before the first or
        // after the last.
        showDividers = SHOW_DIVIDER_MIDDLE
        ViewBinder.bind(this)
    }

    /**
     * These relays are what the delegate overrides below resolve to.
     */
    fun onAddressNotFound(providedAddress: PaymentApi.Address) {
        addressCheckListener?.onAddressNotFound(providedAddress)
    }

    fun onAddressSuggested(providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?) {
        addressCheckListener?.onAddressSuggested(providedAddress, suggestedAddress)
    }

    fun onAddressInvalid(providedAddress: PaymentApi.Address) {
        addressCheckListener?.onAddressInvalid(providedAddress)
    }

    fun onAddressUnconfirmed(providedAddress: PaymentApi.Address) {
        addressCheckListener?.onAddressUnconfirmed(providedAddress)
    }

    fun onAddressChecked(addressResult: PaymentApi.Address) {
        addressCheckListener?.onAddressChecked(addressResult)
    }

    // The delivery check's outcomes as the check listener's (a deliverable address the post writes otherwise
    // is suggested; undeliverable again is taken as given; the apartment or suite wrong or missing)
    override fun showDeliverableAddress(providedAddress: PaymentApi.Address, checkedAddress: PaymentApi.Address?) =
        if (checkedAddress == null || checkedAddress.copy(originalAddressDeliverabilityToken = null) ==
            providedAddress.copy(originalAddressDeliverabilityToken = null)) onAddressChecked(providedAddress)
        else onAddressSuggested(providedAddress, checkedAddress.copy(originalAddressDeliverabilityToken = providedAddress.originalAddressDeliverabilityToken))

    override fun showUndeliverable(providedAddress: PaymentApi.Address) = onAddressNotFound(providedAddress)

    /**
     * A repeated undeliverable result goes to onAddressError rather than onAddressNotFound.
     */
    override fun showUndeliverableRepeated(providedAddress: PaymentApi.Address) = onAddressError(providedAddress)

    override fun showSecondaryInvalid(providedAddress: PaymentApi.Address) = onAddressInvalid(providedAddress)

    override fun showSecondaryMissing(providedAddress: PaymentApi.Address) = onAddressUnconfirmed(providedAddress)

    /**
     * A picked address goes straight to the listener as checked, with no comparison against a
     * suggestion.
     */
    override fun onAddressSelected(address: PaymentApi.Address) = onAddressChecked(address)

    /**
     * Empties all six fields, email included. Error messages stay until clearErrors is called.
     */
    override fun clearForm() = getFormFields().forEach { it.text = "" }

    override fun showStatePicker() {
        // The picked territory goes back through the presenter, which decides what reaches the
        // field, for example through setTerritory.
        TerritoryPickerDialog(context, TerritoryPickerDialog.TerritorySelectedListener { state ->
            presenter.showTerritory(state)
        }).show()
    }

    override fun focusSecondaryStreet() {
        findViewById<ValidatingTextInput>(ViewIds.secondaryStreetInput).requestFocus()
    }

    override fun setTerritory(territory: Territory) {
        // The field holds the territory's stateName, so collectAddress reports the display name as
        // state.
        findViewById<ValidatingTextInput>(ViewIds.stateInput).text = territory.stateName
    }

    fun onAddressError(providedAddress: PaymentApi.Address) {
        addressCheckListener?.onAddressError(providedAddress)
    }

    override fun clearErrors() {
        // Only the five address fields are reset here; an error on the email field is left as it
        // is.
        listOf(
            findViewById<ValidatingTextInput>(ViewIds.streetInput),
            findViewById<ValidatingTextInput>(ViewIds.secondaryStreetInput),
            findViewById<ValidatingTextInput>(ViewIds.cityInput),
            findViewById<ValidatingTextInput>(ViewIds.stateInput),
            findViewById<ValidatingTextInput>(ViewIds.zipInput)
        ).forEach {
            it.error = null
        }
    }

    /**
     * Reads whatever text each field currently shows, including email when the field is hidden,
     * without validating anything.
     */
    fun collectAddress(): AddressFormData = AddressFormData(
        email = findViewById<ValidatingTextInput>(ViewIds.emailInput).text,
        line1 = findViewById<ValidatingTextInput>(ViewIds.streetInput).text,
        line2 = findViewById<ValidatingTextInput>(ViewIds.secondaryStreetInput).text,
        city = findViewById<ValidatingTextInput>(ViewIds.cityInput).text,
        state = findViewById<ValidatingTextInput>(ViewIds.stateInput).text,
        postalCode = findViewById<ValidatingTextInput>(ViewIds.zipInput).text
    )

    fun getFormFields(): List<ValidatingTextInput> = listOf(
        findViewById(ViewIds.emailInput),
        findViewById(ViewIds.streetInput),
        findViewById(ViewIds.secondaryStreetInput),
        findViewById(ViewIds.cityInput),
        findViewById(ViewIds.stateInput),
        findViewById(ViewIds.zipInput)
    )

    /**
     * all() stops at the first false. If street fails, city, state and zip are not validated on
     * that call.
     */
    fun isValid(): Boolean = getFormFields().all { it.validate() }

    fun fillAddress(address: AddressFormData) {
        // Filling goes through the presenter rather than the setters directly, so the presenter
        // decides which fields receive which values.
        presenter.showAddressForm(address)
    }

    fun submitAddress() {
        presenter.submitAddressForm(collectAddress())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new subscription is made on every attach, and detach clears it, so clicks are never
        // handled twice.
        findViewById<ValidatingTextInput>(ViewIds.stateInput).clickObserver.subscribe { presenter.onStateClicked() }.addTo(disposables)

        // Binding happens on each attach because each detach calls unbind.
        presenter.bindValidators()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing the clicks first means no state click can reach the presenter after it is
        // unbound.
        disposables.clear()

        presenter.unbind()
    }

    /**
     * The setters are the presenter's write path. Each one looks its field up again on every call
     * instead of caching a reference.
     */
    override fun setCityText(city: String) {
        findViewById<ValidatingTextInput>(ViewIds.cityInput).text = city
    }

    override fun setCityValidator(validator: FieldValidator) {
        findViewById<ValidatingTextInput>(ViewIds.cityInput).validator = validator
    }

    override fun setEmailText(email: String) {
        findViewById<ValidatingTextInput>(ViewIds.emailInput).text = email
    }

    override fun setEmailValidator(validator: FieldValidator) {
        findViewById<ValidatingTextInput>(ViewIds.emailInput).validator = validator
    }

    override fun setSecondaryStreetText(secondaryStreet: String) {
        findViewById<ValidatingTextInput>(ViewIds.secondaryStreetInput).text = secondaryStreet
    }

    override fun setStateText(state: String) {
        findViewById<ValidatingTextInput>(ViewIds.stateInput).text = state
    }

    override fun setStateValidator(validator: FieldValidator) {
        findViewById<ValidatingTextInput>(ViewIds.stateInput).validator = validator
    }

    override fun setStreetText(street: String) {
        findViewById<ValidatingTextInput>(ViewIds.streetInput).text = street
    }

    override fun setStreetValidator(validator: FieldValidator) {
        findViewById<ValidatingTextInput>(ViewIds.streetInput).validator = validator
    }

    override fun setZipText(zip: String) {
        findViewById<ValidatingTextInput>(ViewIds.zipInput).text = zip
    }

    override fun setZipValidator(validator: FieldValidator) {
        findViewById<ValidatingTextInput>(ViewIds.zipInput).validator = validator
    }
}
