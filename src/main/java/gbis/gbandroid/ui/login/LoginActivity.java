/*
 * Login screen offering username and password, Google and Facebook sign-in, and linking of a
 * social account to an existing account. Password login runs through CredentialsHelper and answers
 * in onSignInComplete. Google answers through a headless GoogleLoginFragment callback, Facebook
 * through SocialLoginHelper, and a link attempt through LoginRequester's onLoginResult. Each path
 * shows the shared progress dialog first and dismisses it in its callback. When a social sign-in
 * finds or misses a matching account, showAccountStatus stores the social username and network
 * type, so the next login press becomes a link request instead of a plain login. Successful logins
 * end in finishLogin, which starts the optional next intent and closes the screen.
 */
package gbis.gbandroid.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.LoginMessage;
import gbis.gbandroid.entities.RegisterMessage;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.registration.RegistrationActivity;

import java.util.List;

import unnamed.Analytics;
import unnamed.CredentialsHelper;
import unnamed.GoogleLoginFragment;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LoginRequester;
import unnamed.ProgressDialogFragment;
import unnamed.SocialLoginHelper;
import unnamed.TermsLinkBuilder;

public class LoginActivity extends GbActivity implements CredentialsHelper.Listener, LoginRequester.Listener, View.OnClickListener {
    private static final String logTag = LoginActivity.class.getCanonicalName();

    // Intent
    // -----
    
    private static final String argNextIntent = "argNextIntent";
    private static final String argSkipSignUp = "argSkipSignUp";
    private static final String argRegistration = "argRegistration";
    /**
     * Request code for the registration screen. Any result carrying it makes onActivityResult
     * finish this screen.
     */
    private static final int signUpRequest = 123;
    
    /**
     * Use this factory when you want the activity to return to the specified intent after a
     * successful login.
     */
    public static Intent createIntentWithNext(Context context, Intent next) {
        Intent intent = createIntent(context);
        intent.putExtra(argNextIntent, next);
        
        return intent;
    }
    
    /**
     * Builds on createIntentWithNext. The skip flag is passed on to the registration screen if the
     * user chooses to sign up.
     */
    public static Intent createIntentSkipSignUp(Context context, boolean skipSignUp, Intent next) {
        Intent intent = createIntentWithNext(context, next);
        intent.putExtra(argSkipSignUp, skipSignUp);
        
        return intent;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Every factory goes through here, so every intent carries REORDER_TO_FRONT. An existing
        // login screen is brought forward instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        return intent;
    }
    
    /**
     * A registration passed here makes initialize show the account status at once, treated as an
     * existing account.
     */
    public static Intent createIntentWithRegistration(Context context, boolean skipSignUp, Intent next, Registration registration) {
        Intent intent = createIntentSkipSignUp(context, skipSignUp, next);
        intent.putExtra(argRegistration, registration);
        return intent;
    }
    
    // Screen Name
    // -----------
    
    @Override
    public final String getScreenName() {
        return this.getString(R.string.analytics_screen_name_member_login_full_screen);
    }
    
