/*
 * Shows a two-step sign-up screen: step one offers Google, Facebook, email sign-up or login, and
 * step two collects email, username, country and postal code. WinRegisterPresenter holds the
 * Registration and the register mode and drives this view through the RegisterView methods, while
 * the activity forwards clicks, lifecycle calls and activity results to it. The presenter is
 * created in onIntentExtras or initListeners and must exist once super.onCreate returns, because
 * onCreate then reads its Registration to decide whether to open step two at once. Google sign-in
 * runs through a GoogleLoginFragment kept in the fragment manager, whose callbacks complete login,
 * move to step two or hand off to the email-in-use screen.
 */
package gbis.gbandroid.ui.win.registers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.di.MappingsManagerDelegate;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.authentication.ConnectWithSocialButtons;
import gbis.gbandroid.ui.authentication.emailinuse.EmailInUseActivity;
import gbis.gbandroid.ui.authentication.login.LoginActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;

import java.util.List;

import unnamed.ActivityContext;
import unnamed.GoogleLoginFragment;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LoginButtonClickEvent;
import unnamed.LoginEvent;
import gbis.gbandroid.ui.ProgressDialogFragment;
import unnamed.RegisterButtonEvent;
import unnamed.RegisterView;
import unnamed.SocialAuthEvent;
import unnamed.SocialLoginCanceledEvent;
import unnamed.SocialLoginEvent;
import unnamed.WinRegisterPresenter;
import unnamed.App;

public class WinRegisterActivity extends GbActivity implements RegisterView {

    @BindView(R.id.registerZipDescription)
    public TextView zipDescription;
    @BindView(R.id.registerZipCont)
    public TextInputLayout zipLayout;
    @BindView(R.id.registerCountrySpinner)
    public Spinner countrySpinner;
    @BindView(R.id.registerZipEdt)
    public EditText zipEditText;
    @BindView(R.id.winChallengesRegisterTtlTxtV) public TextView winRegisterTitle;
    @BindView(R.id.winChallengesRegisterDescriptionTxtV) public TextView winRegisterDescription;
    @BindView(R.id.winRegisterLoginHere) public TextView winRegisterLoginButton;
    @BindView(R.id.addUserCloseIconBtn) public ImageView closeButton;
    @BindView(R.id.winRegisterSignUpWithEmailButton) public Button signUpWithEmailButton;
    @BindView(R.id.priceHikeCont) public LinearLayout priceHikeCont;
    @BindView(R.id.switchButton) public SwitchCompat priceHikeSwitch;
    @BindView(R.id.socialButtons) public ConnectWithSocialButtons socialButtons;
    @BindView(R.id.winRegisterStepTwoCont) public LinearLayout stepTwoContainer;
    @BindView(R.id.winRegisterStepOneCont) public LinearLayout stepOneContainer;
    @BindView(R.id.winStepTwoEmailEdittext) public EditText stepTwoEmailEditText;
    @BindView(R.id.winStepTwoUsernameEdittext) public EditText usernameEditText;


    /**
     * Owns the Registration and the register mode; it is created in onIntentExtras, or in
     * initListeners if that has not happened, and is released in onStop and onDestroy.
     */
    private WinRegisterPresenter presenter;
    /**
     * Cancelable progress dialog, looked up by its tag in initData so an instance left in the
     * fragment manager is reused rather than duplicated.
     */
    private ProgressDialogFragment validationDialog;
    /**
     * Non-cancelable progress dialog shared by the Google and Facebook flows; it is shown and
     * looked up under the same tag, so initData finds it again after re-creation.
     */
    private ProgressDialogFragment registrationDialog;

    /**
     * Read from the TAP_INDEX extra; 21 and 31 pick register modes 1 and 2, and 21 also selects
     * the prize title and description in onReady. Any other value, including the default 0 when
     * the extra is absent, leaves the mode unset and uses the challenge texts.
     */
    private int tapIndex;

    /**
     * Forwards the two social buttons to the presenter; onReady attaches it once the views are
     * bound.
     */
    private ConnectWithSocialButtons.ClickListener socialButtonsListener =
            new ConnectWithSocialButtons.ClickListener() {
                @Override
                public void onGoogleClicked() {
                    presenter.onGoogleClicked();
                }

                @Override
                public void onFacebookClicked() {
                    presenter.onFacebookClicked();
                }
            };

