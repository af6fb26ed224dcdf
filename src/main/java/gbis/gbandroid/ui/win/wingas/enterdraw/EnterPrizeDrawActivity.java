/*
 * Collects a prize-draw entrant's contact details in a form and acts as the passive view for
 * EnterPrizeDrawPresenter, which makes the decisions. Setup is split across the base class hooks:
 * initViews binds the views and builds the terms link, initListeners creates the presenter and
 * passes it the launch extras, and onReady wires the city field's Next key and the error-clearing
 * watchers. The presenter reads field text through the getters, flags invalid fields through the
 * set...Error methods, and opens and closes the progress dialog and the state chooser. Because the
 * presenter is null until initListeners runs, onSaveInstanceState, onStop and the click handlers
 * depend on that hook having run first. A submit can come from the toolbar menu item or the
 * button, and each passes its own source label.
 */
package gbis.gbandroid.ui.win.wingas.enterdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.HorizontalTextInputLayout;

import java.util.Arrays;
import java.util.List;

import unnamed.ActivityContext;
import unnamed.AnalyticsClickListener;
import unnamed.App;
import unnamed.EnterPrizeDrawPresenter;
import unnamed.EnterPrizeDrawView;
import unnamed.InputValidation;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ProgressDialogFragment;
import unnamed.ToastHelper;
import unnamed.TooltipPopup;
import com.solbetor.mobile.common.utils.ViewUtils;

public class EnterPrizeDrawActivity extends GbActivity implements EnterPrizeDrawView {

    /**
     * The same tag is used to show the progress fragment and to find it again after the activity
     * is recreated, when progressDialog is null.
     */
    private static final String FRAG_PROGRESS = "EnterPrizeDrawProgressDialogFragment";
    private static final String ANALYTICS_CONTEXT = "Win_Gas";

    /**
     * The launch intent is built by the presenter, and its extras later reach presenter.initialize
     * through intentExtras.
     */
    public static Intent createIntent(Context context, PrizeMemberInfo info, int promoType) {
        return EnterPrizeDrawPresenter.createIntent(context, info, promoType);
    }

    /**
     * Created in initListeners and null before it.
     */
    private EnterPrizeDrawPresenter presenter;
    /**
     * Set by showProgress; it is lost on recreation, which is why dismissProgress falls back to a
     * lookup by tag.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * These fields are filled by ButterKnife.bind in initViews and are null before that call.
     */
    @BindView public ViewGroup                   rootLayout;
    @BindView public Button                      submitButton;
    @BindView public NestedScrollView            nestedScrollView;
    @BindView public EditText                    firstNameTextView;
    @BindView public EditText                    lastNameTextView;
    @BindView public EditText                    emailTextView;
    @BindView public EditText                    address1TextView;
    @BindView public EditText                    address2TextView;
    @BindView public EditText                    cityTextView;
    @BindView public EditText                    stateTextView;
    @BindView public EditText                    zipTextView;
    @BindView public TextView                    tacTextView;
    @BindView public HorizontalTextInputLayout   emailInputLayout;
    @BindView public HorizontalTextInputLayout   stateInputLayout;
    @BindView public HorizontalTextInputLayout   zipInputLayout;

    @Override protected int getLayoutId2() {
        return R.layout.activity_win_gas_form;
    }

    @Override protected void initViews() {
        super.initViews();
        // Binding has to come before setupTermsLink, which uses tacTextView.
        ButterKnife.bind(this);

        setupTermsLink(tacTextView);
    }

    @Override protected void initListeners() {
        // The presenter keeps this activity as its view, so its later calls arrive at the methods
        // below.
        presenter = new EnterPrizeDrawPresenter(this);
        presenter.initialize(intentExtras);
    }

