/*
 * Screen shown when an email is already registered. It offers going back to sign-up, logging in,
 * resetting the password, or linking a social account to the existing one. An EmailInUsePresenter
 * built with this activity in initialize() holds the email or Registration. This class serves as
 * its view, and the show and hide methods switch between the try-again, link-accounts and
 * accounts-linked panels and the progress dialog. Buttons wired in initViews() forward to methods
 * that track analytics or start other activities. The presenter saves state, and restoreState()
 * reads it under the same keys the intent factories use.
 */
package com.solbetor.mobile.authentication.emailinuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.authentication.forgotpassword.ForgotPasswordActivity;
import com.solbetor.mobile.authentication.login.LoginActivity;
import com.solbetor.mobile.authentication.registration.RegistrationActivity;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.SocialNetworks;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import unnamed.AnalyticsSource;
import unnamed.EmailInUsePresenter;
import unnamed.EmailInUseView;
import kotlin.jvm.functions.Function0;
import unnamed.GbAnalyticsDelegate;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LoginClickedEvent;
import unnamed.ProgressDialogFragment;
import unnamed.R;
import unnamed.SignUpClickedEvent;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

public class EmailInUseActivity extends BaseActivity implements EmailInUseView {
    /**
     * Read without a null check in goToRegistration and goToLogin, so it must be assigned before
     * either button is clicked.
     */
    public GbAnalyticsDelegate analyticsDelegate;
    private EmailInUsePresenter presenter;
    private ProgressDialogFragment progressDialog;
    private LinearLayout tryAgainContainer;
    private LinearLayout linkAccountsContainer;
    private LinearLayout accountsLinkedContainer;
    private TextView linkDescription;
    private TextView linkErrorMessage;
    private EditText usernameEditText;
    private EditText passwordField;
    private StyledAppCompatButton backToSignUpButton;
    private StyledAppCompatButton loginButton;
    private Button linkButton;
    private TypeFaceTextView forgotPasswordButton;
    private StyledAppCompatButton accountsLinkedButton;

    /**
     * restoreState checks ARG_EMAIL before ARG_REGISTRATION. setFlags replaces any flags already
     * on the intent rather than adding to them.
     */
    public static Intent createIntentWithEmail(Context context, @NonNull String email) {
        Intent intent = new Intent(context, EmailInUseActivity.class);
        intent.putExtra("ARG_EMAIL", email);
        intent.setFlags(131072);
        return intent;
    }

    /**
     * Read back in restoreState with getParcelable, so the Registration travels as a Parcelable.
     */
    public static Intent createIntentWithRegistration(Context context, @NonNull Registration registration) {
        Intent intent = new Intent(context, EmailInUseActivity.class);
        intent.putExtra("ARG_REGISTRATION", registration);
        intent.setFlags(131072);
        return intent;
    }

    @Override
    protected final void initialize(Bundle extras, Bundle savedInstanceState) {
        super.initialize(extras, savedInstanceState);
        // Other methods here call presenter without a null check, so it has to exist before they
        // run.
        this.presenter = new EmailInUsePresenter(this);
        this.presenter.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.tryAgainContainer = (LinearLayout) findViewById(R.id.email_in_use_try_again_container);
        this.linkAccountsContainer = (LinearLayout) findViewById(R.id.email_in_use_link_accounts_container);
        this.accountsLinkedContainer = (LinearLayout) findViewById(R.id.email_in_use_accounts_linked_container);
        this.linkDescription = (TextView) findViewById(R.id.email_in_use_link_description);
        this.linkErrorMessage = (TextView) findViewById(R.id.email_in_use_link_error_message);
        this.usernameEditText = (EditText) findViewById(R.id.email_in_use_link_username_edittext);
        this.passwordField = (EditText) findViewById(R.id.email_in_use_link_password_field);
        this.backToSignUpButton = (StyledAppCompatButton) findViewById(R.id.email_in_use_back_to_sign_up_button);
        this.loginButton = (StyledAppCompatButton) findViewById(R.id.email_in_use_login_button);
        this.linkButton = (Button) findViewById(R.id.email_in_use_link_button);
        this.forgotPasswordButton = (TypeFaceTextView) findViewById(R.id.email_in_use_link_forgot_password_button);
        this.accountsLinkedButton = (StyledAppCompatButton) findViewById(R.id.email_in_use_accounts_linked_button);
        // Each Function0 only forwards the click to an activity method and returns null;
        // navigation and analytics live in those methods.
        ViewUtils.setOnClickListener(this.backToSignUpButton, this.disposables, new Function0() {
            @Override
            public final Object invoke() {
                return handleClick();
            }

            private Unit handleClick() {
                EmailInUseActivity.this.goToRegistration();
                return null;
            }
        });
        ViewUtils.setOnClickListener(this.loginButton, this.disposables, new Function0() {
            @Override
            public final Object invoke() {
                return handleClick();
            }

            private Unit handleClick() {
                EmailInUseActivity.this.goToLogin();
                return null;
            }
        });
        ViewUtils.setOnClickListener(this.linkButton, this.disposables, new Function0() {
            @Override
            public final Object invoke() {
                return handleClick();
            }

            private Unit handleClick() {
                EmailInUseActivity.this.linkAccounts();
                return null;
            }
        });
        ViewUtils.setOnClickListener(this.forgotPasswordButton, this.disposables, new Function0() {
            @Override
            public final Object invoke() {
                return handleClick();
            }

            private Unit handleClick() {
                EmailInUseActivity.this.goToForgotPassword();
                return null;
            }
        });
        ViewUtils.setOnClickListener(this.accountsLinkedButton, this.disposables, new Function0() {
            @Override
            public final Object invoke() {
                return handleClick();
            }

            private Unit handleClick() {
                EmailInUseActivity.this.dismissScreen();
                return null;
            }
        });
    }

