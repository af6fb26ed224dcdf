/*
 * Runs a screen where the user types a four-digit driver ID. The activity binds its views, sends
 * input and clicks to a presenter, and shows whatever state the presenter asks for through the
 * view methods. That can be the entry container or the completion container, a progress dialog,
 * toasts or alert dialogs, or a step-up password screen. The presenter is told about create, stop
 * and activity results. The mode and the optional last four digits come in as intent extras and
 * are read back when they are needed.
 */
package com.solbetor.mobile.wallet.account.card.setdriverid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.wallet.WalletActivity;
import com.solbetor.mobile.wallet.modals.HelpModalActivity;
import com.solbetor.mobile.wallet.stepup.enterpassword.StepUpEnterPasswordActivity;
import com.solbetor.mobile.wallet.views.FourDigitEditText;

import unnamed.AnalyticsSource;
import unnamed.CardInactiveListener;
import unnamed.DriverIdNavigator;
import unnamed.AnalyticsHelper;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LastFourErrorListener;
import unnamed.Navigator;
import unnamed.R;
import unnamed.SetDriverIdPresenter;
import unnamed.SetDriverIdView;
import com.solbetor.mobile.common.utils.StringUtils;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class SetDriverIdActivity extends WalletActivity implements SetDriverIdView {
    public AnalyticsHelper analyticsHelper;
    public Navigator deepLinkRouter;
    public DriverIdNavigator driverIdNavigator;
    @Nullable
    private LinearLayout mCompleteContainer;
    @Nullable
    private LinearLayout mCreateIdContainer;
    @Nullable
    private FourDigitEditText mDriverIdEditText;
    @Nullable
    private ProgressDialog mLoadingDialog;
    @Nullable
    private Button mNextButton;
    /**
     * Used without null checks in onCreate, onStop and onActivityResult, so it must be assigned
     * before onCreate runs.
     */
    public SetDriverIdPresenter mPresenter;
    @Nullable
    private TextView mWhatIsDriverIdButton;

    /**
     * The mode is stored under "arg_mode", which is the same key getMode reads back.
     */
    public static Intent createIntent(Context context, @NonNull String mode) {
        Intent intent = new Intent(context, SetDriverIdActivity.class);
        intent.putExtra("arg_mode", mode);
        return intent;
    }

    /**
     * If StringUtils.isEmpty reports the digits empty, the extra is left out entirely, and
     * getLastFourDigits will later return null.
     */
    public static Intent createIntentWithLastFourDigits(Context context, String lastFourDigits, @NonNull String mode) {
        Intent intent = new Intent(context, SetDriverIdActivity.class);
        intent.putExtra("arg_mode", mode);
        if (!StringUtils.isEmpty(lastFourDigits)) {
            intent.putExtra("arg_last_four_digits", lastFourDigits);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The close icon replaces the home indicator only when the theme supplies an action bar.
        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
        // Views are bound before listeners are attached, and the presenter starts last, so its
        // first calls back into the view find the fields already set.
        bindViews();
        setupClickListeners();
        this.mPresenter.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is forwarded, including 1712 from startStepUpAuth; the data intent is
        // not passed to the presenter.
        this.mPresenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed here so it is not left attached once the activity is no longer
        // visible.
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
        this.mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mDriverIdEditText != null) {
            // Detaches the presenter, which setupClickListeners registered as the edit text's
            // listener.
            this.mDriverIdEditText.setListener(null);
        }
        // Dropping the reference makes any later showLoading build a new dialog.
        this.mLoadingDialog = null;
    }

    @Override
    public void finish() {
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public final void openHelpModal() {
        startActivity(HelpModalActivity.createIntent(this, HelpModalActivity.HelpType.WHAT_IS_DRIVER_ID));
    }

    @Override
    public final void showDriverIdCreated() {
        ViewUtils.hide(this.mCreateIdContainer);
        ViewUtils.show(this.mCompleteContainer);
        ViewUtils.hide(this.mNextButton);
        hideLoading();
        // -1 is Activity.RESULT_OK, so the caller sees success even if the user then leaves by
        // pressing back.
        setResult(-1);
    }

    @Override
    public final void showCreateIdState() {
        ViewUtils.show(this.mCreateIdContainer);
        ViewUtils.hide(this.mCompleteContainer);
        ViewUtils.show(this.mNextButton);
        hideLoading();
    }

    @Override
    public final void showLoading() {
        // The dialog is created once and reused; making it non-cancelable stops the back key from
        // dismissing it while work is running.
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = new ProgressDialog(this);
        }
        this.mLoadingDialog.setTitle("Loading");
        this.mLoadingDialog.setMessage("Wait while loading...");
        this.mLoadingDialog.setCancelable(false);
        this.mLoadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        if (this.mLoadingDialog != null) {
            // hide keeps the dialog for reuse by showLoading, while onStop dismisses it.
            this.mLoadingDialog.hide();
        }
    }

    @Override
    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    @NonNull
    public final String getDriverId() {
        // Returns an empty string rather than null when the field is missing or has no digits,
        // which keeps the NonNull contract.
        return (this.mDriverIdEditText == null || this.mDriverIdEditText.getFourDigits() == null) ? "" : this.mDriverIdEditText.getFourDigits();
    }

    @Override
    @Nullable
    public final String getLastFourDigits() {
        // Returns null if the intent, its extras or the key is missing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("arg_last_four_digits")) {
            return getIntent().getExtras().getString("arg_last_four_digits");
        }
        return null;
    }

    @Override
    public final String getMode() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("arg_mode")) {
            return getIntent().getExtras().getString("arg_mode");
        }
        return null;
    }

    @Override
    public final void showInvalidDriverIdError() {
        // The 3500 value is passed to ToastUtils as the display duration; the webservice error
        // uses the same value.
        ToastUtils.INSTANCE.show(this, R.string.component_wallet_manage_account_card_create_driver_id_invalid_driver_id_message, 3500);
    }

    @Override
    public final void showWebserviceError() {
        ToastUtils.INSTANCE.show(this, R.string.component_wallet_manage_account_card_create_driver_id_webservice_error_message, 3500);
    }

    @Override
    public final void startStepUpAuth() {
        // The result of the password screen comes back through onActivityResult under request code
        // 1712.
        startActivityForResult(StepUpEnterPasswordActivity.createIntent(this), 1712);
    }

    @Override
    public final void showLastFourError() {
        // The OK button is handled by LastFourErrorListener, which is given this activity.
        new AlertDialog.Builder(this).setTitle(R.string.component_wallet_last_four_error_title).setMessage(R.string.component_wallet_last_four_error_message).setPositiveButton(R.string.button_ok, new LastFourErrorListener(this)).show();
    }

    /**
     * Not an interface override; it delegates straight to the presenter and changes no view state.
     */
    public final void retryDriverIdCreation() {
        this.mPresenter.retryDriverIdCreation();
    }

    @Override
    public final void showCardInactiveError(String merchantCall) {
        // The merchant text is shown as the dialog message exactly as received.
        new AlertDialog.Builder(this).setTitle(R.string.component_wallet_card_inactive_error_title).setMessage(merchantCall).setPositiveButton(R.string.button_ok, new CardInactiveListener(this)).show();
    }

    public final void onDriverIdCardInactive() {
        // The loading dialog is hidden before the presenter reacts, so it cannot stay over the
        // inactive-card flow.
        hideLoading();
        this.mPresenter.onCardInactive();
    }

    @Override
    public final void openWalletLink() {
        startActivity(this.deepLinkRouter.createDeepLinkIntent(this, "exampleapp://wallet"));
    }

    @Override
    public final void navigateBack() {
        // Uses the normal back handling, so it behaves the same as the system back key, including
        // finish hiding the keyboard.
        onBackPressed();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_set_driver_id;
    }

    private void bindViews() {
        this.mNextButton = (Button) findViewById(R.id.set_driver_id_next_button);
        this.mCreateIdContainer = (LinearLayout) findViewById(R.id.set_driver_id_create_id_container);
        this.mCompleteContainer = (LinearLayout) findViewById(R.id.set_driver_id_complete_container);
        this.mDriverIdEditText = (FourDigitEditText) findViewById(R.id.set_driver_id_driver_id_edit_text);
        this.mWhatIsDriverIdButton = (TextView) findViewById(R.id.set_driver_id_what_is_driver_id_button);
    }

    private void setupClickListeners() {
        // Each bound view is nullable, so a layout that lacks one simply gets no listener.
        if (this.mDriverIdEditText != null) {
            this.mDriverIdEditText.setListener(this.mPresenter);
        }
        if (this.mWhatIsDriverIdButton != null) {
            ViewUtils.setOnClickWithAnalytics(this.mWhatIsDriverIdButton, this.analyticsSource, () -> {
                // The lambda returns null to satisfy the callback type expected by
                // setOnClickWithAnalytics.
                this.mPresenter.onWhatIsDriverIdClicked();
                return null;
            });
        }
        if (this.mNextButton != null) {
            ViewUtils.setOnClickWithAnalytics(this.mNextButton, this.analyticsSource, () -> {
                this.mPresenter.onNextClicked();
                return null;
            });
        }
    }

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }

    @Override
    @Nullable
    public String getScreenName() {
        return "Create_Driver_ID";
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }
}
