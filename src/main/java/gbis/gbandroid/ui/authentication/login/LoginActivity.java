/*
 * Runs the login screen as the LoginActivityView for LoginPresenter, passing it the email/password
 * login, the Google and Facebook buttons, lifecycle calls and activity results. The presenter
 * calls back to show progress or errors, close the screen or open registration and email-in-use
 * screens. Google sign-in goes through a GoogleLoginFragment found or added by tag, whose listener
 * logs analytics, hides progress and routes each outcome. One progress dialog serves all three
 * login paths, with its message swapped for the social ones. Optional email and source extras
 * pre-fill the username and tell the presenter where the user came from.
 */
package gbis.gbandroid.ui.authentication.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.authentication.ConnectWithSocialButtons;
import gbis.gbandroid.ui.authentication.emailinuse.EmailInUseActivity;
import com.solbetor.mobile.authentication.forgotpassword.ForgotPasswordActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.GoogleLoginFragment;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LoginActivityView;
import unnamed.LoginEvent;
import unnamed.LoginPresenter;
import gbis.gbandroid.ui.ProgressDialogFragment;
import unnamed.SocialAuthEvent;
import unnamed.SocialLoginCanceledEvent;
import unnamed.SocialLoginEvent;

public class LoginActivity extends GbActivity implements LoginActivityView {
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String TAG_PROGRESS_DIALOG = "LoginActivityProgressDialog";
    @BindView(R.id.errorMessageTextView) public TextView errorMessageTextView;
    @BindView(R.id.socialButtons) public ConnectWithSocialButtons socialButtons;
    @BindView(R.id.passwordField) public EditText passwordField;
    @BindView(R.id.usernameEditText) public EditText usernameEditText;
    private static final String ARG_SOURCE = "ARG_SOURCE";
    private ProgressDialogFragment progressDialog;
    private LoginPresenter presenter;
    private String email;
    private int source;

    /**
     * Only forwards to the presenter; it is attached in onReady, once socialButtons is bound.
     */
    private ConnectWithSocialButtons.ClickListener socialButtonsListener = new ConnectWithSocialButtons.ClickListener() {
        @Override
        public void onGoogleClicked() {
            presenter.onGoogleClicked();
        }

        @Override
        public void onFacebookClicked() {
            presenter.onFacebookClicked();
        }
    };

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * The email is read in onIntentExtras and placed in the username field in onCreate.
     */
    public static Intent createIntentWithEmail(Context context, @NonNull String email) {
        Intent intent = createIntent(context);
        intent.putExtra(ARG_EMAIL, email);
        return intent;
    }

