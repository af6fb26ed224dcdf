/*
 * Runs a two-step sign-up screen. Step one takes an email and password or a Google or Facebook
 * sign-in. Step two asks for country, postal code and username, an email when none is known yet,
 * and a price-hike switch. Button taps and lifecycle events are passed to the presenter, which
 * calls back through the view methods to switch steps, show field errors and progress dialogs, or
 * leave for login or the email-in-use screen. The presenter's Registration decides which step is
 * shown. The two progress dialogs are found again by fragment tag after the activity is recreated,
 * and a social sign-in requested by the launching intent is started once, on the next resume.
 */
package com.solbetor.mobile.authentication.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbetor.mobile.authentication.SmartLockManager;
import com.solbetor.mobile.authentication.emailinuse.EmailInUseActivity;
import com.solbetor.mobile.authentication.login.LoginActivity;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.SocialNetworks;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.authentication.ConnectWithSocialButtons;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.google.android.gms.common.api.ResolvableApiException;

import java.util.List;

import unnamed.AnalyticsSource;
import unnamed.AnalyticsTracker;
import unnamed.ButtonClickEvent;
import unnamed.CancelEvent;
import unnamed.ClickTracker;
import unnamed.CountryRepository;
import unnamed.DataManagerDelegate;
import unnamed.GoogleSignInFragment;
import unnamed.InputUtils;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LocaleHelper;
import unnamed.ProgressDialogFragment;
import unnamed.R;
import unnamed.RegistrationEvent;
import unnamed.RegistrationPresenter;
import unnamed.RegistrationResultEvent;
import unnamed.RegistrationView;
import unnamed.SocialLoginView;
import unnamed.ToastUtils;
import unnamed.Tooltip;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Serves as the presenter's RegistrationView, as the SocialLoginView used for Google sign-in, and
 * as a SmartLockManager listener, so most public methods are callbacks rather than entry points.
 */
