/*
 * Screen where a user writes feedback and submits it with an email address; FeedbackPresenter
 * holds the logic and this activity acts as its FeedbackView. The presenter is built in
 * initListeners and the views are bound in initViews. onReady then wires the submit button and
 * dereferences both, so both must exist before it runs. The presenter calls back into the view
 * methods here to show or hide a blocking progress dialog, mark fields with errors, toast a lack
 * of connectivity or ask before abandoning the draft. Back presses, instance state and the
 * abandoning flag all pass through the presenter.
 */
package gbis.gbandroid.ui.settings.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.DialogUtils;
import unnamed.EmailUtils;
import unnamed.FeedbackPresenter;
import unnamed.FeedbackRepository;
import unnamed.FeedbackView;
import unnamed.InputValidation;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import gbis.gbandroid.ui.ProgressDialogFragment;
import unnamed.ToastUtils;

public class FeedbackActivity extends GbActivity implements FeedbackView {

    @BindView(R.id.emailEditText)
    public EditText emailEditText;

    @BindView(R.id.feedbackEditText)
    public EditText feedbackEditText;

    @BindView(R.id.submitButton)
    public TypeFaceTextView submitButton;

    private FeedbackPresenter presenter;

    private ProgressDialogFragment progressDialog;

    /**
     * Builds a plain explicit intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The presenter receives this view, the app-wide user session and preferences, and a new
        // repository. onReady, onDestroy, the back handler and the state callbacks all dereference
        // this field.
        presenter = new FeedbackPresenter(this, App.getInstance().getUserSession(),
                new FeedbackRepository(), App.getInstance().getPreferences());
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter first, before the base class carries on with destruction.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void onReady() {
        super.onReady();

        // For a signed-in user the email field is hidden but still filled with the account email.
        // Submit reads the field's text, so it sends that address without the user typing it.
        if (presenter.isLoggedIn()) {
            emailEditText.setVisibility(View.GONE);
            emailEditText.setText(presenter.getUserEmail());
        }

        addValidationWatchers();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, then passes the text of both fields to the presenter
                // exactly as typed, untrimmed.
                KeyboardUtils.hideKeyboard(FeedbackActivity.this);
                presenter.submit(emailEditText.getText().toString(), feedbackEditText.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never closes the screen by itself. Closing happens
        // only when finish is called later, as the abandon dialog's positive button does.
        presenter.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the same bundle before the base class adds its own.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The presenter reads its state back before the base class restores the view hierarchy.
        presenter.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        // Every exit through finish, including the abandon dialog's, hides the keyboard first.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    private void addValidationWatchers() {
        // The watchers exist only when DialogUtils reports validation as enabled. They only ever
        // clear errors and never set them, so errors appear only through the show...Error
        // callbacks.
        if (DialogUtils.isValidationEnabled()) {
            feedbackEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any non-empty text, even plain whitespace, removes the empty-feedback error.
                    if (!editable.toString().isEmpty()) {
                        InputValidation.setError(feedbackEditText, null);
                    }
                }
            });
            emailEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The email error is removed only once EmailUtils accepts the field's current
                    // content. Invalid text leaves an existing error in place.
                    if (EmailUtils.isValid(emailEditText)) {
                        InputValidation.setError(emailEditText, null);
                    }
                }
            });
        }
    }

    private ProgressDialogFragment getProgressDialog() {
        // A dialog fragment restored after recreation is found again by its tag, so hiding
        // dismisses the instance the fragment manager actually holds.
        if (progressDialog == null) {
            progressDialog = (ProgressDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("FeedbackBlockingProgressDialog");
        }
        // If there is none, a new cancelable dialog carrying the thank-you message is created
        // lazily. The tag string here must match the one used in showProgress.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setMessage(getString(R.string.messageSuccess_feedbackThankYou));
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    @Override
    public void showProgress() {
        getProgressDialog().show(getSupportFragmentManager(), "FeedbackBlockingProgressDialog");
    }

    @Override
    public void hideProgress() {
        // Goes through the same lookup, so a dialog restored by the fragment manager is the one
        // that gets dismissed.
        getProgressDialog().dismiss();
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @Override
    public void clearInputs() {
        // Removes the error markers from both fields and leaves their text unchanged.
        InputValidation.setError(emailEditText, null);
        InputValidation.setError(feedbackEditText, null);
    }

    @Override
    public void showEmptyFeedbackError() {
        InputValidation.setError(feedbackEditText, getString(R.string.messageError_feedbackEmpty));
    }

    @Override
    public void showInvalidEmailError() {
        InputValidation.setError(emailEditText, getString(R.string.messageError_emailInvalid));
    }

    @Override
    public void showNoInternetError() {
        ToastUtils.INSTANCE.show(this, R.string.errorMessage_noInternetConnection,
                Toast.LENGTH_LONG);
    }

    @Override
    public void confirmAbandon() {
        // The flag is true while the dialog is up and is reset by the dismiss listener. That
        // listener also runs after the positive button dismisses the dialog, so the flag is false
        // again whether the user confirms or backs out.
        presenter.setAbandoning(true);
        DialogInterface.OnClickListener abandonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a positive button is set, so any other value of which falls through to the
                // empty default and does nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        finish();
                        break;
                    default:
                }
            }
        };

        (new AlertDialog.Builder(this))
                .setTitle(R.string.label_areYouSure)
                .setMessage(R.string.label_abandonFeedback)
                .setPositiveButton(R.string.button_abandonFeedback, abandonListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.setAbandoning(false);
                    }
                })
                .show();
    }

    @Override
    public boolean hasFeedbackText() {
        // Whitespace counts as text here, so a draft made only of spaces still reports true.
        return !feedbackEditText.getText().toString().isEmpty();
    }

    @Override
    public String getScreenName() {
        return "Feedback";
    }

    @Override
    public String getAnalyticsContext() {
        return "Settings";
    }
}