    /**
     * The source is read in onIntentExtras and given to the presenter in onCreate through
     * setSource.
     */
    public static Intent createIntentWithSource(Context context, @NonNull int source) {
        Intent intent = createIntent(context);
        intent.putExtra(ARG_SOURCE, source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both presenter and source are used without checks right after super.onCreate, so they
        // must already be set by then.
        presenter.onCreate(savedInstanceState);
        presenter.setSource(source);

        // The result is set before any login happens, so a caller waiting for a result gets this
        // code unless it is replaced later.
        setResult(5000);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the close icon is
        // only set when one exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        // With no email extra the field keeps whatever the layout gives it.
        if (email != null) {
            usernameEditText.setText(email);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // As on the forgot-password screen, a dialog kept by the fragment manager across
        // recreation is reused, and only a new one gets the default message.
        progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);

        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setMessage(getString(R.string.label_loggingIn));
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected void onReady() {
        socialButtons.setClickListeners(socialButtonsListener);
    }

    @Override
    protected void initListeners() {
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        // The email extra is removed after reading so it pre-fills once, but the source extra
        // stays and is read again on any later pass. If it is absent, source keeps the int default
        // 0.
        if (getIntent().hasExtra(ARG_EMAIL)) {
            email = extras.getString(ARG_EMAIL);
            getIntent().removeExtra(ARG_EMAIL);
        }
        if (getIntent().hasExtra(ARG_SOURCE)) {
            source = extras.getInt(ARG_SOURCE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started during login reach the presenter here, after the default
        // handling.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // onStart and onStop check presenter for null, unlike the other lifecycle forwards in this
        // class.
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // presenter.onCreate receives the same saved bundle that onCreate already passed to it.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Login_Screen";
    }

    @Override
    public String getAnalyticsContext() {
        return "Login";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.onBackPressed();
    }

    @OnClick(R.id.loginButton)
    public void loginClicked() {
        // The EditText views themselves are passed, so reading their text is left to the
        // presenter.
        presenter.login(usernameEditText, passwordField);
    }

    @OnClick(R.id.forgotPasswordButton)
    public void forgotPasswordClicked() {
        presenter.onForgotPasswordClicked();
        // This screen is not finished, so closing the forgot-password screen returns here, and
        // that screen slides in from the bottom over this one.
        startActivity(ForgotPasswordActivity.createIntent(this));
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @OnClick(R.id.newUserButton)
    public void newUserClicked() {
        presenter.onNewUserClicked();
        startActivity(RegistrationActivity.createIntent(this));
        // Finishing here removes login from the back stack, so leaving registration does not
        // return to it.
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public void closeScreen() {
        dismissKeyboard();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @Override
    public void dismissKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void showGoogleProgress() {
        // The message is only changed and the dialog only shown when it is not already visible;
        // the plain showProgress above shows it without this check.
        if (progressDialog != null && !progressDialog.isVisible()) {
            progressDialog.setMessage(getString(R.string.label_loggingIntoGoogle));
            progressDialog.show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG);
        }
    }

    @Override
    public void showFacebookProgress() {
        if (progressDialog != null && !progressDialog.isVisible()) {
            progressDialog.setMessage(getString(R.string.label_loggingIntoFacebook));
            progressDialog.show(getSupportFragmentManager(), TAG_PROGRESS_DIALOG);
        }
    }

    @Override
    public void showError(String message) {
        errorMessageTextView.setText(message);
        errorMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void openEmailInUse(Registration registration) {
        startActivity(EmailInUseActivity.createIntentWithRegistration(this, registration));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @Override
    public void openRegistration(Registration registration) {
        startActivity(RegistrationActivity.createIntentWithRegistration(this, registration));
        finish();
    }

    @Override
    public GoogleLoginFragment getGoogleLoginFragment() {
        // The fragment is added by tag with no container, so a recreated activity finds the
        // existing one. commit is asynchronous, so the fragment is returned before the transaction
        // runs.
        GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);

        if (googleLoginFragment == null) {
            googleLoginFragment = GoogleLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(googleLoginFragment, GoogleLoginFragment.TAG).commit();
        }

        // A new listener is set on every call because it captures LoginActivity.this, so callbacks
        // always reach the current activity instance.
        googleLoginFragment.setListener(new GoogleLoginFragment.GoogleLoginListener() {
            @Override
            public void onLoginSuccess(WsMemberGeneralInfo memberGeneralInfo, String memberToken) {
                App.getInstance().getAnalytics().trackEvent(new LoginEvent(
                        LoginActivity.this,
                        "Google_Button",
                        SocialAuthEvent.SocialNetwork.GOOGLE));
                // The dialog is hidden before the presenter is told about the social login.
                hideProgress();
                presenter.onSocialLogin();
            }

            @Override
            public void onCanceled() {
                App.getInstance().getAnalytics().trackEvent(new SocialLoginCanceledEvent(
                        LoginActivity.this,
                        "Google_Button",
                        SocialAuthEvent.SocialNetwork.GOOGLE,
                        SocialLoginCanceledEvent.SocialErrorType.SOCIAL_NETWORK_USER_CANCELED));
                hideProgress();
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onRegistrationRequired(Registration registration) {
                // The last flag is false when registration is needed and true in onEmailInUse, so
                // the two outcomes can be told apart in analytics.
                App.getInstance().getAnalytics().trackEvent(new SocialLoginEvent(
                        LoginActivity.this,
                        "Google_Button",
                        SocialAuthEvent.SocialNetwork.GOOGLE,
                        false));
                hideProgress();
                // The registration's own network id and member token are passed back into
                // setSocialToken before the registration screen receives the object.
                registration.setSocialToken(
                        registration.getSocialNetworkId(),
                        registration.getMemberToken());
                openRegistration(registration);
            }

            @Override
            public void onEmailInUse(Registration registration) {
                App.getInstance().getAnalytics().trackEvent(new SocialLoginEvent(
                        LoginActivity.this,
                        "Google_Button",
                        SocialAuthEvent.SocialNetwork.GOOGLE,
                        true));
                hideProgress();
                openEmailInUse(registration);
            }
        });

        return googleLoginFragment;
    }
}
