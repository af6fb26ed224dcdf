/*
 * Runs a two-step sign-up screen as the view of RegistrationPresenter. The activity passes clicks,
 * lifecycle calls, activity results and back presses to the presenter. The presenter calls back
 * the RegistrationView methods to switch steps, mark field errors, show or hide progress dialogs
 * and leave the screen. Step one takes an email and password, or starts Google or Facebook login.
 * Step two takes an email when none is known yet, plus username, postal code, country and the
 * price-hike switch. The presenter holds the Registration being built, is attached in onStart, is
 * detached in onStop and onDestroy, and saves its state with the activity's bundle.
 */
package gbis.gbandroid.ui.authentication.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.di.MappingsManagerDelegate;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.authentication.ConnectWithSocialButtons;
import gbis.gbandroid.ui.authentication.emailinuse.EmailInUseActivity;
import gbis.gbandroid.ui.authentication.login.LoginActivity;

import java.util.List;

import unnamed.ActivityContext;
import unnamed.AnalyticsClickListener;
import unnamed.App;
import unnamed.GoogleLoginFragment;
import unnamed.InputValidation;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LoginEvent;
import gbis.gbandroid.ui.ProgressDialogFragment;
import unnamed.RegistrationPresenter;
import unnamed.RegistrationView;
import unnamed.SocialAuthEvent;
import unnamed.SocialLoginCanceledEvent;
import unnamed.SocialLoginEvent;
import unnamed.TooltipPopup;
import unnamed.ToastUtils;

/**
 * Implements RegistrationView, so every public override below is a callback the presenter uses to
 * drive the screen.
 */
public class RegistrationActivity extends GbActivity implements RegistrationView {
    @BindView(R.id.stepOneEmailText)
    public EditText stepOneEmailText;
    @BindView(R.id.passwordEditText)
    public EditText passwordEditText;
    @BindView(R.id.passwordLayout)
    public TextInputLayout passwordLayout;
    @BindView(R.id.termsAndConditionsTextView)
    public TextView termsAndConditionsTextView;
    @BindView(R.id.priceHikeCont)
    public LinearLayout priceHikeCont;
    @BindView(R.id.stepTwoEmailEditText)
    public EditText stepTwoEmailEditText;
    @BindView(R.id.usernameEditText)
    public EditText usernameEditText;
    @BindView(R.id.zipEditText)
    public EditText zipEditText;
    @BindView(R.id.zipLayout)
    public TextInputLayout zipLayout;
    @BindView(R.id.priceHikeSwitch)
    public SwitchCompat priceHikeSwitch;
    @BindView(R.id.stepOneContainer)
    public LinearLayout stepOneContainer;
    @BindView(R.id.stepTwoContainer)
    public LinearLayout stepTwoContainer;
    @BindView(R.id.socialButtons)
    public ConnectWithSocialButtons socialButtons;
    @BindView(R.id.zipDescription)
    public TextView zipDescription;
    @BindView(R.id.countrySpinner)
    public Spinner countrySpinner;

    /**
     * Shared by the registration, Google and Facebook progress states: each show method sets its
     * own message, and both hideRegistrationProgress and hideSocialProgress dismiss this one
     * dialog.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * A separate, cancelable dialog for email validation, stored under its own tag so initData can
     * restore it apart from progressDialog.
     */
    private ProgressDialogFragment validationDialog;

    /**
     * Created in onIntentExtras, or in initListeners if still null; it receives the Registration
     * and source read from the intent extras.
     */
    private RegistrationPresenter presenter;

    /**
     * REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking a
     * second copy.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * The Registration goes under ARG_REGISTRATION and reaches the presenter in onIntentExtras; if
     * it carries a non-empty email, onCreate opens straight on step two.
     */
    public static Intent createIntentWithRegistration(Context context, Registration registration) {
        Intent intent = createIntent(context);
        intent.putExtra("ARG_REGISTRATION", registration);
        return intent;
    }