    @Override
    protected final void initFragments() {
        super.initFragments();
        // The lookup uses the same tag as showProgress, so a dialog fragment already attached,
        // e.g. after recreation, is reused rather than duplicated. Only a newly made dialog gets
        // the logging-in message and is made non-cancelable.
        this.progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("LoginActivityProgressDialog");
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialogFragment.newInstance();
            this.progressDialog.setMessage(getString(R.string.label_loggingIn));
            this.progressDialog.setCancelable(false);
        }
    }

    @Override
    protected final void initData() {
        super.initData();
        this.backToSignUpButton.setSupportAllCaps(true);
        this.presenter.start();
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // When both keys are present ARG_EMAIL wins. A null bundle leaves the presenter as
        // initialize() set it up.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ARG_EMAIL")) {
                this.presenter.setEmail(savedInstanceState.getString("ARG_EMAIL"));
            } else if (savedInstanceState.containsKey("ARG_REGISTRATION")) {
                this.presenter.setRegistration((Registration) savedInstanceState.getParcelable("ARG_REGISTRATION"));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before the superclass saves it.
        this.presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    public final void goToRegistration() {
        // The event is tracked before navigating. The activity finishes so it leaves the back
        // stack, and the transition override comes after startActivity and finish.
        this.analyticsDelegate.track(new SignUpClickedEvent(this, "Button"));
        startActivity(RegistrationActivity.createIntent(this));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    public final void goToLogin() {
        this.analyticsDelegate.track(new LoginClickedEvent(this, "Button"));
        startActivity(LoginActivity.createIntentWithEmail(this, this.presenter.getEmail()));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    public final void linkAccounts() {
        // The fields are passed as views, not as their text.
        this.presenter.linkAccounts(this.usernameEditText, this.passwordField);
    }

    public final void goToForgotPassword() {
        // Unlike the other navigation methods this one does not finish, so this screen stays
        // beneath the forgot-password screen.
        this.presenter.onForgotPasswordClicked();
        startActivity(ForgotPasswordActivity.createIntent(this));
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    public final void dismissScreen() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    public final void showTryAgain() {
        // Gives try-again the value 0 and the other two containers 8. showLinkAccounts and
        // showAccountsLinked use the same pair so that exactly one panel differs.
        this.linkAccountsContainer.setVisibility(8);
        this.tryAgainContainer.setVisibility(0);
        this.accountsLinkedContainer.setVisibility(8);
    }

    @Override
    public final void showLinkAccounts() {
        // Without a Registration there is nothing to link, so the try-again panel is shown
        // instead.
        Registration registration = this.presenter.getRegistration();
        if (registration != null) {
            this.usernameEditText.setText(registration.getEmail());
            // Only Facebook and Google IDs set a description. Any other network keeps the view's
            // existing text, though it is still made visible.
            if (registration.getSocialNetworkId() == SocialNetworks.Type.FACEBOOK.getValue()) {
                this.linkDescription.setText(getString(R.string.label_youCanLinkFacebook));
            } else if (registration.getSocialNetworkId() == SocialNetworks.Type.GOOGLE.getValue()) {
                this.linkDescription.setText(getString(R.string.label_youCanLinkGoogle));
            }
            this.linkDescription.setVisibility(0);
            this.linkErrorMessage.setVisibility(8);
            this.linkAccountsContainer.setVisibility(0);
            this.tryAgainContainer.setVisibility(8);
            this.accountsLinkedContainer.setVisibility(8);
            return;
        }
        showTryAgain();
    }

    @Override
    public final void showLinkError(String message) {
        // The link and try-again containers keep their current visibility; inside the link panel
        // the description gives way to the error text.
        this.linkDescription.setVisibility(8);
        this.accountsLinkedContainer.setVisibility(8);
        this.linkErrorMessage.setText(message);
        this.linkErrorMessage.setVisibility(0);
    }

    @Override
    public final void showAccountsLinked() {
        this.linkAccountsContainer.setVisibility(8);
        this.tryAgainContainer.setVisibility(8);
        this.accountsLinkedContainer.setVisibility(0);
    }

    @Override
    public final void showProgress() {
        // progressDialog is assigned only in initFragments, so calls made before that do nothing.
        if (this.progressDialog != null) {
            this.progressDialog.show(getSupportFragmentManager(), "LoginActivityProgressDialog");
        }
    }

    @Override
    public final void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_email_in_use;
    }

    @Override
    protected final int getContainerResId() {
        return R.id.simplemessage_container;
    }

    /**
     * The same string serves as the analytics context and the screen name.
     */
    @Override
    public String getAnalyticsContext() {
        return "Email_Already_In_Use";
    }

    @Override
    @Nullable
    public String getScreenName() {
        return "Email_Already_In_Use";
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        // The activity itself acts as the analytics source and as the Activity the view interface
        // exposes.
        return this;
    }

    @Override
    public final Activity getActivity() {
        return this;
    }
}
