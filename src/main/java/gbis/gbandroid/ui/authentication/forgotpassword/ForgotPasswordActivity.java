/*
 * Runs the screen where a user enters an email to request a password reset, acting as the
 * LoginView for ForgotPasswordPresenter. User actions and lifecycle events go to the presenter,
 * which calls back into showProgress, hideProgress, showError, showInvalidEmailError,
 * showEmailSent and closeScreen to drive the UI. One ProgressDialogFragment is kept under a fixed
 * tag so it survives recreation, and an optional email extra pre-fills the input.
 */
package gbis.gbandroid.ui.authentication.forgotpassword;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

import unnamed.ActivityContext;
import unnamed.ForgotPasswordPresenter;
import unnamed.InputValidation;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LoginView;
import unnamed.ProgressDialogFragment;

public class ForgotPasswordActivity extends GbActivity implements LoginView {
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String TAG_SUBMISSION_FRAGMENT = "FRAGMENT_SUBMISSION";

    @BindView public EditText emailEditText;
    @BindView public LinearLayout emailSentContainer;
    @BindView public LinearLayout enterEmailContainer;
    @BindView public TextView errorTextView;
    @BindView public TextView subtitleTextView;
    private ProgressDialogFragment submissionFragment;
    private ForgotPasswordPresenter presenter;
    private String email;

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance in the task forward instead of
     * stacking a second copy.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        // The bind call must come first, because emailEditText stays null until ButterKnife fills
        // it.
        if (email != null) {
            emailEditText.setText(email);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment manager keeps a shown dialog under this tag across recreation, so the
        // lookup reuses it; the setup below runs only when a fresh instance has to be made.
        submissionFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUBMISSION_FRAGMENT);

        if (submissionFragment == null) {
            submissionFragment = ProgressDialogFragment.newInstance();
            // A non-cancelable dialog ignores outside taps and the default back handling, which is
            // why the key listener below takes over the back key.
            submissionFragment.setCancelable(false);

            // The back key closes the screen while the dialog is shown
            submissionFragment.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean return_value;

                    // Returning true consumes the back key so the dialog does nothing more with
                    // it; every other key returns false and keeps its default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return_value = true;
                    } else {
                        return_value = false;
                    }

                    return return_value;
                }
            });

            submissionFragment.setMessage(getString(R.string.label_forgotPasswordLoading));
        }
    }

    @Override
    protected void initListeners() {
        // The presenter gets this activity as its view, and onCreate hands it savedState so it can
        // pick up what onSaveInstanceState wrote.
        presenter = new ForgotPasswordPresenter(this);
        presenter.onCreate(savedState);
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        // Removing the extra after reading it means the intent pre-fills the field only once.
        if (getIntent().hasExtra(ARG_EMAIL)) {
            email = extras.getString(ARG_EMAIL);
            getIntent().removeExtra(ARG_EMAIL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before the superclass saves the bundle.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgot_password;
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Forgot_Password";
    }

    @Override
    public String getAnalyticsContext() {
        return "Login";
    }

    @Override
    public void onBackPressed() {
        // Back first runs the default handling, then tells the presenter the same thing as the
        // back-to-login button.
        super.onBackPressed();
        presenter.backToLogin();
    }

    @Override
    public void closeScreen() {
        dismissKeyboard();
        finish();
        // The screen slides down while the one below stays put, the reverse of the
        // enter_from_bottom used when LoginActivity opens it.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    public void showInvalidEmailError() {
        InputValidation.showError(emailEditText, getString(R.string.messageError_emailInvalid));
    }

    @Override
    public void dismissKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void showProgress() {
        // The same tag that initData looks up, so a recreated activity finds this dialog.
        submissionFragment.show(getSupportFragmentManager(), TAG_SUBMISSION_FRAGMENT);
    }

    @Override
    public void hideProgress() {
        if (submissionFragment != null) {
            submissionFragment.dismiss();
        }
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @Override
    public void showError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
        // The error takes the subtitle's place, so the two are not shown together after this call.
        subtitleTextView.setVisibility(View.GONE);
    }

    @Override
    public void showEmailSent() {
        // Swaps the form for the confirmation; nothing in this class swaps it back.
        enterEmailContainer.setVisibility(View.GONE);
        emailSentContainer.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onSendClicked() {
        // The text is passed as typed, with no trimming here.
        presenter.submitEmail(emailEditText.getText().toString());
    }

    @OnClick
    public void backToLoginClicked() {
        presenter.backToLogin();
    }
}
