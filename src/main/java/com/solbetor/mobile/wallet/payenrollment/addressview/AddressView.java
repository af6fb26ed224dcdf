/*
 * Shows an address entry form and serves as the view side of AddressPresenter. The constructor
 * inflates the layout, looks up the fields and forwards styled attributes to the presenter, which
 * calls back through AddressViewContract to toggle widgets, fill the form, flag fields and relay
 * verification results. Field streams, the phone formatter and the switch, editor and click
 * listeners are attached in onAttachedToWindow and removed in onDetachedFromWindow, so they run
 * only while the view is on screen. Submitting sends the raw field text to the presenter, while
 * getAddressInfo builds an AddressInfo locally from the same fields plus the chosen Territory.
 */
package com.solbetor.mobile.wallet.payenrollment.addressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.mobile.common.entities.Territory;
import com.solbetor.mobile.common.entities.wallet.AddressInfo;
import com.solbetor.mobile.common.ui.TypeFaceSwitch;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.WalletResources;
import com.solbetor.ui.components.StateSelectorDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;

import unnamed.ActivityUtils;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.FormValidator;
import io.reactivex.rxjava3.core.Flowable;
import unnamed.TextViewObservable;
import unnamed.ViewBinder;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Address form component.  Provides the functionality for inputting and verifying an Address.  Styled attributes
 * control the autofill switch, the phone number field, address verification and the header title.
 */
public class AddressView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, AddressViewContract {

    /**
     * This interface exists for other parent view(s) to handle the events that take place in this view.
     */
    public interface AddressViewListener {
        /**
         * Reached through setVerifiedAddress, which the presenter calls once it has a verified
         * address; nothing is delivered when no listener is set.
         */
        void onVerifiedAddress(AddressInfo address);

        /**
         * Autofill setting toggled.
         */
        void onAutofillToggled();
    }

    /**
     * Listener for handling address verification.
     */
    public interface AddressCheckListener {

        /**
         * Callback upon compared address.
         *
         * @param enteredAddressInfo {@link AddressInfo} The address information entered by the user.
         * @param suggestedAddressInfo {@link AddressInfo} The suggested address.
         */
        void onAddressCompared(AddressInfo enteredAddressInfo, AddressInfo suggestedAddressInfo);

        /**
         * Callback when the entered address is used.
         *
         * @param addressInfo The address information entered by the user.
         */
        void onAddressUseEntered(AddressInfo addressInfo);

        /**
         * Callback when the suggested address is used.
         *
         * @param addressInfo The suggested address.
         */
        void onAddressUseSuggested(AddressInfo addressInfo);

        /**
         * Callback for when the address isn't used.
         *
         * @param address The address in question
         */
        void onAddressCancelled(AddressInfo address);
    }

    /**
     * Holds the error-clearing subscriptions made in subscribeToFields; a disposed instance cannot
     * take new subscriptions, which is why each attach builds a fresh one.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private TextInputEditText stateField;
    private TextInputEditText address1Field;
    private TextInputEditText address2Field;
    private TextInputEditText cityField;
    private TextInputEditText zipCodeField;
    private TextInputEditText phoneNumberField;
    private TypeFaceTextView titleText;
    private TypeFaceSwitch autofillSwitch;
    private TextInputLayout address1Layout;
    private TextInputLayout address2Layout;
    private TextInputLayout cityLayout;
    private TextInputLayout stateLayout;
    private TextInputLayout phoneNumberLayout;
    private TextInputLayout zipCodeLayout;
    private AppCompatButton submitButton;
    private final ProgressBar busyIndicator;
    /**
     * Passed to both click listeners in subscribeToFields and cleared on detach before the
     * subscriptions are disposed.
     */
    private FormValidator validator = new FormValidator();

    /**
     * Kept in a field so that the same instance added on attach can be removed on detach; removing
     * a different instance would leave the formatter on the phone field.
     */
    private PhoneNumberFormattingTextWatcher phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();