    // Layout
    // ------
    
    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_login;
    }
    
    // State
    // -----
    
    private Intent nextIntent;
    private boolean skipSignUp;
    private Registration registration;
    
    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        
        // Reads the same key names the factories use for extras. A missing key gives null, or
        // false for skipSignUp.
        nextIntent = savedInstanceState.getParcelable(argNextIntent);
        skipSignUp = savedInstanceState.getBoolean(argSkipSignUp, false);
        registration = savedInstanceState.getParcelable(argRegistration);
    }
    
    @Override
    protected final void onStartSession() {
        super.onStartSession();
    }
    
    // Creation
    // --------
    
    private SocialLoginHelper socialLoginHelper;
    private CredentialsHelper credentialsHelper;
    private LoginRequester loginRequester;
    private GoogleLoginFragment googleHelper;
    /**
     * Set by showAccountStatus. While it is non-empty, attemptLogin sends a link request with
     * networkType instead of a plain credentials login.
     */
    private String pendingUsername;
    private int networkType;

    @Override
    public final void onSignInComplete(final boolean success) {
        // The UI work is posted to the main thread, which lets the callback arrive from any
        // thread. On failure the dialog closes and the screen stays open.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (success) {
                    finishLogin();
                }

            }
        });
    }

    @Override
    protected final void onCreateContent(Bundle savedInstanceState, Bundle persistentState) {
        super.onCreateContent(savedInstanceState, persistentState);
        
        loginRequester = new LoginRequester(this, this, "TAG_LOGIN_ACTIVITY");
        credentialsHelper = new CredentialsHelper(this, this);
        socialLoginHelper = new SocialLoginHelper(this, new SocialLoginHelper.Callback() {
                @Override
                public void onLoginSuccess(WsMemberGeneralInfo profile) {
                    // A Facebook success stores the profile before finishLogin, so the member info
                    // is set by the time the next intent starts.
                    appState.setMemberInfo(profile);
                    finishLogin();
                    progressDialog.dismiss();
                }
                
                @Override
                public void onAccountFound(Registration registration) {
                    progressDialog.dismiss();
                    showAccountStatus(registration, true);
                }
                
                @Override
                public void onAccountNotFound(Registration registration) {
                    progressDialog.dismiss();
                    showAccountStatus(registration, false);
                }
                
                @Override
                public void onCancelled() {
                    progressDialog.dismiss();
                }
            });

        GoogleLoginFragment.Callback googleAuthCallback = new GoogleLoginFragment.Callback() {
            @Override
            public void onError(String errorMessage) {
                progressDialog.dismiss();
                // A null or empty error message closes the dialog without showing a toast.
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
            
            @Override
            public void onLoginSuccess(WsMemberGeneralInfo profile) {
                progressDialog.dismiss();
                appState.setMemberInfo(profile);
                finishLogin();
            }
            
            @Override
            public void onCancelled() {
                progressDialog.dismiss();
            }
            
            @Override
            public void onAccountNotFound(Registration r) {
                progressDialog.dismiss();
                showAccountStatus(r, false);
            }
            
            @Override
            public void onAccountFound(Registration r) {
                progressDialog.dismiss();
                showAccountStatus(r, true);
            }
        };
        
        // The fragment is found by tag, so it survives recreation and is added only once. The
        // callback is set again on every create so it refers to the current activity instance.
        googleHelper = (GoogleLoginFragment) getFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
        if (googleHelper == null) {
            googleHelper = GoogleLoginFragment.newInstance();
            getFragmentManager().beginTransaction().add(googleHelper, GoogleLoginFragment.TAG).commit();
        }
        googleHelper.setCallback(googleAuthCallback);
    }
    
    @Override
    protected final void onUnregisterContent() {
        // Leaving the screen while not logged in signs out of Google, so a Google sign-in is not
        // kept for a user who never finished logging in.
        if (!appState.isLoggedIn()) {
            GoogleLoginFragment.signOut();
        }

        socialLoginHelper.resume();
        loginRequester.resume();
    }
    
    // Menu
    // ----
    
    @Override
    public final boolean onCreateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }
    
    // Fragments
    // ---------
    
    private ProgressDialogFragment progressDialog;
    
    @Override
    protected final void initFragments() {
        super.initFragments();
        // The dialog is reused across recreation under the same tag every show call uses.
        progressDialog = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("LoginActivityProgressDialog");
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setMessage(this.getString(R.string.login_full_progress));
            progressDialog.setCancelable(false);
        }
    }
    
    // Views
    // -----
    
    private EditText usernameField;
    private PasswordField passwordField;
    private Button signUpButton;
    private Button loginButton;
    private Button googleLoginButton;
    private Button facebookLoginButton;
    private TextView emailExistsText;
    private TextView tosTextView;
    
    @Override
    protected final void findViews() {
        super.findViews();
        
        usernameField = (EditText) findViewById(R.id.login_full_username_edittext);
        passwordField = (PasswordField) findViewById(R.id.login_full_password_field);
        signUpButton = (Button) findViewById(R.id.login_full_sign_up_button);
        loginButton = (Button) findViewById(R.id.login_full_login_button);
        googleLoginButton = (Button) findViewById(R.id.login_full_google_login_button);
        facebookLoginButton = (Button) findViewById(R.id.login_full_facebook_login_button);
        emailExistsText = (TextView)findViewById(R.id.login_full_email_exists_text);
        tosTextView = (TextView) findViewById(R.id.login_full_tos_textview);
        
        this.setupTermsLink(tosTextView);
    }
    
    private void setupTermsLink(TextView tosLink) {
        new TermsLinkBuilder.Builder(this, tosLink, this.getString(R.string.terms_of_service_path), this.getString(R.string.analytics_event_terms_of_service))
        .setStart(38)
        .setEnd(54)
        .setDialogTitle(this.getString(R.string.activity_about_terms_of_service))
        .setAnalyticsScreen(this.getString(R.string.analytics_screen_name_terms_of_service))
        .build();
    }
    
    // Initialize
    // ----------
    
    @Override
    protected final void initialize() {
        super.initialize();
        loginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        
        // A registration from the intent or from saved state is shown as an existing account, with
        // its email prefilled.
        if (registration != null) {
            showAccountStatus(registration, true);
        }
    }
    
    // Menu
    // ----
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch(item.getItemId()) {
        case R.id.menu_login_forgot_password:
            openForgotPassword();
            retVal = true;
            break;
        default:
            // Menu items other than forgot password fall through to the superclass.
            retVal = super.onOptionsItemSelected(item);
        }
        
        return retVal;
    }
    
    // Helpers
    // -------
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result is passed to both sign-in helpers before the sign-up code is checked.
        if (googleHelper != null) {
            googleHelper.onActivityResult(requestCode, resultCode, data);
        }
        socialLoginHelper.handleActivityResult(requestCode, resultCode, data);
        
        if (requestCode == signUpRequest) {
            finish();
        }
    }
    
    private void finishLogin() {
        // With no next intent the screen just closes. Otherwise the next screen starts before this
        // one finishes.
        if (nextIntent != null) {
            startActivity(nextIntent);
        }
        
        KeyboardUtils.hide(this);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    /**
     * Example: a Google sign-in with no matching account gives network type 2 and exists false.
     * The username stays empty, the text uses the not-exist string with the Google name, both
     * social buttons are hidden and the login button reads as a link action.
     */
    protected final void showAccountStatus(Registration registration, boolean exists) {        
        String email = registration.getEmail();
        pendingUsername = registration.getSocialUsername();
        networkType = registration.getNetworkType();
        
        // Only an existing account prefills the email and moves focus to the password, ready for
        // the link attempt.
        if (exists) {
            usernameField.setText(email);
            passwordField.getEditText().requestFocus();
        }
        
        emailExistsText.setVisibility(View.VISIBLE);
        
        switch(registration.getNetworkType()) {
        case 1: // Facebook
            if (exists) {
                emailExistsText.setText(getString(R.string.login_full_email_exists, getString(R.string.social_network_facebook)));
            }
            else {
                emailExistsText.setText(getString(R.string.login_full_email_not_exist, getString(R.string.social_network_facebook)));
            }
            break;
        case 2: // Google
            if (exists) {
                emailExistsText.setText(getString(R.string.login_full_email_exists, getString(R.string.social_network_google)));
            }
            else {
                emailExistsText.setText(getString(R.string.login_full_email_not_exist, getString(R.string.social_network_google)));
            }
            break;
        default:
            if (exists) {
                emailExistsText.setText(getString(R.string.login_full_email_exists, getString(R.string.social_network_generic)));
            }
            else {
                emailExistsText.setText(getString(R.string.login_full_email_not_exist, getString(R.string.social_network_generic)));
            }
            break;
        }
        
        // Hiding both social buttons leaves the relabeled login button as the only way to continue
        // with linking.
        facebookLoginButton.setVisibility(View.GONE);
        googleLoginButton.setVisibility(View.GONE);
        loginButton.setText(R.string.login_full_button_link_accounts);
    }
    
    private void attemptLogin() {
        Analytics.logEvent("UI", this.getString(R.string.analytics_event_login), "Button");
        
        // In link mode CredentialsHelper.validate is skipped. The typed username and password are
        // sent together with the stored social account.
        if (!TextUtils.isEmpty(pendingUsername)) {
            progressDialog.show(getFragmentManager(), "LoginActivityProgressDialog");
            
            Registration r = new Registration();
            r.setUsername(usernameField.getText().toString());
            r.setPassword(passwordField.getEditText().getText().toString());
            r.setSocialAccount(networkType, pendingUsername);
            
            loginRequester.requestLogin(r, Integer.valueOf(r.getNetworkType()));
        }
        else {
            // If validation fails, no dialog is shown and nothing is sent.
            if (CredentialsHelper.validate(usernameField, passwordField.getEditText())) {
                progressDialog.show(getFragmentManager(), "LoginActivityProgressDialog");
                credentialsHelper.login(usernameField, passwordField.getEditText());
            }
        }
    }

    /**
     * Opens the forgot password screen.
     */
    private void openForgotPassword() {
        Analytics.logEvent("UI", this.getString(R.string.analytics_event_forgot_password), "Button");
        startActivity(ForgotPasswordActivity.createIntent(LoginActivity.this));
    }

    private void openSignUp() {
        Analytics.logEvent("UI", this.getString(R.string.analytics_event_sign_up), "Button");
        
        // Signs out of Google before sign-up when not logged in, so registration starts without a
        // held Google session.
        if (!appState.isLoggedIn()) {
            GoogleLoginFragment.signOut();
        }
        
        // The registration screen starts for a result, and then this screen finishes right away.
        startActivityForResult(RegistrationActivity.createIntentWithSkip(LoginActivity.this, skipSignUp, nextIntent), signUpRequest);
        this.finish();
    }

    @Override
    public final void onRegistrationError(WsRegistrationError registrationError, List<String> errors) {
        // Not handled on this screen
    }

    @Override
    public final void onRegistrationRequired(Registration registration) {
        // Not handled on this screen
    }

    @Override
    public final void onRegisterMessage(RegisterMessage registerMessage) {
        // Not handled on this screen
    }

    @Override
    public final void onLoginCancelled() {
        // Not handled on this screen
    }

    @Override
    public final void onLoginResult(LoginMessage loginMessage, int requestCode) {
        // The dialog closes for every result. Only a signed-in result stores the message, notifies
        // app state and finishes.
        progressDialog.dismiss();
        
        if (loginMessage.isSignedIn()) {
            appState.setLoginMessage(loginMessage);
            appState.notifyLoggedIn();
            finishLogin();

            Analytics.logEvent("User", this.getString(R.string.analytics_event_social_facebook_link));
        }
    }
    
    // Listeners
    // ---------
    
    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity, and each view matches at most one branch.
        if (v == loginButton) {
            attemptLogin();
        }
        
        // Google Login
        if (v == googleLoginButton) {
            // The dialog is shown after sign-in starts. The Google callbacks dismiss it.
            googleHelper.startSignIn();
            progressDialog.show(getFragmentManager(), "LoginActivityProgressDialog");
        }
        
        // Facebook Login
        if (v == facebookLoginButton) {
            socialLoginHelper.startFacebookLogin();
            progressDialog.show(getFragmentManager(), "LoginActivityProgressDialog");
        }

        // Sign up
        if (v == signUpButton) {
            openSignUp();
        }
    }
}