public class RegistrationActivity extends BaseActivity implements RegistrationView, SocialLoginView,
        SmartLockManager.Listener {
    /**
     * Only one of the two step containers is visible at a time: showStepOne and showStepTwo each
     * show one and set the other to GONE.
     */
    private LinearLayout stepOneContainer;
    private LinearLayout stepTwoContainer;

    /**
     * The step one email text is also read by showEmailInUseForEnteredEmail, and the password text
     * by getPassword, so both stay readable after the step one submit.
     */
    private EditText stepOneEmailField;
    private EditText stepOnePasswordField;
    private TextInputLayout stepOnePasswordLayout;
    private ConnectWithSocialButtons socialButtons;
    private TextView termsTextView;

    /**
     * The switch state is sent with every step two submit, but its container is visible only while
     * the country at spinner index 1 is selected.
     */
    private SwitchCompat priceHikeSwitch;
    private LinearLayout priceHikeContainer;

    private Spinner countrySpinner;
    private TextInputLayout postalCodeLayout;
    private EditText postalCodeField;
    private TextView postalCodeDescription;
    private EditText usernameField;
    private EditText stepTwoEmailField;

    private Button stepOneSignUpButton;
    private TypeFaceTextView alreadyUserButton;

    private Button stepTwoDoneButton;

    /**
     * The validation dialog can be cancelled and the login dialog cannot. Each is kept under its
     * own tag so initFragments can find it after recreation.
     */
    private ProgressDialogFragment validationProgressDialog;
    private ProgressDialogFragment loginProgressDialog;

    public LocaleHelper localeHelper;

    public CountryRepository countryRepository;

    public RegistrationPresenter presenter;

    public DataManagerDelegate sessionManager;

    public AnalyticsTracker analyticsTracker;

    /**
     * Read from the ARG_SOCIAL_NETWORK_TO_REGISTER_WITH extra and used once in onResume, then
     * reset to UNKNOWN so later resumes don't restart a sign-in.
     */
    private SocialNetworks.Type pendingSocialNetwork = SocialNetworks.Type.UNKNOWN;

    /**
     * Both social buttons only forward to the presenter. Progress and results come back through
     * the show…Progress methods and the Google sign-in fragment callback.
     */
    private ConnectWithSocialButtons.Listener socialButtonListener = new ConnectWithSocialButtons.Listener() {
        @Override
        public final void onGoogleClick() {
            presenter.signInWithGoogle();
        }

        @Override
        public final void onFacebookClick() {
            presenter.signInWithFacebook();
        }
    };

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    protected final int getSimpleMessageContainerId() {
        return R.id.simplemessage_container;
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance of this activity to the front
     * instead of stacking a second one. Every other factory builds on this intent.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * The Registration goes under ARG_REGISTRATION, which handleExtras passes to the presenter. A
     * registration already held when onCreate finishes makes the screen open on step two.
     */
    public static Intent createIntentWithRegistration(Context context, Registration registration) {
        Intent intent = createIntent(context);
        intent.putExtra("ARG_REGISTRATION", registration);
        return intent;
    }

    /**
     * The int goes under ARG_SOURCE and is passed to presenter.setSource unchanged.
     */
    public static Intent createIntentWithSource(Context context, int source) {
        Intent intent = createIntent(context);
        intent.putExtra("ARG_SOURCE", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A signed-in user gets a toast and the screen closes. The return skips the action bar and
        // step setup, since the activity is finishing.
        if (sessionManager.isLoggedIn()) {
            ToastUtils.INSTANCE.show(this, R.string.toast_already_signed_in, 3500);
            finish();
            return;
        }

        // Starts with the close icon. showStepTwo switches it to a back arrow and showStepOne
        // switches it back.
        actionBar = getSupportActionBar();
        setHomeIndicator(R.drawable.ic_close_white);

        // A registration can already be present from the intent extra or from restored state, so
        // the user resumes at step two and doesn't repeat step one.
        if (presenter.getRegistration() != null) {
            showStepTwo();
        }
    }

    @Override
    protected final void initPresenter() {
        super.initPresenter();
        // Uses the savedInstanceState inherited from BaseActivity, so the presenter gets back what
        // onSaveInstanceState stored through saveState.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        stepOneContainer = (LinearLayout) findViewById(R.id.activity_registration_step_one_container);
        stepTwoContainer = (LinearLayout) findViewById(R.id.activity_registration_step_two_container);

        stepOneEmailField = (EditText) findViewById(R.id.registration_step_one_email);
        stepOnePasswordField = (EditText) findViewById(R.id.registration_step_one_password);
        stepOnePasswordLayout = (TextInputLayout) findViewById(R.id.registration_step_one_password_layout);
        socialButtons = (ConnectWithSocialButtons) findViewById(R.id.activity_registration_connect_with_social_buttons);

        termsTextView = (TextView) findViewById(R.id.terms_and_conditions_text_view);

        priceHikeSwitch = (SwitchCompat) findViewById(R.id.registration_step_two_price_hike_switch);
        priceHikeContainer = (LinearLayout) findViewById(R.id.registration_step_two_price_hike_cont);

        countrySpinner = (Spinner) findViewById(R.id.registration_step_two_country);
        postalCodeLayout = (TextInputLayout) findViewById(R.id.registration_step_two_postal_code_layout);
        postalCodeField = (EditText) findViewById(R.id.registration_step_two_postal_code);
        postalCodeDescription = (TextView) findViewById(R.id.registration_step_two_postal_code_description);
        usernameField = (EditText) findViewById(R.id.registration_step_two_username);
        stepTwoEmailField = (EditText) findViewById(R.id.registration_step_two_email);

        stepOneSignUpButton = (Button) findViewById(R.id.activity_registration_step_one_sign_up_button);
        alreadyUserButton = (TypeFaceTextView) findViewById(R.id.activity_registration_step_one_already_user_button);

        stepTwoDoneButton = (Button) findViewById(R.id.registration_step_two_done_button);

        // All three buttons share one clickDebouncer, so quick repeated taps on any of them don't
        // send duplicate submits or navigations. Each lambda returns null only to meet the
        // listener's function type.
        ViewUtils.setDebouncedClickListener(stepOneSignUpButton, clickDebouncer, () -> {
            submitStepOne();
            return null;
        });
        ViewUtils.setDebouncedClickListener(alreadyUserButton, clickDebouncer, () -> {
            navigateToLogin();
            return null;
        });
        ViewUtils.setDebouncedClickListener(stepTwoDoneButton, clickDebouncer, () -> {
            submitStepTwo();
            return null;
        });
    }

    @Override
    protected final void initFragments() {
        super.initFragments();
        //noinspection ResourceType
        validationProgressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
                TAG_VALIDATION_FRAGMENT_PROGRESS_DIALOG);

        if (validationProgressDialog == null) {
            validationProgressDialog = ProgressDialogFragment.newInstance();
            // The email validation dialog can be dismissed by the user.
            validationProgressDialog.setCancelable(true);
        } else {
            validationProgressDialog.dismiss();
        }

        //noinspection ResourceType
        loginProgressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
                RegistrationActivity.TAG_REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG);

        if (loginProgressDialog == null) {
            loginProgressDialog = ProgressDialogFragment.newInstance();
            // The login dialog cannot be dismissed by the user, so it stays until a hide method is
            // called.
            loginProgressDialog.setCancelable(false);
        } else {
            loginProgressDialog.dismiss();
        }
    }

    @Override
    protected final void initListeners() {
        socialButtons.setClickListeners(socialButtonListener);
        // Attaches the terms tooltip to the terms text. The tooltip's URL depends on localeHelper,
        // so that helper must be ready by the time listeners are set up.
        linkTermsOfService(termsTextView);
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected final void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);

        // Each extra is optional. A missing key leaves the matching presenter value or
        // pendingSocialNetwork as it was.
        if (bundle != null) {
            if (bundle.containsKey("ARG_REGISTRATION")) {
                Registration registration = bundle.getParcelable("ARG_REGISTRATION");
                presenter.setRegistration(registration);
            }
            if (bundle.containsKey("ARG_SOURCE")) {
                int source = bundle.getInt("ARG_SOURCE");
                presenter.setSource(source);
            }
            if (bundle.containsKey("ARG_SOCIAL_NETWORK_TO_REGISTER_WITH")) {
                // The extra must hold a SocialNetworks.Type, or the cast fails.
                pendingSocialNetwork = (SocialNetworks.Type) bundle.getSerializable("ARG_SOCIAL_NETWORK_TO_REGISTER_WITH");
            }
        }
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Registration_Screen";
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        return "Registration";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only FACEBOOK and GOOGLE start a sign-in. UNKNOWN, the default, does nothing.
        if (pendingSocialNetwork == SocialNetworks.Type.FACEBOOK) {
            presenter.signInWithFacebook();
        } else if (pendingSocialNetwork == SocialNetworks.Type.GOOGLE) {
            presenter.signInWithGoogle();
        }

        pendingSocialNetwork = SocialNetworks.Type.UNKNOWN;
    }

    @Override
    protected void onDestroy() {
        // presenter.stop also runs in onStop, so on a normal teardown it is called from both
        // methods.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Paired with stop in onStop. The presenter is started before the base class's onStart
        // runs.
        if (presenter != null) {
            presenter.start();
        }
        super.onStart();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter's state goes into the bundle before the base class saves, and
        // initPresenter reads it back.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded, including request code 201 from onResolutionRequired, and the
        // presenter picks out the ones it handles.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the screen by itself. The
        // presenter decides, for example by calling showStepOne or closeScreen.
        presenter.onBackPressed();
    }

    @Override
    public final void onRegistrationReceived(Registration registration) {

    }

    @Override
    public final void onSocialAccessToken(String token) {

    }

    @Override
    public final void onSocialSignInComplete() {

    }

    @Override
    public final void onSocialAuthError(String error) {

    }

    private void submitStepOne() {
        // Sends the raw text with no checks here. The presenter validates it and replies with
        // showEmailError, showPasswordError, progress or a step change.
        presenter.onSignUpClicked(stepOneEmailField.getText().toString(), stepOnePasswordField.getText().toString());
    }

    private void navigateToLogin() {
        // Tells the presenter first, then opens login and finishes, so registration does not stay
        // in the back stack under the login screen.
        presenter.onAlreadyUserClicked();
        startActivity(LoginActivity.createIntent(this));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    private void submitStepTwo() {
        // getSelectedItem returns null when the spinner has no items, for example when the
        // repository returns an empty list.
        WsCountry country = (WsCountry) countrySpinner.getSelectedItem();
        String countryCode;
        if (country != null) {
            countryCode = country.getCode();
        } else {
            // With nothing selected, the country code falls back to "USA" and the position sent is
            // Spinner's invalid position.
            countryCode = "USA";
        }

        // Sends both the country code and the spinner position. Position-dependent behaviour, as
        // in updatePostalCodeFields, is based on the index and not the code.
        presenter.onDoneClicked(stepTwoEmailField.getText().toString(), usernameField.getText().toString(), postalCodeField.getText
                        ().toString(), countryCode,
                countrySpinner.getSelectedItemPosition(), priceHikeSwitch.isChecked());
    }

    private void setHomeIndicator(@DrawableRes int drawableId) {
        // Does nothing when the theme gives no action bar.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawableId);
        }
    }

    private void linkTermsOfService(TextView termsAndConditionsTextView) {
        //noinspection ConstantConditions
        Uri termsOfServiceUri = new Uri.Builder()
                .scheme("http")
                .authority(getString(R.string.authority))
                .appendEncodedPath(getString(R.string.terms_of_service_path))
                .appendEncodedPath(localeHelper.getCountryCode())
                .build();

        new Tooltip.Builder(this, termsAndConditionsTextView, termsOfServiceUri.toString())
                .setXOffset(38)
                .setYOffset(58)
                .setTitle(getString(R.string.label_termsOfService))
                .setCategory("Terms_Of_Service")
                .setScreen("Registration").setClickTracker(new ClickTracker(this, "Button")).show();
    }

    private void applyPostalCodeFilter() {
        // Allows letters, whitespace, digits and hyphens. Typing "A1#-" keeps 3 of 4 characters,
        // so the filter returns "A1-". Typing "12 AB" keeps all 5, so it returns null, which tells
        // Android to accept the input unchanged.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
                StringBuilder filtered = new StringBuilder();
                for (int i = sourceStart; i < sourceEnd; i++) {
                    if (isAllowed(source.charAt(i))) {
                        filtered.append(source.charAt(i));
                    }
                }

                // Compares the kept length with the inserted length rather than the text, because
                // null is the only return that means accepting the input unchanged.
                return filtered.length() == sourceEnd - sourceStart ? null : filtered.toString();
            }

            private boolean isAllowed(Character c) {
                return isLetterOrSpace(c) || isDigitOrHyphen(c);
            }

            private boolean isLetterOrSpace(Character c) {
                return isLetter(c) || isWhitespace(c);
            }

            private boolean isLetter(Character c) {
                return Character.isLetter(c);
            }

            private boolean isWhitespace(Character c) {
                return Character.isWhitespace(c);
            }

            private boolean isDigitOrHyphen(Character c) {
                return isDigit(c) || isHyphen(c);
            }

            private boolean isDigit(Character c) {
                return Character.isDigit(c);
            }

            private boolean isHyphen(Character c) {
                return c.equals('-');
            }
        };

        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // length limit from the layout, is removed.
        postalCodeField.setFilters(new InputFilter[]{inputFilter});
    }

    private void populateCountries() {
        List<WsCountry> countries = countryRepository.getCountries();

        // ArrayAdapter displays each WsCountry through its toString.
        ArrayAdapter<WsCountry> arrayAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries);
        countrySpinner.setAdapter(arrayAdapter);
        // Every selection change, including the initial one after layout, updates the postal code
        // hint, description and price-hike container for that index.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
                updatePostalCodeFields(selectedIndex);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picks the first country whose code equals the locale's country code. When none matches,
        // the spinner keeps its default first item.
        for (int i = 0, countCountries = countries.size(); i < countCountries; i++) {
            if (countries.get(i).getCode().equals(localeHelper.getCountryCode())) {
                countrySpinner.setSelection(i);
                // Called directly because the selection listener fires only after layout, and this
                // updates the fields at once.
                updatePostalCodeFields(i);
                break;
            }
        }
    }

    private void updatePostalCodeFields(int countryIndex) {
        // Depends on the repository's country order: index 0 uses the zip code wording, 1 the
        // postal code wording and shows the price-hike switch, 2 the post code wording. Any other
        // index leaves the fields unchanged.
        switch (countryIndex) {
            case 0:
                priceHikeContainer.setVisibility(View.GONE);
                postalCodeLayout.setHint(getString(R.string.placeholder_zipCode));
                // The hint resource fills label_postalCodeDescription's format placeholder, so the
                // description names the same term as the field hint.
                postalCodeDescription.setText(String.format(getString(R.string.label_postalCodeDescription),
                        getString(R.string.placeholder_zipCode)));
                break;
            case 1:
                priceHikeContainer.setVisibility(View.VISIBLE);
                postalCodeLayout.setHint(getString(R.string.placeholder_postalCode));
                postalCodeDescription.setText(String.format(getString(R.string.label_postalCodeDescription),
                        getString(R.string.placeholder_postalCode)));
                break;
            case 2:
                priceHikeContainer.setVisibility(View.GONE);
                postalCodeLayout.setHint(getString(R.string.placeholder_postCode));
                postalCodeDescription.setText(String.format(getString(R.string.label_postalCodeDescription),
                        getString(R.string.placeholder_postCode)));
                break;
        }
    }

    // RegistrationView
    @Override
    public final void closeScreen() {
        // Hides the keyboard before finishing, so the soft input doesn't stay over the previous
        // screen during the exit animation.
        hideKeyboard();
        finish();
        // The screen slides down while the screen underneath stays still.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    public final void showStepOne() {
        // The close icon and title change only when an action bar exists, but the containers
        // switch either way.
        if (actionBar != null) {
            setHomeIndicator(R.drawable.ic_close_white);
            actionBar.setTitle(R.string.screenTitle_signup);
        }

        stepOneContainer.setVisibility(View.VISIBLE);
        stepTwoContainer.setVisibility(View.GONE);
    }

    @Override
    public final void showStepTwo() {
        if (actionBar != null) {
            setHomeIndicator(R.drawable.ic_arrow_back_white);
            actionBar.setTitle(R.string.screenTitle_almostDone);
        }

        // The presenter must already hold a Registration. A null one makes the email check below
        // throw.
        Registration registration = presenter.getRegistration();

        // A null or empty email shows the field so the user can type one. Otherwise the known
        // email is written into the hidden field so submitStepTwo still reads it.
        if (registration.getEmail() == null || registration.getEmail().isEmpty()) {
            stepTwoEmailField.setVisibility(View.VISIBLE);
        } else {
            stepTwoEmailField.setText(registration.getEmail());
            stepTwoEmailField.setVisibility(View.GONE);
        }

        // Hidden until the selection reaches country index 1 in updatePostalCodeFields.
        priceHikeContainer.setVisibility(View.GONE);
        // Filter and countries are set up on each call, so the spinner gets a new adapter and the
        // locale default is applied again.
        applyPostalCodeFilter();
        populateCountries();

        stepOneContainer.setVisibility(View.GONE);
        stepTwoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public final void showEmailError() {
        // Step one errors use fixed messages. The step two error methods below show whatever text
        // the presenter passes.
        InputUtils.setError(stepOneEmailField, getString(R.string.messageError_emailInvalid));
    }

    @Override
    public final void showPasswordError() {
        InputUtils.setError(stepOnePasswordField, getString(R.string.messageError_passwordLength));
    }

    @Override
    public final void showStepTwoEmailError(String error) {
        InputUtils.setError(stepTwoEmailField, error);
    }

    @Override
    public final void showUsernameError(String error) {
        InputUtils.setError(usernameField, error);
    }

    @Override
    public final void showPostalCodeError(String error) {
        InputUtils.setError(postalCodeField, error);
    }

    @Override
    public final void showNicknameLengthError() {
        InputUtils.setError(usernameField, getString(R.string.messageError_nicknameLength));
    }

    @Override
    public final void showZipInvalidError() {
        InputUtils.setError(postalCodeField, getString(R.string.messageError_zipInvalid));
    }

    @Override
    public final void clearErrors() {
        // Passing null clears the error on all five fields of both steps, so it is safe to call
        // before any new validation round.
        InputUtils.setError(usernameField, null);
        InputUtils.setError(postalCodeField, null);
        InputUtils.setError(stepOneEmailField, null);
        InputUtils.setError(stepOnePasswordField, null);
        InputUtils.setError(stepTwoEmailField, null);
    }

    @Override
    public final void showValidatingEmailProgress() {
        // The isVisible check skips show when the dialog is already on screen, so the fragment
        // isn't added twice under the same tag.
        if (validationProgressDialog != null) {
            if (!validationProgressDialog.isVisible()) {
                validationProgressDialog.setMessage(getString(R.string.label_validatingEmail));
                validationProgressDialog.show(getSupportFragmentManager(), TAG_VALIDATION_FRAGMENT_PROGRESS_DIALOG);
            }
        }
    }

    @Override
    public final void hideValidatingEmailProgress() {
        if (validationProgressDialog != null) {
            validationProgressDialog.dismiss();
        }
    }

    @Override
    public final void showLoggingInProgress() {
        // Login, Google and Facebook progress share this one dialog and tag and differ only in
        // their message. The message is set only when the dialog isn't already visible.
        if (loginProgressDialog != null) {
            if (!loginProgressDialog.isVisible()) {
                loginProgressDialog.setMessage(getString(R.string.label_loggingIn));
                loginProgressDialog.show(getSupportFragmentManager(),
                        TAG_REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG);
            }
        }
    }

    @Override
    public final void hideLoggingInProgress() {
        // Does the same as hideSocialLoginProgress: both dismiss the one shared login dialog.
        if (loginProgressDialog != null) {
            loginProgressDialog.dismiss();
        }
    }

    @Override
    public final void hideSocialLoginProgress() {
        if (loginProgressDialog != null) {
            loginProgressDialog.dismiss();
        }
    }

    @Override
    public final void showGoogleLoginProgress() {
        if (loginProgressDialog != null) {
            if (!loginProgressDialog.isVisible()) {
                loginProgressDialog.setMessage(getString(R.string.label_loggingIntoGoogle));
                loginProgressDialog.show(
                        getSupportFragmentManager(),
                        RegistrationActivity.TAG_REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG);
            }
        }
    }

    @Override
    public final void showFacebookLoginProgress() {
        if (loginProgressDialog != null) {
            if (!loginProgressDialog.isVisible()) {
                loginProgressDialog.setMessage(getString(R.string.label_loggingIntoFacebook));
                loginProgressDialog.show(
                        getSupportFragmentManager(),
                        RegistrationActivity.TAG_REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG);
            }
        }
    }

    @Override
    public final void showEmailInUse(Registration registration) {
        // The Registration is passed on to EmailInUseActivity, and this screen finishes so back
        // doesn't return to a half-done sign-up.
        startActivity(EmailInUseActivity.createIntentWithRegistration(this, registration));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public final void showEmailInUseForEnteredEmail() {
        // Reads the email from step one, so it fits the case where the email-password flow found
        // the address in use.
        startActivity(EmailInUseActivity.createIntentWithEmail(this, stepOneEmailField.getText().toString()));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public final void showToast(String text) {
        ToastUtils.INSTANCE.showText(this, text, 1);
    }

    @Override
    public final void showGenericError() {
        ToastUtils.INSTANCE.show(this, R.string.errorMessage_generic, 1);
    }

    @Override
    public final void onResolutionRequired(ResolvableApiException resolvableApiException) {
        try {
            // Request code 201 comes back through onActivityResult, which forwards it to the
            // presenter to continue.
            resolvableApiException.startResolutionForResult(this, 201);
        } catch (IntentSender.SendIntentException e) {
        }
    }

    @Override
    public final String getPassword() {
        // Reads the current step one text rather than a stored copy.
        return stepOnePasswordField.getText().toString();
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final GoogleSignInFragment getGoogleSignInFragment() {
        // The sign-in fragment has no view and is kept by tag. It is added only when missing, and
        // commit is asynchronous, so a second lookup just after this call may not find it yet.
        GoogleSignInFragment googleSignInFragment = (GoogleSignInFragment) getSupportFragmentManager()
                .findFragmentByTag(GoogleSignInFragment.TAG);
        if (googleSignInFragment == null) {
            googleSignInFragment = GoogleSignInFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(googleSignInFragment, GoogleSignInFragment.TAG).commit();
        }

        // The callback is set on every call, so a fragment that survived recreation reports to
        // this activity instance and its presenter.
        googleSignInFragment.setCallback(new GoogleSignInFragment.Callback() {
            @Override
            public final void onGoogleSignInSuccess(WsMember wsMember, String email, String userName, Uri displayName,
                                                    String accessToken) {
                // A Google sign-in with an existing member hides progress and gives the member,
                // token, name and photo URI to the presenter.
                analyticsTracker.track(new RegistrationEvent(RegistrationActivity.this, "Google_Button",
                        "Google"));
                hideSocialLoginProgress();
                presenter.onGoogleSignedIn(wsMember, accessToken, userName, displayName);
            }

            @Override
            public final void onGoogleNewUser(Registration registration) {
                analyticsTracker.track(new RegistrationResultEvent(RegistrationActivity.this, "Google_Button",
                        "Google", "No"));
                analyticsTracker.track(new ButtonClickEvent(RegistrationActivity.this, "Google_Button"));
                hideSocialLoginProgress();
                presenter.setRegistration(registration);
                showStepTwo();
            }

            @Override
            public final void onGoogleExistingUser(Registration registration) {
                analyticsTracker.track(new RegistrationResultEvent(RegistrationActivity.this, "Google_Button",
                        "Google", "Yes"));
                hideSocialLoginProgress();
                showEmailInUse(registration);
            }

            @Override
            public final void onGoogleError(String errorMessage) {

            }

            @Override
            public final void onGoogleCancelled() {
                analyticsTracker.track(new CancelEvent(RegistrationActivity.this, "Google_Button",
                        "Google", "User_Canceled"));
                hideSocialLoginProgress();
            }
        });

        return googleSignInFragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG_VALIDATION_FRAGMENT_PROGRESS_DIALOG = "VALIDATION_FRAGMENT_PROGRESS_DIALOG";
    /**
     * Tag shared by the login, Google and Facebook progress calls, since they all show the same
     * dialog.
     */
    private static final String TAG_REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG =
            "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG";
}