    /**
     * The state chosen in the picker or loaded from an address; the state field shows only its
     * abbreviation, so getAddressInfo and isAddressEmpty read this field rather than that text.
     */
    private Territory territory;
    private AddressViewListener addressViewListener;
    /**
     * Stored alongside the presenter setting; visibility itself changes only when the presenter
     * calls showPhoneField or hidePhoneField.
     */
    private boolean showPhoneNumberField;
    private boolean showAutofillSwitch;
    private String autofillSwitchText;
    private String formTitle;
    private AddressCheckListener addressCheckListener;
    /**
     * Read on every submit and handed to the presenter, which decides whether the address goes
     * through verification.
     */
    private boolean shouldVerifyAddress;
    /**
     * Used by the constructor through the attribute setters, so it must be set by the time those
     * setters run.
     */
    AddressPresenter presenter;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext())
                .inflate(WalletResources.Layout.controller_pay_enrollment_address_view, this, true);

        ViewBinder.bind(this);
        phoneNumberField = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_phonenumber_field);
        stateField = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_state_field);
        address1Field = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_address_field);
        address2Field = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_address2_field);
        cityField = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_city_field);
        zipCodeField = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_zipcode_field);
        titleText = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_address_view_top_text);
        autofillSwitch = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_address_switch);
        address1Layout = findViewById(WalletResources.Id.address1_layout);
        address2Layout = findViewById(WalletResources.Id.address2_layout);
        cityLayout = findViewById(WalletResources.Id.city_layout);
        stateLayout = findViewById(WalletResources.Id.component_payment_enrollment_ship_it_state_layout);
        phoneNumberLayout = findViewById(WalletResources.Id.phoneNumberInputLayout);
        zipCodeLayout = findViewById(WalletResources.Id.zipCodeLayout);
        submitButton = findViewById(WalletResources.Id.addressViewSubmitButton);
        busyIndicator = findViewById(WalletResources.Id.busyIndicator);

        // Missing boolean attributes default to false, and a missing string attribute comes back
        // as null, so a plain form has no switch, no phone field, no verification and a null title
        // and switch text.
        TypedArray a = context.obtainStyledAttributes(attrs, WalletResources.Styleable.AddressView, defStyleAttr, 0);
        setShouldShowAutofillSwitch(a.getBoolean(WalletResources.Styleable.AddressView_showAutofillSwitch, false));
        setShouldShowPhoneNumberField(a.getBoolean(WalletResources.Styleable.AddressView_showPhoneNumberField, false));
        setAutofillSwitchText(a.getString(WalletResources.Styleable.AddressView_autofillSwitchText));
        setFormTitle(a.getString(WalletResources.Styleable.AddressView_headerTitle));
        setShouldVerifyAddress(a.getBoolean(WalletResources.Styleable.AddressView_shouldVerifyAddress, false));
        // Returns the TypedArray to the system once every attribute has been read; reading from it
        // after this is not allowed.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes after the superclass attach so the listeners are in place as soon as the view
        // is on screen.
        subscribeToFields();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before the superclass detach so no stream or callback touches the
        // fields after the view is gone.
        unsubscribeFromFields();
        super.onDetachedFromWindow();
    }

    public void setShouldVerifyAddress(boolean shouldVerifyAddress) {
        this.shouldVerifyAddress = shouldVerifyAddress;
    }

    /**
     * Setters store the value and pass it on; the presenter answers through the contract methods
     * that show, hide or relabel widgets.
     */
    public void setShouldShowPhoneNumberField(boolean showPhoneNumberField) {
        this.showPhoneNumberField = showPhoneNumberField;
        presenter.setShowPhoneNumberField(showPhoneNumberField);
    }

    public void setShouldShowAutofillSwitch(boolean showAutofillSwitch) {
        this.showAutofillSwitch = showAutofillSwitch;
        presenter.setShowAutofillSwitch(Boolean.valueOf(showAutofillSwitch));
    }

    public String getAutofillSwitchText() {
        return autofillSwitchText;
    }

    public void setAutofillSwitchText(String autofillSwitchText) {
        this.autofillSwitchText = autofillSwitchText;
        presenter.setAutofillSwitchText(autofillSwitchText);
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
        presenter.setFormTitle(formTitle);
    }

    public void setAutofillAddressDelegate(AutofillAddressDelegate addressDelegate) {
        presenter.setAutofillAddressDelegate(addressDelegate);
    }

    public void setAddressViewListener(AddressViewListener addressViewListener) {
        this.addressViewListener = addressViewListener;
    }

    public void setAddressCheckListener(AddressCheckListener addressCheckListener) {
        this.addressCheckListener = addressCheckListener;
    }

    public void loadAddress(AddressInfo address) {
        presenter.loadAddress(address);
    }

    /**
     * @return the populated form data as an AddressInfo object, or null when the form is empty
     */
    public AddressInfo getAddressInfo() {
        if (isAddressEmpty()) {
            return null;
        }

        // The same-as flag comes from the switch's checked state, and the state comes from the
        // stored Territory, not from the state field text.
        AddressInfo addressInfo = new AddressInfo.Builder()
                .setSameAsSwitch(autofillSwitch.isChecked())
                .setAddress1(address1Field.getText().toString())
                .setAddress2(address2Field.getText().toString())
                .setCity(cityField.getText().toString())
                .setState(territory)
                .setZip(zipCodeField.getText().toString())
                .setPhone(phoneNumberField.getText().toString())
                .build();
        return addressInfo;
    }

    public void focusAddress2() {
        address2Field.requestFocus();
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showAutofillSwitch() {
        ViewUtils.show((View) autofillSwitch);
    }

    @Override
    public void hideAutofillSwitch() {
        ViewUtils.hide((View) autofillSwitch);
    }

    @Override
    public void showPhoneField() {
        ViewUtils.show((View) phoneNumberLayout);
    }

    @Override
    public void hidePhoneField() {
        ViewUtils.hide((View) phoneNumberLayout);
    }

    @Override
    public void setSwitchText(String text) {
        autofillSwitch.setText(text);
    }

    @Override
    public void setVerifiedAddress(AddressInfo address) {
        if (addressViewListener != null) {
            addressViewListener.onVerifiedAddress(address);
        }
    }

    @Override
    public void showAddressError() {
        // Each error method sets the message on its layout and moves focus there; the message is
        // removed again by the matching text stream as soon as the field changes.
        String errorMessage = getContext().getString(WalletResources.String.pay_enrollment_address_missing_validation);
        ViewUtils.setError(address1Layout, errorMessage);
        address1Field.requestFocus();
    }

    @Override
    public void showCityError() {
        String errorMessage =  getContext().getString(WalletResources.String.pay_enrollment_city_missing_validation);
        ViewUtils.setError(cityLayout, errorMessage);
        cityField.requestFocus();
    }

    @Override
    public void showStateError() {
        String errorMessage = getContext().getString(WalletResources.String.pay_enrollment_state_missing_validation_message);
        ViewUtils.setError(stateLayout, errorMessage);
        stateField.requestFocus();
    }

    @Override
    public void showZipError() {
        String errorMessage = getContext().getString(WalletResources.String.pay_enrollment_zip_code_missing_validation_message);
        ViewUtils.setError(zipCodeLayout, errorMessage);
        zipCodeField.requestFocus();
    }

    @Override
    public void showPhoneError() {
        String errorMessage = getContext().getString(WalletResources.String.pay_enrollment_phone_number_is_missing);
        ViewUtils.setError(phoneNumberLayout, errorMessage);
        phoneNumberField.requestFocus();
    }

    @Override
    public void showPhoneFormatError() {
        String errorMessage = "Phone number format is wrong";
        ViewUtils.setError(phoneNumberLayout, errorMessage);
        phoneNumberField.requestFocus();
    }

    @Override
    public void setAddress(AddressInfo address) {
        address1Field.setText(address.getAddress1());
        address2Field.setText(address.getAddress2());
        cityField.setText(address.getCity());
        // Routed through setState so the stored Territory and the state text stay in step,
        // including a null state that empties the field.
        setState(address.getState());
        zipCodeField.setText(address.getZip());
        phoneNumberField.setText(address.getPhone());
    }

    @Override
    public void setAutofillSwitchChecked(boolean checked) {
        // The listener is detached around the programmatic change so setting the switch here does
        // not reach onCheckedChanged and call back into the presenter and the parent listener.
        autofillSwitch.setOnCheckedChangeListener(null);
        autofillSwitch.setChecked(checked);
        autofillSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onAddressCompared(AddressInfo enteredAddressInfo, AddressInfo suggestedAddressInfo) {
        if (addressCheckListener != null) {
            addressCheckListener.onAddressCompared(enteredAddressInfo, suggestedAddressInfo);
        }
    }

    @Override
    public void onAddressUseEntered(AddressInfo addressInfo) {
        if (addressCheckListener != null) {
            addressCheckListener.onAddressUseEntered(addressInfo);
        }
    }

    @Override
    public void onAddressUseSuggested(AddressInfo addressInfo) {
        if (addressCheckListener != null) {
            addressCheckListener.onAddressUseSuggested(addressInfo);
        }
    }

    @Override
    public void onAddressCancelled(AddressInfo addressInfo) {
        if (addressCheckListener != null) {
            addressCheckListener.onAddressCancelled(addressInfo);
        }
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        // A null message is replaced by the generic try-again text, so the dialog never shows an
        // empty body.
        if (errorMessage == null) {
            errorMessage = getContext().getString(WalletResources.String.try_again_or_contact_support);
        }

        // The lambda handed to the builder calls onRetryClicked, which resubmits the form with its
        // current contents.
        new MaterialDialog.Builder(getContext())
                .a(WalletResources.String.errorMessage_somethingWentWrong)
                .b(errorMessage)
                .d(WalletResources.String.button_retry)
                .i(WalletResources.String.button_cancel)
                .a((dialog, which) -> onRetryClicked(dialog, which))
                .c();
    }

    /**
     * Dialog and action arguments are ignored; retrying always runs a fresh submitAddress.
     */
    private void onRetryClicked(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        submitAddress();
    }

    @Override
    public void showLoading() {
        // The submit button is hidden while the busy indicator shows, so it cannot be tapped again
        // until hideLoading swaps them back.
        ViewUtils.hide((View) submitButton);
        ViewUtils.show(busyIndicator);
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(busyIndicator);
        ViewUtils.show((View) submitButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The presenter is told of the new state first, and only then is the parent notified that
        // autofill was toggled.
        presenter.onAutofillSwitchChanged(isChecked);

        if (addressViewListener != null) {
            addressViewListener.onAutofillToggled();
        }
    }


    /**
     * Listeners set up here and removed when view leaves screen.
     */
    private void subscribeToFields() {
        // Recreated on every attach, since detaching disposes them.
        subscriptions = new CompositeDisposable();
        // Both the watcher and the validator are replaced together with the subscriptions, so each
        // attach cycle works with new instances.
        phoneNumberWatcher = new PhoneNumberFormattingTextWatcher();
        validator = new FormValidator();

        Flowable<CharSequence> address1Stream = TextViewObservable.textChanges(address1Field).toFlowable(BackpressureStrategy.LATEST);
        Flowable<CharSequence> address2Stream = TextViewObservable.textChanges(address2Field).toFlowable(BackpressureStrategy.LATEST);
        Flowable<CharSequence> cityStream = TextViewObservable.textChanges(cityField).toFlowable(BackpressureStrategy.LATEST);
        Flowable<CharSequence> stateStream = TextViewObservable.textChanges(stateField).toFlowable(BackpressureStrategy.LATEST);
        Flowable<CharSequence> zipStream = TextViewObservable.textChanges(zipCodeField).toFlowable(BackpressureStrategy.LATEST);
        Flowable<CharSequence> phoneNumberStream = TextViewObservable.textChanges(phoneNumberField).toFlowable(BackpressureStrategy.LATEST);
        // The state stream goes only to the presenter and the phone stream only to the
        // error-clearing subscription below; state errors are cleared in onTerritorySelected
        // instead.
        presenter.observeFields(address1Stream, address2Stream, cityStream, stateStream, zipStream);

        // Any text change in a field clears that field's error, whatever the new text is.
        subscriptions.add(address1Stream.subscribe(charSequence -> clearAddress1Error(charSequence)));
        subscriptions.add(address2Stream.subscribe(charSequence -> clearAddress2Error(charSequence)));
        subscriptions.add(cityStream.subscribe(charSequence -> clearCityError(charSequence)));
        subscriptions.add(zipStream.subscribe(charSequence -> clearZipError(charSequence)));
        subscriptions.add(phoneNumberStream.subscribe(charSequence -> clearPhoneError(charSequence)));
        // Formats the phone number as it is typed; it is removed in unsubscribeFromFields using
        // the instance stored in the field.
        phoneNumberField.addTextChangedListener(phoneNumberWatcher);
        // Setting the listener here, after any programmatic switch changes made while detached,
        // means only user toggles while on screen reach onCheckedChanged.
        autofillSwitch.setOnCheckedChangeListener(this);
        phoneNumberField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Tapping the state field opens the territory picker rather than taking typed text.
        ViewUtils.setClickListener(stateField, validator, () -> onStateClicked());
        ViewUtils.setClickListener(submitButton, validator, () -> onSubmitClicked());
    }

    private void clearAddress1Error(CharSequence charSequence) throws Exception {
        ViewUtils.clearError(address1Layout);
    }

    private void clearAddress2Error(CharSequence charSequence) throws Exception {
        ViewUtils.clearError(address2Layout);
    }

    private void clearCityError(CharSequence charSequence) throws Exception {
        ViewUtils.clearError(cityLayout);
    }

    private void clearZipError(CharSequence charSequence) throws Exception {
        ViewUtils.clearError(zipCodeLayout);
    }

    private void clearPhoneError(CharSequence charSequence) throws Exception {
        ViewUtils.clearError(phoneNumberLayout);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return onImeAction(actionId);
    }

    private Unit onStateClicked() {
        showTerritoryPicker();
        return null;
    }

    private Unit onSubmitClicked() {
        submitAddress();
        return null;
    }

    private void unsubscribeFromFields() {
        validator.clear();
        // Disposing the composite ends every error-clearing subscription at once.
        subscriptions.dispose();
        phoneNumberField.removeTextChangedListener(phoneNumberWatcher);
        autofillSwitch.setOnCheckedChangeListener(null);
        phoneNumberField.setOnEditorActionListener(null);
    }

    /**
     * A null territory is stored, and the state text is cleared when none is present.
     */
    private void setState(Territory territory) {
        this.territory = territory;
        if (this.territory != null) {
            stateField.setText(this.territory.getAbbreviation());
        } else {
            stateField.setText(null);
        }
    }

    private boolean isAddressEmpty() {
        // A missing field view counts as an empty form, so getAddressInfo returns null rather than
        // reading a null view.
        if (address1Field == null || address2Field == null || phoneNumberField == null
                || cityField == null || zipCodeField == null) {
            return true;
        }
        // The state is judged by the Territory, so text in the state field with no Territory still
        // counts as empty for that part.
        return TextUtils.isEmpty(address1Field.getText().toString())
                && TextUtils.isEmpty(address2Field.getText().toString())
                && TextUtils.isEmpty(cityField.getText().toString())
                && territory == null
                && TextUtils.isEmpty(zipCodeField.getText().toString())
                && TextUtils.isEmpty(phoneNumberField.getText().toString());
    }

    @Override
    public void clearForm() {
        // Setting null text leaves each field empty and territory is reset below, so afterwards
        // isAddressEmpty is true and getAddressInfo returns null; the autofill switch keeps its
        // state.
        address1Field.setText(null);
        address2Field.setText(null);
        cityField.setText(null);
        zipCodeField.setText(null);
        phoneNumberField.setText(null);
        stateField.setText(null);
        territory = null;
    }

    private void showTerritoryPicker() {
        // The picker opens with the current territory, which may be null when none has been
        // chosen.
        new StateSelectorDialog(getContext(), territory, territory -> onTerritorySelected(territory)).show();
    }

    private void onTerritorySelected(Territory territory) {
        this.territory = territory;
        // The picker's result is used without a null check, so this relies on the dialog always
        // passing a Territory; the state error is cleared here because the state field has no
        // error-clearing subscription.
        stateField.setText(this.territory.getAbbreviation());
        ViewUtils.clearError(stateLayout);
    }

    private void submitAddress() {
        // Arguments go in the order verify flag, address 1, address 2, city, state text, phone,
        // zip; the state is sent as the displayed abbreviation, and phone comes before zip.
        presenter.submitAddress(shouldVerifyAddress, address1Field.getText().toString(), address2Field.getText().toString(), cityField.getText().toString(),
                stateField.getText().toString(), phoneNumberField.getText().toString(), zipCodeField.getText().toString());
    }

    private boolean onImeAction(int imeActionId) {
        // "Done" on the keyboard hides it and submits the form
        if (imeActionId == EditorInfo.IME_ACTION_DONE) {
            // The cast assumes the view's context is an AppCompatActivity.
            ActivityUtils.hideKeyboard((AppCompatActivity) getContext());
            submitAddress();
        }

        // True is returned for every action, so the editor event is reported as handled even when
        // it is not Done.
        return true;
    }
}