    /**
     * Builds the launch intent; the tap index travels as the TAP_INDEX extra that onIntentExtras
     * reads back.
     */
    public static Intent newIntent(Context context, int tapIndex) {
        Intent intent = new Intent(context, WinRegisterActivity.class);
        intent.putExtra("TAP_INDEX", tapIndex);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_win_register;
    }

    @Override @Nullable public String getScreenName() {
        return "Registration_Screen";
    }

    @Override public String getAnalyticsContext() {
        return "Registration";
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result code 5000 is set up front, so the caller receives it however the screen is later
        // finished, unless another setResult call replaces it.
        setResult(5000);
        // When the Registration already has an email, for example one passed in through
        // ARG_REGISTRATION, step one is skipped and the form opens directly.
        if (presenter.getRegistration() != null
                && !TextUtils.isEmpty(presenter.getRegistration().getEmail())) {
            showStepTwo();
        }
    }

    @Override protected void initListeners() {
        super.initListeners();
        // Creates the presenter only if onIntentExtras did not, so a presenter already holding a
        // Registration is not replaced.
        if (presenter == null) {
            presenter = new WinRegisterPresenter(this);
        }
        // The mode is applied before restoreState, so saved state read by the presenter can
        // override the mode implied by the tap index.
        applyTapIndex();
        presenter.restoreState(savedState);
    }

    /**
     * Maps tapIndex to a presenter register mode: 21 gives 1, 31 gives 2, and every other value
     * leaves the presenter's mode untouched.
     */
    private void applyTapIndex() {
        if (tapIndex == 21) {
            presenter.setRegisterMode(1);
        } else if (tapIndex == 31) {
            presenter.setRegisterMode(2);
        }
    }

    @Override protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override protected void initData() {
        super.initData();

        // An existing dialog under this tag is dismissed instead of being recreated, so no
        // progress dialog left from an earlier instance stays on screen.
        validationDialog = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("VALIDATION_FRAGMENT_PROGRESS_DIALOG");
        if (validationDialog == null) {
            validationDialog = ProgressDialogFragment.newInstance();
            validationDialog.setCancelable(true);
        } else {
            validationDialog.dismiss();
        }

        registrationDialog = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        if (registrationDialog == null) {
            registrationDialog = ProgressDialogFragment.newInstance();
            registrationDialog.setCancelable(false);
        } else {
            registrationDialog.dismiss();
        }
    }

