/*
 * Modal screen asking the user to sign up or log in, with its title and description chosen by the
 * presenter from a RegistrationLoginMode. The start and startForResult launchers record a
 * SignupPromptEvent before launching, while createIntent only builds the intent. All three store
 * the mode under "arg_mode". onLoadArguments builds the presenter from that mode, onConnectViews
 * finds the views and wires the buttons, and onInitializeViews tells the presenter the views are
 * ready. The presenter then calls back through the show*Content, open* and setResult* methods. The
 * back key, the close button and the later button all go to presenter.onCloseRequested.
 */
package com.solbetor.ui.registerlogindialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.RegistrationLoginMode;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.authentication.ConnectWithSocialButtons;

import unnamed.AnalyticsSource;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.Navigator;
import com.solbetor.mobile.analytics.events.SignupPromptEvent;
import unnamed.UiR;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class RegistrationModalActivity extends BaseActivity implements RegistrationView {

    /**
     * The public dependencies are not assigned in this class. loginConfig and analytics are handed
     * to the presenter in onLoadArguments, so they need to be set before then.
     */
    public Navigator navigator;

    public AnalyticsTracker analytics;

    public DataManagerDelegate loginConfig;

    private LinearLayout stepOneContainer;
    private TextView titleView;
    private TextView descriptionView;
    private ConnectWithSocialButtons socialButtons;
    private Button signUpWithEmailButton;
    private TextView loginHereButton;
    private ImageView closeButton;
    private TextView laterButton;

    private RegistrationPresenter presenter;

    private ViewUnbinder stateHelper = new ViewUnbinder();

    public static void start(Context context, RegistrationLoginMode mode, AnalyticsSource source, String location) {
        // Tracking happens before the launch, so the event is recorded even if the activity never
        // shows.
        AppComponent.getInstance().getEventTracker().track(new SignupPromptEvent(source, location));

        Intent intent = new Intent(context, RegistrationModalActivity.class);
        // The mode is read back with getSerializable, so RegistrationLoginMode has to be
        // Serializable.
        intent.putExtra("arg_mode", mode);

        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, RegistrationLoginMode mode, AnalyticsSource source, String location) {
        AppComponent.getInstance().getEventTracker().track(new SignupPromptEvent(source, location));

        Intent intent = new Intent(activity, RegistrationModalActivity.class);
        intent.putExtra("arg_mode", mode);

        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent createIntent(Context context, RegistrationLoginMode mode) {
        Intent intent = new Intent(context, RegistrationModalActivity.class);
        intent.putExtra("arg_mode", mode);
        return intent;
    }

    @Override
    protected final int getLayoutId() {
        return UiR.layout.activity_registration_modal;
    }

    @Nullable
    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) findViewById(UiR.id.toolbar);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(UiR.id.appbarlayout);
    }

    @Override
    protected final void onConnectViews() {
        super.onConnectViews();

        stepOneContainer = (LinearLayout) findViewById(UiR.id.activity_win_register_step_one_container);
        titleView = (TextView) findViewById(UiR.id.win_register_title);
        descriptionView = (TextView) findViewById(UiR.id.win_register_description);
        socialButtons = (ConnectWithSocialButtons) findViewById(UiR.id.win_register_connect_with_social_buttons);
        signUpWithEmailButton = (Button) findViewById(UiR.id.win_register_sign_up_with_email_button);
        loginHereButton = (TextView) findViewById(UiR.id.win_register_login_here_button);
        closeButton = (ImageView) findViewById(UiR.id.win_register_close_button);
        laterButton = (TextView) findViewById(UiR.id.registration_modal_later_button);

        // The buttons are looked up again by id rather than through the fields. They are
        // registered with stateHelper so onDestroy can unbind them.
        ViewUtils.setClickListener(findViewById(UiR.id.win_register_sign_up_with_email_button), stateHelper, () -> {
            onSignUpClicked();

            return null;
        });

        ViewUtils.setClickListener(findViewById(UiR.id.win_register_login_here_button), stateHelper, () -> {
            onLoginClicked();

            return null;
        });

        ViewUtils.setClickListener(findViewById(UiR.id.win_register_close_button), stateHelper, () -> {
            onCloseButtonClick();

            return null;
        });

        // The later button closes the screen in the same way as the close button.
        ViewUtils.setClickListener(findViewById(UiR.id.registration_modal_later_button), stateHelper, () -> {
            onCloseButtonClick();

            return null;
        });
    }

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();

        // Uses the presenter built in onLoadArguments, so it relies on that hook having already
        // run.
        presenter.onViewsReady();

        // socialButtonsListener is a field initializer, so it already exists when this runs.
        socialButtons.setClickListeners(socialButtonsListener);
    }

    @Override
    protected final void onLoadArguments(Bundle savedInstanceState) {
        super.onLoadArguments(savedInstanceState);

        Bundle args = savedInstanceState;
        // A missing bundle or a missing "arg_mode" key throws IllegalStateException. The launchers
        // above store the mode under this same key.
        if (args == null || !args.containsKey("arg_mode")) {
            throw new IllegalStateException("Must pass in a valid Mode");
        }

        RegistrationLoginMode mode = (RegistrationLoginMode) args.getSerializable("arg_mode");
        presenter = new RegistrationPresenter(this, loginConfig, mode, this, analytics);
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stateHelper.unbind();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key alone never closes the screen; the presenter
        // decides whether to finish.
        presenter.onCloseRequested();
    }

    @Override
    public void finish() {
        // The null check covers finish being called before onLoadArguments has created the
        // presenter, for example after that method threw.
        if (presenter != null) {
            presenter.onFinish();
        }

        super.finish();
    }

    @Override
    public final AnalyticsSource getEventSource() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        return "Registration";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Registration_Screen";
    }

    private void onSignUpClicked() {
        presenter.onSignUpWithEmailClicked();
    }

    private void onLoginClicked() {
        presenter.onLoginClicked();
    }

    protected void onCloseButtonClick() {
        presenter.onCloseRequested();
    }

    @Override
    public final void openLogin() {
        // Navigation is done by passing a URI string to navigator. openSignUp, openSocialSignUp
        // and openSocialRegistration all use the same signup URI.
        startActivity(navigator.createIntent(this, "exampleapp://login"));
    }

    @Override
    public final void openSignUp() {
        startActivity(navigator.createIntent(this, "exampleapp://signup"));
    }

    @Override
    public final void openSocialSignUp() {
        startActivity(navigator.createIntent(this, "exampleapp://signup"));
    }

    @Override
    public final void openSocialRegistration() {
        startActivity(navigator.createIntent(this, "exampleapp://signup"));
    }

    @Override
    public final void showWinChallengeContent() {
        titleView.setText(UiR.string.win_challenge_register_title);
        descriptionView.setText(UiR.string.win_challenge_register_description);
    }

    @Override
    public final void showWinGasContent(@Nullable String description) {
        titleView.setText(UiR.string.win_gas_register_title);
        // An empty or null description falls back to the default string resource.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        } else {
            descriptionView.setText(UiR.string.win_gas_register_description);
        }
    }

    @Override
    public final void showHelpingCommunityContent() {
        titleView.setText(UiR.string.start_helping_community_title);
        descriptionView.setText(UiR.string.start_helping_community_summary);
    }

    @Override
    public final void showRecallsContent() {
        titleView.setText(UiR.string.recalls_register_title);
        descriptionView.setText(UiR.string.recalls_register_description);
        // Only the recalls and vehicles-with-no-recalls variants show the later button; the other
        // variants leave its visibility unchanged.
        ViewUtils.show(laterButton);
    }

    @Override
    public final void showReviewsContent() {
        titleView.setText(UiR.string.reviews_register_title);
        descriptionView.setText(UiR.string.reviews_register_description);
    }

    @Override
    public final void showVehiclesWithNoRecallsContent() {
        titleView.setText(UiR.string.vehicles_with_no_recalls_register_title);
        descriptionView.setText(UiR.string.vehicles_with_no_recalls_register_description);
        ViewUtils.show(laterButton);
    }

    @Override
    public final void setResultOk() {
        // The result only reaches a caller when the activity was opened with startForResult.
        setResult(RESULT_OK);
    }

    @Override
    public final void setResultCanceled() {
        setResult(RESULT_CANCELED);
    }

    /**
     * Each social button is forwarded to the matching presenter method. The presenter is read at
     * click time, after it has been created.
     */
    private ConnectWithSocialButtons.SocialClickListeners socialButtonsListener = new ConnectWithSocialButtons.SocialClickListeners() {
        @Override
        public final void onFirstButtonClick() {
            presenter.onFirstSocialButtonClicked();
        }

        @Override
        public final void onSecondButtonClick() {
            presenter.onSecondSocialButtonClicked();
        }
    };
}