    /**
     * The source int is handed to presenter.setSource unchanged.
     */
    public static Intent createIntentWithSource(Context context, int source) {
        Intent intent = createIntent(context);
        intent.putExtra("ARG_SOURCE", source);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    @Nullable
    public String getScreenName() {
        return "Registration_Screen";
    }

    @Override
    public String getAnalyticsContext() {
        return "Registration";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the result the caller gets unless a later setResult replaces it.
        setResult(5000);
        actionBar = getSupportActionBar();
        setHomeIndicator(R.drawable.ic_close_white);
        // A prefilled email means step one is already done, so the form skips to step two.
        if (presenter.getRegistration() != null && !TextUtils.isEmpty(presenter.getRegistration().getEmail())) {
            showStepTwo();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Keeps the presenter built in onIntentExtras, and with it any Registration from the
        // extras, before applying savedState.
        if (presenter == null) {
            presenter = new RegistrationPresenter(this);
        }
        presenter.initialize(savedState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Dialog fragments survive a configuration change under their tags; a restored one is
        // dismissed so no stale progress stays up, and the reference is kept for later shows.
        validationDialog = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("VALIDATION_FRAGMENT_PROGRESS_DIALOG");
        if (validationDialog == null) {
            validationDialog = ProgressDialogFragment.newInstance();
            validationDialog.setCancelable(true);
        } else {
            validationDialog.dismiss();
        }

        progressDialog = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        // Unlike the validation dialog, the user cannot cancel this one.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setCancelable(false);
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onReady() {
        // Runs after the views are bound, so socialButtons and termsAndConditionsTextView are
        // available here.
        socialButtons.setClickListeners(socialButtonsListener);
        setupTermsLink(termsAndConditionsTextView);
    }

    /**
     * Social buttons only start the presenter's login flow; Google results come back through the
     * listener set in getGoogleLoginFragment.
     */
    private ConnectWithSocialButtons.ClickListener socialButtonsListener = new ConnectWithSocialButtons.ClickListener() {
        @Override
        public void onGoogleClicked() {
            presenter.loginWithGoogle();
        }

        @Override
        public void onFacebookClicked() {
            presenter.loginWithFacebook();
        }
    };

    @Override
    protected void onIntentExtras(Bundle intentExtras) {
        super.onIntentExtras(intentExtras);
        // A fresh presenter is made each time extras are delivered; both keys are optional and are
        // read independently.
        presenter = new RegistrationPresenter(this);
        if (intentExtras != null) {
            if (intentExtras.containsKey("ARG_REGISTRATION")) {
                presenter.setRegistration((Registration) intentExtras.getParcelable("ARG_REGISTRATION"));
            }
            if (intentExtras.containsKey("ARG_SOURCE")) {
                int source = intentExtras.getInt("ARG_SOURCE");
                presenter.setSource(source);
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            // Paired with attachView in onStart, so the presenter has a view only between start
            // and stop.
            presenter.detachView();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        if (presenter != null) {
            presenter.attachView();
        }
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the same bundle before the base class saves its own.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result after the base class has handled it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The base onBackPressed is not called, so the screen only changes or closes when the
        // presenter calls back, for example through showStepOne or closeScreen.
        presenter.onBackPressed();
    }

    @OnClick(R.id.stepOneSignUpButton)
    public void stepOneSignUpButtonClicked() {
        // Sends the raw field text; checks and the showEmailError or showPasswordError callbacks
        // are up to the presenter.
        presenter.onSignUpClicked(stepOneEmailText.getText()
                .toString(), passwordEditText.getText()
                .toString());
    }

    @OnClick(R.id.stepOneAlreadyUserButton)
    public void stepOneAlreadyUserButtonClicked() {
        // Tells the presenter first, then replaces this screen with the login screen, which slides
        // in from the bottom.
        presenter.onAlreadyUserClicked();
        startActivity(LoginActivity.createIntent(this));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @OnClick(R.id.doneButton)
    public void doneButtonClicked() {
        // The selected item must be a WsCountry, as the adapter in setupCountrySpinner provides;
        // both its short name and its position are sent with the other step-two fields.
        presenter.onDoneClicked(stepTwoEmailEditText.getText()
                .toString(), usernameEditText.getText()
                .toString(), zipEditText.getText()
                .toString(), ((WsCountry) countrySpinner.getSelectedItem()).getShortName(), countrySpinner.getSelectedItemPosition(),
                priceHikeSwitch.isChecked());
    }

    /**
     * Does nothing when there is no action bar.
     */
    private void setHomeIndicator(@DrawableRes int r) {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(r);
        }
    }

    private void setupTermsLink(TextView tosTextView) {
        // Joins, in order, the authority and terms path from string resources and the app's
        // current country code into one http URL; appendEncodedPath adds each part without
        // escaping it.
        Uri tos = new Uri.Builder().scheme("http")
                .authority(getString(R.string.authority))
                .appendEncodedPath(getString(R.string.terms_of_service_path))
                .appendEncodedPath(App.getInstance().getDataManager().getCountry())
                .build();
        // Anchors a tooltip to the terms text at fixed x and y offsets, tagged with this screen's
        // analytics context and label.
        new TooltipPopup.Builder(this, tosTextView, tos.toString())
                .setXOffset(38)
                .setYOffset(58)
                .setTitle(getString(R.string.label_termsOfService))
                .setAnalyticsLabel("Terms_Of_Service")
                .setAnalyticsContext(getAnalyticsContext())
                .setClickListener(new AnalyticsClickListener(this, "Button"))
                .show();
    }

    private void setupZipFilter() {
        // Example: typing a single '#' finds no allowed character, so "" is returned and the
        // keystroke is dropped; typing 'A', '5', a space or '-' returns null and keeps it.
        InputFilter charactersFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Input is kept as soon as one allowed character is found
                for (int i = start; i < end; i++) {
                    if (isAllowed(source.charAt(i))) {
                        return null;
                    }
                }

                return "";
            }

            // Letter and digit checks use Character's Unicode rules, so letters and digits from
            // any script pass.
            private boolean isAllowed(Character character) {
                return isLetterOrWhitespace(character) || isDigitOrDash(character);
            }

            private boolean isLetterOrWhitespace(Character character) {
                return isLetter(character) || isWhitespace(character);
            }

            private boolean isLetter(Character character) {
                return Character.isLetter(character);
            }

            private boolean isWhitespace(Character character) {
                return Character.isWhitespace(character);
            }

            public boolean isDigitOrDash(Character character) {
                return isDigit(character) || isDash(character);
            }

            public boolean isDigit(Character character) {
                return Character.isDigit(character);
            }

            public boolean isDash(Character character) {
                return character.equals('-');
            }
        };

        // Replaces any filters already on the field, so running this on each entry to step two
        // still leaves exactly one.
        zipEditText.setFilters(new InputFilter[] { charactersFilter });
    }

    private void setupCountrySpinner() {
        // ArrayAdapter shows each WsCountry by its toString.
        List<WsCountry> countries = MappingsManagerDelegate.getCountries();
        ArrayAdapter<WsCountry> adapter = new ArrayAdapter<WsCountry>(this, android.R.layout.simple_list_item_1, countries);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateZipHint(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Preselects the country whose short name equals the app's current country and calls
        // updateZipHint directly, so the labels match at once; with no match, nothing is selected
        // or updated here.
        int countryCount = countries.size();
        for (int i = 0; i < countryCount; i++) {
            if (countries.get(i).getShortName().equals(App.getInstance().getDataManager().getCountry())) {
                countrySpinner.setSelection(i);
                updateZipHint(i);
                break;
            }
        }
    }

    /**
     * The position, not the country code, picks the labels, so this depends on the order of
     * getCountries. For example, 1 shows the price-hike switch and puts the postal code
     * placeholder into the description, while 0 and 2 hide the switch. Any other position changes
     * nothing.
     */
    private void updateZipHint(int position) {
        switch (position) {
            case(0):
                priceHikeCont.setVisibility(View.GONE);
                zipLayout.setHint(getString(R.string.placeholder_zipCode));
                zipDescription.setText(String.format(getString(R.string.label_postalCodeDescription), getString(R.string.placeholder_zipCode)));
                break;
            case(1):
                priceHikeCont.setVisibility(View.VISIBLE);
                zipLayout.setHint(getString(R.string.placeholder_postalCode));
                zipDescription.setText(String.format(getString(R.string.label_postalCodeDescription), getString(R.string.placeholder_postalCode)));
                break;
            case(2):
                priceHikeCont.setVisibility(View.GONE);
                zipLayout.setHint(getString(R.string.placeholder_postCode));
                zipDescription.setText(String.format(getString(R.string.label_postalCodeDescription), getString(R.string.placeholder_postCode)));
                break;
        }
    }

    @Override
    public void closeScreen() {
        // Hides the keyboard, then finishes with a slide-down exit while the next screen stays in
        // place.
        hideKeyboard();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @Override
    public void showStepOne() {
        // Step one shows a close icon; step two shows a back arrow.
        if (actionBar != null) {
            setHomeIndicator(R.drawable.ic_close_white);
            actionBar.setTitle(R.string.screenTitle_signup);
        }
        stepOneContainer.setVisibility(View.VISIBLE);
        stepTwoContainer.setVisibility(View.GONE);
    }

    @Override
    public void showStepTwo() {
        if (actionBar != null) {
            setHomeIndicator(R.drawable.ic_arrow_back_white);
            actionBar.setTitle(R.string.screenTitle_almostDone);
        }

        Registration registration = presenter.getRegistration();

        // A known email is copied into the hidden field so doneButtonClicked still reads it;
        // otherwise the field is shown for the user to fill. The registration must not be null
        // here.
        if (registration.getEmail() == null || registration.getEmail().isEmpty()) {
            stepTwoEmailEditText.setVisibility(View.VISIBLE);
        } else {
            stepTwoEmailEditText.setText(registration.getEmail());
            stepTwoEmailEditText.setVisibility(View.GONE);
        }
        // Stays hidden until updateZipHint picks a position that shows it; the filter and spinner
        // are set up again on every entry to step two.
        priceHikeCont.setVisibility(View.GONE);
        setupZipFilter();
        setupCountrySpinner();
        stepOneContainer.setVisibility(View.GONE);
        stepTwoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void showEmailError() {
        // InputValidation shows the message on the given field; passing null, as clearErrors does,
        // removes it.
        InputValidation.setError(stepOneEmailText, getString(R.string.messageError_emailInvalid));
    }

    @Override
    public void showPasswordError() {
        InputValidation.setError(passwordEditText, getString(R.string.messageError_passwordLength));
    }

    @Override
    public void showStepTwoEmailError(String message) {
        InputValidation.setError(stepTwoEmailEditText, message);
    }

    @Override
    public void showUsernameError(String message) {
        InputValidation.setError(usernameEditText, message);
    }

    @Override
    public void showZipError(String message) {
        InputValidation.setError(zipEditText, message);
    }

    @Override
    public void showNicknameError() {
        InputValidation.setError(usernameEditText, getString(R.string.messageError_nicknameLength));
    }

    @Override
    public void showZipInvalidError() {
        InputValidation.setError(zipEditText, getString(R.string.messageError_zipInvalid));
    }

    @Override
    public void clearErrors() {
        InputValidation.setError(usernameEditText, null);
        InputValidation.setError(zipEditText, null);
        InputValidation.setError(stepOneEmailText, null);
        InputValidation.setError(passwordEditText, null);
        InputValidation.setError(stepTwoEmailEditText, null);
    }

    @Override
    public void showValidationProgress() {
        // The isVisible check stops the same fragment from being shown twice while it is up.
        if (validationDialog != null && !validationDialog.isVisible()) {
            validationDialog.setMessage(getString(R.string.label_validatingEmail));
            validationDialog.show(getSupportFragmentManager(), "VALIDATION_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    @Override
    public void hideValidationProgress() {
        if (validationDialog != null) {
            validationDialog.dismiss();
        }
    }

    @Override
    public void showRegistrationProgress() {
        // Shares the tag and dialog with the Google and Facebook progress, so only one of these
        // three states shows at a time.
        if (progressDialog != null && !progressDialog.isVisible()) {
            progressDialog.setMessage(getString(R.string.label_loggingIn));
            progressDialog.show(getSupportFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    @Override
    public void hideRegistrationProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideSocialProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showGoogleProgress() {
        if (progressDialog != null && !progressDialog.isVisible()) {
            progressDialog.setMessage(getString(R.string.label_loggingIntoGoogle));
            progressDialog.show(getSupportFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    @Override
    public void showFacebookProgress() {
        if (progressDialog != null && !progressDialog.isVisible()) {
            progressDialog.setMessage(getString(R.string.label_loggingIntoFacebook));
            progressDialog.show(getSupportFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    @Override
    public void openEmailInUse(Registration registration) {
        startActivity(EmailInUseActivity.createIntentWithRegistration(this, registration));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public void openEmailInUseWithEmail() {
        // Passes only the email typed in step one, while openEmailInUse passes a whole
        // Registration.
        startActivity(EmailInUseActivity.createIntentWithEmail(this, stepOneEmailText.getText().toString()));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public void showError(String message) {
        // Long toast for messages from the presenter; showGenericError uses a fixed string
        // resource.
        ToastUtils.INSTANCE.show(this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void showGenericError() {
        ToastUtils.INSTANCE.show(this, R.string.errorMessage_generic, Toast.LENGTH_LONG);
    }

    @Override
    public String getPassword() {
        // Reads the step-one password field directly.
        return passwordEditText.getText().toString();
    }

    @Override
    public GoogleLoginFragment getGoogleLoginFragment() {
        // Reuses the headless login fragment stored under its tag, or adds one with no container.
        // The listener is set on every call, so callbacks reach this activity instance.
        GoogleLoginFragment fragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
        if (fragment == null) {
            fragment = GoogleLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(fragment, GoogleLoginFragment.TAG).commit();
        }
        fragment.setListener(new GoogleLoginFragment.GoogleLoginListener() {
            @Override
            public void onLoginSuccess(WsMemberGeneralInfo wsMemberGeneralInfo, String sessionToken) {
                // Each Google callback logs an analytics event and dismisses the shared progress
                // dialog before it acts.
                App.getInstance().getAnalytics().track(new LoginEvent(RegistrationActivity.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE));
                hideSocialProgress();
                presenter.onLoginSuccess();
            }

            @Override
            public void onRegistrationRequired(Registration registration) {
                App.getInstance()
                        .getAnalytics()
                        .track(new SocialLoginEvent(RegistrationActivity.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE,
                                false));
                hideSocialProgress();
                // A Google sign-in that still needs registering goes on to step two with the
                // Registration it returned.
                presenter.setRegistration(registration);
                showStepTwo();
            }

            @Override
            public void onEmailInUse(Registration registration) {
                App.getInstance()
                        .getAnalytics()
                        .track(new SocialLoginEvent(RegistrationActivity.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE,
                                true));
                hideSocialProgress();
                // An email already in use sends the user to the email-in-use screen and finishes
                // this one.
                openEmailInUse(registration);
            }

            @Override
            public void onCanceled() {
                App.getInstance()
                        .getAnalytics()
                        .track(new SocialLoginCanceledEvent(RegistrationActivity.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE,
                                SocialLoginCanceledEvent.SocialErrorType.SOCIAL_NETWORK_USER_CANCELED));
                // Cancelling only clears the progress; the user stays on the current step.
                hideSocialProgress();
            }

            @Override
            public void onFailure(String error) {

            }
        });
        return fragment;
    }

    @Override
    public Activity getActivity() {
        // Returns this activity, as getActivityContext does.
        return this;
    }

}
