/*
 * Runs the forgot-password screen: it collects an email address, passes it to
 * ForgotPasswordPresenter, and swaps between an entry layout and a "sent" layout as the presenter
 * calls back through the ForgotPasswordView methods. Base-class hooks set it up: onLoadArguments
 * reads an optional prefilled email, onCreatePresenter builds the presenter, onInitializeViews
 * binds views and clicks, and onConnectFragments prepares the progress dialog. The prefill only
 * takes effect if onLoadArguments runs before onInitializeViews. onResume registers the presenter
 * for its pending request and onDestroy unregisters it.
 */
package com.solbetor.mobile.authentication.forgotpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import com.solbetor.mobile.common.utils.ToastFactory;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceWrapper;

import unnamed.AnalyticsScreen;
import unnamed.ClickBinder;
import unnamed.ClickCallback;
import unnamed.EditTextErrors;
import unnamed.EmptyResult;
import unnamed.ForgotPasswordView;
import unnamed.ProgressDialogFragment;
import unnamed.LoadingDialogListener;
import unnamed.R;
import unnamed.SessionManager;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {
    private LinearLayout enterEmailContainer;
    private LinearLayout emailSentContainer;
    private TextView errorText;
    private TextView subtitleText;
    private EditText emailEditText;
    private Button sendButton;
    private StyledAppCompatButton backToLoginButton;

    private ProgressDialogFragment loadingFragment;

    /**
     * REORDER_TO_FRONT brings an existing instance of this activity to the front instead of
     * stacking a second one.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    // ARG_EMAIL
    @Nullable
    private String email;

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();
        enterEmailContainer = (LinearLayout) findViewById(R.id.enter_email_container);
        emailSentContainer = (LinearLayout) findViewById(R.id.email_sent_container);

        errorText = (TextView) findViewById(R.id.activity_forgot_password_error_text);
        subtitleText = (TextView) findViewById(R.id.activity_forgot_password_subtitle);
        emailEditText = (EditText) findViewById(R.id.activity_forgot_password_email_edittext);
        sendButton = (Button) findViewById(R.id.activity_forgot_password_button_send);

        backToLoginButton = (StyledAppCompatButton) findViewById(R.id.back_to_login_button);

        // Both buttons are bound through ClickBinder with the base activity's disposablesBag; each
        // callback only forwards to the matching screen action.
        ClickBinder.bind(sendButton, disposablesBag, new ClickCallback() {
            @Override
            public final Object invoke() {
                return onClick();
            }

            private EmptyResult onClick() {
                submitEmail();
                return null;
            }
        });

        ClickBinder.bind(backToLoginButton, disposablesBag, new ClickCallback() {
            @Override
            public final Object invoke() {
                return onClick();
            }

            private EmptyResult onClick() {
                goBack();
                return null;
            }
        });

        // email is non-null only when onLoadArguments found the ARG_EMAIL extra, so the field
        // starts empty otherwise.
        if (this.email != null) {
            emailEditText.setText(this.email);
        }
    }

    @Override
    protected final void onConnectFragments() {
        super.onConnectFragments();
        // A dialog fragment restored under the same tag is reused so no second copy is created;
        // the setup below runs only for a new instance.
        loadingFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
                "FRAGMENT_SUBMISSION");
        if (loadingFragment == null) {
            loadingFragment = ProgressDialogFragment.newInstance();
            // Not cancelable, so the dialog stays up until hideLoading dismisses it when the
            // response arrives.
            loadingFragment.setCancelable(false);
            loadingFragment.setOnKeyListener(new LoadingDialogListener(this));
            loadingFragment.setMessage(getString(R.string.label_forgotPasswordLoading));
        }
    }

    /**
     * Back finishes the activity and returns true to mark the key handled; every other key returns
     * false.
     */
    public final boolean handleKeyCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected final void onLoadArguments(Bundle b) {
        super.onLoadArguments(b);
        // Presence is checked on the intent but the value is read from b; removing the extra
        // afterwards stops the same intent from prefilling the field again.
        if (getIntent().hasExtra("ARG_EMAIL")) {
            this.email = b.getString("ARG_EMAIL");
            getIntent().removeExtra("ARG_EMAIL");
        }
    }

    public ForgotPasswordPresenter presenter;

    @Override
    protected void onCreatePresenter() {
        // The activity fills three roles here: view, ViewModelDelegate and LifecycleOwner, so the
        // presenter observes this activity's lifecycle from construction.
        presenter = new ForgotPasswordPresenter(this, this, new SimpleWebServiceWrapper(), new SessionManager(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.listenForResponse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequest();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the presenter routes the same action to
        // closeScreen.
        super.onBackPressed();
        presenter.goBack();
    }


    @Override
    public final void closeScreen() {
        hideKeyboard();
        finish();
        // Sets the exit animation for the finish just requested: this screen leaves with
        // exit_to_bottom while the next one uses stay.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    public final void showInvalidEmailError() {
        EditTextErrors
                .showError(emailEditText, getString(R.string.messageError_emailInvalid));
    }

    @Override
    public final void hideKeyboard() {
        KeyboardUtils.hide(this);
    }

    @Override
    public final void showLoading() {
        // Uses the same tag that onConnectFragments searches for, so a recreated activity finds
        // this dialog.
        loadingFragment.show(getSupportFragmentManager(), "FRAGMENT_SUBMISSION");
    }

    @Override
    public final void hideLoading() {
        // Guards against the fragment field not being set yet.
        if (loadingFragment != null) {
            loadingFragment.dismiss();
        }
    }

    @Override
    public final void showErrorMessage(String msg) {
        // The error text takes the place of the subtitle; nothing here restores the subtitle
        // afterwards.
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.GONE);
    }

    @Override
    public final void showEmailSentState() {
        enterEmailContainer.setVisibility(View.GONE);
        emailSentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showNoInternetError() {
        ToastFactory.INSTANCE.showToast(this,
                R.string.errorMessage_noInternetConnection, Toast.LENGTH_LONG);
    }


    public final void submitEmail() {
        // Sends the raw field text; trimming and validation are left to the presenter.
        presenter.submitEmail(this.emailEditText.getText().toString());
    }

    public final void goBack() {
        presenter.goBack();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected final int getSimpleMessageContainerId() {
        return R.id.simplemessage_container;
    }


    @Override
    public String getAnalyticsContext() {
        return "Login";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Forgot_Password";
    }

    @Override
    public final AnalyticsScreen asScreen() {
        return this;
    }
}