    @Override protected void onReady() {
        // For tap index 21 the description comes from the event bus's current prize when it has
        // non-empty text; otherwise the fixed string is used.
        if (tapIndex == 21) {
            winRegisterTitle.setText(R.string.win_gas_register_title);
           if (eventBus.getCurrentPrize() != null
                   && !TextUtils.isEmpty(eventBus.getCurrentPrize().getDescription())) {
               winRegisterDescription.setText(eventBus.getCurrentPrize().getDescription());
           } else {
               winRegisterDescription.setText(R.string.win_gas_register_description);
           }
        } else {
            winRegisterTitle.setText(R.string.win_challenge_register_title);
            winRegisterDescription.setText(R.string.win_challenge_register_description);
        }
        socialButtons.setClickListeners(socialButtonsListener);
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        // Bundle.getInt gives 0 when TAP_INDEX is missing, which falls into the non-21 branches
        // elsewhere.
        tapIndex = extras.getInt("TAP_INDEX");
        // A fresh presenter is built here so the Registration extra can be handed to it before
        // initListeners and onCreate use it.
        presenter = new WinRegisterPresenter(this);
        if (extras.containsKey("ARG_REGISTRATION")) {
            presenter.setRegistration((Registration) extras.getParcelable("ARG_REGISTRATION"));
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.release();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        if (presenter != null) {
        }
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its own state first; initListeners later hands the saved bundle
        // back through restoreState.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the presenter, which can route them to the social sign-in flows it
        // started.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is up to the presenter, for
        // instance through close(); the close icon takes this same path.
        presenter.onBackPressed();
    }

    @OnClick(R.id.winRegisterSignUpWithEmailButton)
    public void onSignUpWithEmailButtonClick() {
        App.getInstance().getAnalytics().track(
                new RegisterButtonEvent(this, "Button"));
        // The presenter's launch argument is passed on as the source, and this screen finishes so
        // that back from registration does not return here.
        startActivity(RegistrationActivity.createIntentWithSource(this, presenter.getLaunchArgument()));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @OnClick(R.id.winRegisterLoginHere)
    public void onWinRegisterLoginHereClick() {
        // The presenter is told before the login screen starts and this activity finishes.
        presenter.onLoginHereClicked();
        App.getInstance().getAnalytics().track(
                new LoginButtonClickEvent(this, "Button"));
        startActivity(LoginActivity.createIntentWithSource(this, presenter.getLaunchArgument()));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @OnClick(R.id.addUserCloseIconBtn)
    public void onCloseButtonClick() {
        onBackPressed();
    }

    /**
     * Sets input filter to zip editext
     */
    private void setupZipFilter() {
        // Accepts the whole typed or pasted text as soon as any one of its characters is a letter,
        // whitespace, digit or '-', by returning null; only when none pass does it return "" and
        // drop the input. So "12#" is kept whole because '1' passes, while "#$" is dropped. A
        // deletion has an empty range, so the loop does not run and "" leaves the deletion as it
        // is.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char ch = source.charAt(i);
                    if (isAllowedChar(ch)) {
                        return null;
                    }
                }
                return "";
            }

            private boolean isAllowedChar(Character ch) {
                return isLetterOrWhitespace(ch) || isDigitOrDash(ch);
            }

            private boolean isLetterOrWhitespace(Character ch) {
                return isLetter(ch) || isWhitespace(ch);
            }

            private boolean isLetter(Character ch) {
                return Character.isLetter(ch);
            }

            private boolean isWhitespace(Character ch) {
                return Character.isWhitespace(ch);
            }

            public boolean isDigitOrDash(Character ch) {
                return isDigit(ch) || isDash(ch);
            }

            public boolean isDigit(Character ch) {
                return Character.isDigit(ch);
            }

            public boolean isDash(Character ch) {
                // ch is a boxed Character, so equals compares it with the autoboxed '-'.
                return ch.equals('-');
            }
        };
        // Replaces any filters already on the field, so the field has only this one.
        zipEditText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Fills the country spinner and selects the user's country
     */
    private void setupCountrySpinner() {
        final List<WsCountry> countriesList = MappingsManagerDelegate.getCountries();
        // ArrayAdapter labels each row with WsCountry.toString(), and spinner positions follow the
        // order of getCountries(), which updateZipHint relies on.
        final ArrayAdapter<WsCountry> adapter = new ArrayAdapter<WsCountry>(this,
                android.R.layout.simple_list_item_1, countriesList);
        countrySpinner.setAdapter(adapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                updateZipHint(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Selects the first country whose short name equals the data manager's country and updates
        // the hint straight away rather than waiting for the selection listener; with no match, no
        // selection is set and no hint is updated here.
        int size = countriesList.size();
        for (int x = 0; x < size; x++) {
            if (countriesList.get(x).getShortName()
                    .equals(App.getInstance().getDataManager().getCountry())) {
                countrySpinner.setSelection(x);
                updateZipHint(x);
                break;
            }
        }
    }

    /**
     * Sets zip label and description based on country on spinner
     *
     * @param position The position on spinner
     */
    private void updateZipHint(int position) {
        // Position 0 uses the zip code placeholder, 1 the postal code placeholder and also shows
        // the price-hike row, and 2 the post code placeholder; the same placeholder fills the
        // description's format argument. Any other position changes nothing.
        switch (position) {
            case 0:
                priceHikeCont.setVisibility(View.GONE);
                zipLayout.setHint(getString(R.string.placeholder_zipCode));
                zipDescription
                        .setText(String.format(getString(R.string.label_postalCodeDescription),
                                getString(R.string.placeholder_zipCode)));
                break;
            case 1:
                priceHikeCont.setVisibility(View.VISIBLE);
                zipLayout.setHint(getString(R.string.placeholder_postalCode));
                zipDescription
                        .setText(String.format(getString(R.string.label_postalCodeDescription),
                                getString(R.string.placeholder_postalCode)));
                break;
            case 2:
                priceHikeCont.setVisibility(View.GONE);
                zipLayout.setHint(getString(R.string.placeholder_postCode));
                zipDescription
                        .setText(String.format(getString(R.string.label_postalCodeDescription),
                                getString(R.string.placeholder_postCode)));
                break;
        }
    }

    @Override
    public void close() {
        // The keyboard is hidden before finish so it does not stay up during the slide-out
        // animation.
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
        stepOneContainer.setVisibility(View.VISIBLE);
        stepTwoContainer.setVisibility(View.GONE);
    }

    @Override
    public void showStepTwo() {
        // presenter.getRegistration() is dereferenced without a check, so a Registration must be
        // set before step two is shown; onCreate and onRegistrationRequired both ensure one first.
        Registration generalInfo = presenter.getRegistration();
        // A missing or empty email shows the field for the user to fill; a known email is written
        // into the hidden field so it stays available with the other values.
        if (generalInfo.getEmail() == null || generalInfo.getEmail().isEmpty()) {
            stepTwoEmailEditText.setVisibility(View.VISIBLE);
        } else {
            stepTwoEmailEditText.setText(generalInfo.getEmail());
            stepTwoEmailEditText.setVisibility(View.GONE);
        }
        // The price-hike row is hidden before setupCountrySpinner, which shows it again when the
        // selected country sits at position 1; reversing the order would hide it for that country.
        priceHikeCont.setVisibility(View.GONE);
        // The filter and spinner are rebuilt each time step two is shown, replacing the adapter,
        // listener and filters set before.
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
    public void hideFacebookProgress() {
        // Facebook and Google share registrationDialog, so either hide method dismisses whichever
        // progress message is showing.
        if (registrationDialog != null) {
            registrationDialog.dismiss();
        }
    }

    @Override
    public void hideGoogleProgress() {
        if (registrationDialog != null) {
            registrationDialog.dismiss();
        }
    }

    @Override
    public void showGoogleProgress() {
        // The isVisible check keeps a second show from being issued while the dialog is already
        // up; the tag matches the one initData searches for.
        if (registrationDialog != null && !registrationDialog.isVisible()) {
            registrationDialog.setMessage(getString(R.string.label_loggingIntoGoogle));
            registrationDialog
                    .show(getSupportFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    @Override
    public void showFacebookProgress() {
        if (registrationDialog != null && !registrationDialog.isVisible()) {
            registrationDialog.setMessage(getString(R.string.label_loggingIntoFacebook));
            registrationDialog
                    .show(getSupportFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    @Override
    public void openEmailInUse(Registration generalInfo) {
        // The Registration is handed to the email-in-use screen and this one finishes, so back
        // does not return here.
        startActivity(EmailInUseActivity.createIntentWithRegistration(this, generalInfo));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public GoogleLoginFragment getGoogleLoginFragment() {
        // The fragment has no view and is found by its TAG, so repeated calls reuse one instance;
        // a new one is added with commit, which the fragment manager runs asynchronously.
        GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment)
                getSupportFragmentManager()
                .findFragmentByTag(GoogleLoginFragment.TAG);
        if (googleLoginFragment == null) {
            googleLoginFragment = GoogleLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(googleLoginFragment, GoogleLoginFragment.TAG)
                    .commit();
        }

        // Setup Google callbacks
        googleLoginFragment
                .setListener(new GoogleLoginFragment.GoogleLoginListener() {
                    @Override
                    public void onLoginSuccess(WsMemberGeneralInfo
                                          loginResponse, String token) {
                        App.getInstance().getAnalytics().track(
                                new LoginEvent(WinRegisterActivity.this,
                                        "Google_Button",
                                        SocialAuthEvent.SocialNetwork.GOOGLE));
                        hideGoogleProgress();
                        presenter.onLoginSuccess();
                    }

                    @Override
                    public void onRegistrationRequired(Registration generalInfo) {
                        App.getInstance().getAnalytics().track(
                                new SocialLoginEvent(WinRegisterActivity.this,
                                        "Google_Button",
                                        SocialAuthEvent.SocialNetwork.GOOGLE,
                                        false));
                        hideGoogleProgress();
                        // The Registration must be stored before showStepTwo, which reads it back
                        // from the presenter to fill the email field.
                        presenter.setRegistration(generalInfo);
                        showStepTwo();
                    }

                    @Override
                    public void onEmailInUse(Registration generalInfo) {
                        App.getInstance().getAnalytics().track(
                                new SocialLoginEvent(WinRegisterActivity.this,
                                        "Google_Button",
                                        SocialAuthEvent.SocialNetwork.GOOGLE, true));
                        hideGoogleProgress();
                        openEmailInUse(generalInfo);
                    }

                    @Override
                    public void onFailure(String error) {
                    }

                    @Override
                    public void onCanceled() {
                        App.getInstance().getAnalytics().track(
                                new SocialLoginCanceledEvent(WinRegisterActivity.this,
                                        "Google_Button",
                                        SocialAuthEvent.SocialNetwork.GOOGLE,
                                        SocialLoginCanceledEvent.
                                                SocialErrorType.SOCIAL_NETWORK_USER_CANCELED));
                        hideGoogleProgress();
                    }
                });

        return googleLoginFragment;
    }
}