    @Override protected void onReady() {
        super.onReady();

        // Pressing Next on the city field opens the state chooser instead of moving focus;
        // returning true consumes the action so the default focus move does not also happen.
        cityTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    showStateDialog();
                    return true;
                }
                return false;
            }
        });

        // Every field, including the optional second address line, gets a watcher that clears its
        // error as soon as the user types in it.
        addFieldWatchers(Arrays.asList(firstNameTextView, lastNameTextView, emailTextView, address1TextView, address2TextView, cityTextView, stateTextView, zipTextView));
    }

    @Override protected void onFirstStart() {
        // Clear the focus to avoid the keyboard showing
        firstNameTextView.clearFocus();
        submitButton.requestFocus();

        KeyboardUtils.hideKeyboard(this);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its own state into the same bundle the framework saves.
        presenter.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override public void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override public void finish() {
        // Hides the keyboard on every way out, including finishWithResult, so it does not stay
        // open over the previous screen.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    @Override public String getAnalyticsContext() {
        return ANALYTICS_CONTEXT;
    }

    @Override public String getScreenName() {
        return "Win_Gas_Contact_Form";
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_win_gas_submit, menu);
        return true;
    }

    @Override public ActivityContext getAnalyticsScreen() {
        return this;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_win_gas_submit_submit) {
            // The "Menu" label tells the presenter which control triggered the submit; the button
            // passes "Button".
            presenter.submit("Menu");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void finishWithResult(int resultCode, Intent data) {
        // The result is set before finish so the calling screen receives resultCode and data.
        setResult(resultCode, data);
        finish();
    }

    @Override public String getFirstName() {
        return firstNameTextView.getText().toString();
    }

    @Override public String getLastName() {
        return lastNameTextView.getText().toString();
    }

    @Override public String getEmail() {
        return emailTextView.getText().toString();
    }

    @Override public String getAddress1() {
        return address1TextView.getText().toString();
    }

    @Override public String getAddress2() {
        return address2TextView.getText().toString();
    }

    @Override public String getCity() {
        return cityTextView.getText().toString();
    }

    @Override public String getZip() {
        return zipTextView.getText().toString();
    }

    @Override public String getMemberId() {
        // The member id is taken from eventBus.c(), not from any form field.
        return eventBus.c();
    }

    @Override public void showSubmitCount(int entryCount) {
        // entryCount is used both to pick the plural form and as its format argument, so 1 selects
        // the singular text and 3 selects the plural text with 3 inserted; the button is then
        // highlighted to draw attention to the new count.
        submitButton.setText(getResources().getQuantityString(R.plurals.button_submit_entries, entryCount, entryCount));
        ViewUtils.highlight(submitButton);
    }

    @Override public void showMessage(String message) {
        ToastHelper.INSTANCE.showText(this, message, 1);
    }

    @Override public void showSubmitTicketsError() {
        ToastHelper.INSTANCE.showTextRes(this, R.string.errorMessage_submit_tickets, 1);
    }

    @Override public void showRequestFailed() {
        ToastHelper.INSTANCE.showText(this, getString(R.string.messageError_requestFailed), 1);
    }

    @Override public void setFirstNameError(boolean show) {
        // Each set...Error method pairs its field with that field's own message and passes the
        // presenter's show flag on to showFieldError.
        showFieldError(firstNameTextView, R.string.messageError_enterFirstName, show);
    }

    @Override public void setLastNameError(boolean show) {
        showFieldError(lastNameTextView, R.string.messageError_enterLastName, show);
    }

    @Override public void setEmailError(boolean show) {
        showFieldError(emailTextView, R.string.messageError_emailInvalid, show);
    }

    @Override public void setAddress1Error(boolean show) {
        showFieldError(address1TextView, R.string.messageError_enterAddress, show);
    }

    @Override public void setCityError(boolean show) {
        showFieldError(cityTextView, R.string.messageError_enterCity, show);
    }

    @Override public void setStateError(boolean show) {
        showFieldError(stateTextView, R.string.messageError_enterState, show);
    }

    @Override public void setZipError(boolean show) {
        showFieldError(zipTextView, R.string.messageError_zipInvalid, show);
    }

    @Override public void showQuebecError() {
        ToastHelper.INSTANCE.showTextRes(this, R.string.messageError_quebec, 1);
    }

    @Override public void setFirstName(String firstName) {
        firstNameTextView.setText(firstName);
    }

    @Override public void setLastName(String lastName) {
        lastNameTextView.setText(lastName);
    }

    @Override public void setAddress1(String address) {
        address1TextView.setText(address);
    }

    @Override public void setAddress2(String address) {
        address2TextView.setText(address);
    }

    @Override public void setCity(String city) {
        cityTextView.setText(city);
    }

    @Override public void setEmail(String email) {
        emailTextView.setText(email);
    }

    @Override public void setState(String stateCode) {
        // The text shown here is the code chosen through the state chooser and passed back by the
        // presenter.
        stateTextView.setText(stateCode);
    }

    @Override public void setZip(String zip) {
        zipTextView.setText(zip);
    }

    @Override public void setStateHint(@StringRes int stateHint) {
        // The state and zip labels are not fixed in the layout; the presenter supplies them as
        // string resources.
        stateInputLayout.setHint(stateHint);
    }

    @Override public void setZipHint(@StringRes int zipHint) {
        zipInputLayout.setHint(zipHint);
    }

    @Override public void showStateChoices(CharSequence[] choices, int checkedItem) {
        // The keyboard is hidden first so it does not cover the list, and checkedItem preselects
        // the current choice.
        KeyboardUtils.hideKeyboard(this);
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(choices, checkedItem, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item sends its index to the presenter and closes the dialog
                        // at once, since the dialog has no confirm button.
                        presenter.selectState(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override public void dismissProgress() {
        // After recreation the field is null, so the fragment is looked up by tag; if none is
        // showing, nothing happens.
        if (progressDialog == null) {
            progressDialog = (ProgressDialogFragment)getSupportFragmentManager().findFragmentByTag(FRAG_PROGRESS);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override public void showProgress() {
        // Each call creates a new fragment and replaces the reference to any earlier one.
        progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.label_submitting));
        // Back presses and outside taps cannot close it, so it stays up until dismissProgress
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), FRAG_PROGRESS);
    }

    /**
     * Bound by ButterKnife as a click handler and also called from the city field's Next action.
     */
    @OnClick public void showStateDialog() {
        presenter.onStateClicked();
    }

    @OnClick public void onSubmitClick() {
        presenter.submit("Button");
    }

    @OnClick public void onEmailClick() {
    }

    private void setupTermsLink(TextView textView) {
        Uri uri = new Uri.Builder()
                .scheme("http")
                .authority(getString(R.string.authority))
                .appendEncodedPath(getString(R.string.terms_and_conditions_prize_draw))
                .appendEncodedPath(App.getInstance().getSettings().getRegionCode())
                .build();

        // Character range of the link within the terms text
        new TooltipPopup.Builder(this, textView, uri.toString())
                .setLinkStart(41)
                .setLinkEnd(61)
                .setTitle(getString(R.string.label_termsAndConditions))
                .setAnalyticsLabel("Terms_And_Conditions")
                .setAnalyticsContext(getAnalyticsContext())
                .setClickListener(new AnalyticsClickListener(this, "Button"))
                .apply();
    }

    private void addFieldWatchers(List<EditText> editTexts) {
        // Each loop pass captures its own final editText, so each watcher clears the error of its
        // own field only.
        for (final EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any change clears the error, even one that leaves the field empty; the error
                    // returns only when the presenter validates again.
                    InputValidation.setError(editText, null);
                }

                @Override public void afterTextChanged(Editable s) {}
            });
        }
    }

    private void showFieldError(EditText field, @StringRes int stringRes, boolean show) {
        // Resolves the message resource to text, then lets InputValidation show or hide it
        // according to the flag.
        InputValidation.showError(field, getString(stringRes), show);
    }
}
