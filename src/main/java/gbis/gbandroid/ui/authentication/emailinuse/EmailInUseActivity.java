/*
 * Lets a user whose email is already in use log in, sign up again, reset the password, or link a
 * social Registration to the existing account. An EmailInUsePresenter is created in onStateReady
 * and holds the email or Registration from the extras plus its persisted state. It drives the view
 * through link-accounts, try-again and accounts-linked panels, an error line and a progress
 * dialog. onIntentExtras, onReady and the click handlers all use the presenter, so they depend on
 * onStateReady having run first. Most buttons start another activity and finish this one, while
 * Link hands the input fields to the presenter.
 */
package gbis.gbandroid.ui.authentication.emailinuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.Registration;
import gbis.gbandroid.ui.GbActivity;
import com.solbetor.mobile.authentication.forgotpassword.ForgotPasswordActivity;
import gbis.gbandroid.ui.authentication.login.LoginActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;
import gbis.gbandroid.ui.views.StyledAppCompatButton;

import gbis.gbandroid.ui.ProgressDialogFragment;
import unnamed.EmailInUsePresenter;
import unnamed.EmailInUseView;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ActivityContext;

public class EmailInUseActivity extends GbActivity implements EmailInUseView {

    /**
     * Only one of the two extras is read; when both are set, the email wins.
     */
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_REGISTRATION = "ARG_REGISTRATION";

    @BindView(R.id.activity_link_accounts_linked_container)
    public LinearLayout accountsLinkedContainer;

    @BindView(R.id.activity_link_accounts_link_account_container)
    public LinearLayout linkAccountsContainer;

    @BindView(R.id.activity_link_accounts_link_description)
    public TextView linkDescriptionTextView;

    @BindView(R.id.activity_link_accounts_link_account_error)
    public TextView errorMessageTextView;

    @BindView(R.id.activity_link_accounts_link_account_username_edit_text)
    public EditText usernameEditText;

    @BindView(R.id.activity_link_accounts_link_account_password_edit_text)
    public EditText passwordField;

    @BindView(R.id.activity_link_accounts_try_again_container)
    public LinearLayout tryAgainContainer;

    @BindView(R.id.activity_link_accounts_try_again_button)
    public StyledAppCompatButton tryAgainButton;

    /**
     * Null until onStateReady runs; most other callbacks call it without a null check.
     */
    private EmailInUsePresenter presenter;

    private ProgressDialogFragment progressDialog;

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance already in the task to the front instead
     * of stacking a new one.
     */
    public static Intent createIntentWithEmail(Context context, @NonNull String email) {
        Intent intent = new Intent(context, EmailInUseActivity.class);
        intent.putExtra(ARG_EMAIL, email);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * The Registration is stored as a Parcelable and read back with getParcelable in
     * onIntentExtras.
     */
    public static Intent createIntentWithRegistration(Context context, @NonNull Registration registration) {
        Intent intent = new Intent(context, EmailInUseActivity.class);
        intent.putExtra(ARG_REGISTRATION, registration);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override protected void onStateReady(Bundle activityState, Bundle persistentState) {
        super.onStateReady(activityState, persistentState);
        presenter = new EmailInUsePresenter(this);
        presenter.restoreState(persistentState);
    }

    @Override protected void initViews() {
        super.initViews();
        // Fills the @BindView fields; the show*State methods touch them, so they must not run
        // before this.
        ButterKnife.bind(this);
    }

    @Override protected void initData() {
        super.initData();
        // Reuses a dialog the fragment manager restored under the same tag that showProgress uses,
        // so a recreated activity does not add a second one. Only a newly made dialog gets the
        // message and non-cancelable setting here.
        progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("LoginActivityProgressDialog");
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setMessage(getString(R.string.label_loggingIn));
            progressDialog.setCancelable(false);
        }
    }

    @Override protected void onReady() {
        super.onReady();
        tryAgainButton.setSupportAllCaps(true);
        // The presenter picks the first panel by calling one of the show*State methods.
        presenter.onViewReady();
    }

    @Override protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        if (extras != null) {
            // With no extras, the presenter gets neither value and works from restored state
            // alone.
            if (extras.containsKey(ARG_EMAIL)) {
                presenter.setEmail(extras.getString(ARG_EMAIL));
            } else if (extras.containsKey(ARG_REGISTRATION)) {
                presenter.setRegistration(extras.<Registration>getParcelable(ARG_REGISTRATION));
            }
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.activity_link_accounts_try_again_button) public void signUpButtonClicked() {
        // Finishing first means Back from registration does not return to this screen.
        startActivity(RegistrationActivity.createIntent(this));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @OnClick(R.id.activity_link_accounts_login_button) public void loginButtonClicked() {
        // Passes the presenter's current email so the login screen can fill it in.
        startActivity(LoginActivity.createIntentWithEmail(this, presenter.getEmail()));
        finish();
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
    }

    @OnClick(R.id.activity_link_accounts_link_button) public void onLinkButtonClicked() {
        // The EditText views themselves are passed, and the presenter reads them.
        presenter.linkAccounts(usernameEditText, passwordField);
    }

    @OnClick(R.id.activity_link_accounts_forgot_password_button) public void onForgotPasswordButtonClicked() {
        // This screen is not finished, so Back from forgot-password returns here; the stay
        // animation keeps it in place underneath.
        presenter.onForgotPasswordClicked();
        startActivity(ForgotPasswordActivity.createIntent(this));
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @OnClick(R.id.activity_link_accounts_linked_button) public void accountsLinkedButtonClicked() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override public ActivityContext getUiCallback() {
        return this;
    }

    /**
     * Each state method sets all three containers, so exactly one panel is visible afterwards.
     */
    @Override public void showTryAgainState() {
        linkAccountsContainer.setVisibility(View.GONE);
        tryAgainContainer.setVisibility(View.VISIBLE);
        accountsLinkedContainer.setVisibility(View.GONE);
    }

    @Override public void showLinkAccountsState() {
        // Without a Registration, for example when started with only an email, there is nothing to
        // link, so the try-again panel is shown.
        Registration registration = presenter.getRegistration();
        if (registration != null) {
            usernameEditText.setText(registration.getEmail());
            // Social network id 1 selects the Facebook text and 2 the Google text; any other id
            // leaves the layout's text but still shows it.
            if (registration.getSocialNetworkId() == 1) {
                linkDescriptionTextView.setText(getString(R.string.label_youCanLinkFacebook));
            } else if (registration.getSocialNetworkId() == 2) {
                linkDescriptionTextView.setText(getString(R.string.label_youCanLinkGoogle));
            }
            linkDescriptionTextView.setVisibility(View.VISIBLE);
            errorMessageTextView.setVisibility(View.GONE);
            linkAccountsContainer.setVisibility(View.VISIBLE);
            tryAgainContainer.setVisibility(View.GONE);
            accountsLinkedContainer.setVisibility(View.GONE);
        } else {
            showTryAgainState();
        }
    }

    /**
     * Hides the description and the linked panel but leaves the link and try-again containers as
     * they were, so the error appears inside the current panel.
     */
    @Override public void showErrorMessage(String message) {
        linkDescriptionTextView.setVisibility(View.GONE);
        accountsLinkedContainer.setVisibility(View.GONE);
        errorMessageTextView.setText(message);
        errorMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override public void showAccountsLinkedState() {
        linkAccountsContainer.setVisibility(View.GONE);
        tryAgainContainer.setVisibility(View.GONE);
        accountsLinkedContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the tag that initData searches for, so a dialog still on screen after recreation is
     * found again.
     */
    @Override public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show(getSupportFragmentManager(), "LoginActivityProgressDialog");
        }
    }

    @Override public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override public void hideKeyboard() {
        KeyboardUtils.hide(this);
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_email_in_use;
    }

    @Override public String getAnalyticsContext() {
        return "Email_Already_In_Use";
    }

    /**
     * Screen name and analytics context share the same string.
     */
    @Override @Nullable public String getScreenName() {
        return "Email_Already_In_Use";
    }
}
