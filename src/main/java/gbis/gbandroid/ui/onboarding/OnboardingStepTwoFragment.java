/*
 * Shows the onboarding sign-up page, offering registration, log-in, Google or Facebook login, or
 * moving on to page index 2. Once the activity exists it starts listening to the data manager's
 * SharedPreferences and stops in onDestroy. When "member_id" changes, or on entry, and the session
 * is logged in, it swaps the sign-in controls for a welcome message. A social click dismisses open
 * dialogs, shows a progress dialog and starts that network's login. The login callbacks post an
 * event-bus event, hide the progress dialog, then go to the next page, open registration or
 * email-in-use, show an error toast, or just hide the keyboard. Activity results are forwarded to
 * both login helpers.
 */
package gbis.gbandroid.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.authentication.ConnectWithSocialButtons;
import gbis.gbandroid.ui.authentication.emailinuse.EmailInUseActivity;
import gbis.gbandroid.ui.authentication.login.LoginActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;

import unnamed.App;
import unnamed.BaseFragment2;
import unnamed.DataManager;
import unnamed.DialogUtils;
import unnamed.FacebookLoginHelper;
import unnamed.GoogleLoginFragment;
import unnamed.LoginButtonClickEvent;
import unnamed.LoginEvent;
import unnamed.ProgressDialogFragment;
import unnamed.RegisterButtonEvent;
import unnamed.SocialAuthEvent;
import unnamed.SocialLoginCanceledEvent;
import unnamed.SocialLoginEvent;
import com.solbetor.mobile.common.utils.ViewUtils;

public class OnboardingStepTwoFragment extends BaseFragment2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    // region UI
    @BindView(R.id.onboarding_fragment_two_description_text_view)
    public TextView descriptionTextView;

    @BindView(R.id.onboarding_fragment_two_authentication_layout)
    public View authenticationLayout;

    @BindView(R.id.onboarding_fragment_two_social_buttons)
    public ConnectWithSocialButtons connectWithSocialButtons;

    @BindView(R.id.onboarding_fragment_two_sign_up_later_button)
    public TextView signUpLaterButton;

    /**
     * Assigned in onCreateView and released in onDestroyView, so it is null before the first view
     * exists.
     */
    private Unbinder unbinder;

    // endregion


    // region attrs

    private DataManager session;
    /**
     * Recovered or created in onCreate, and shown in the child fragment manager under
     * "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG"; the same tag is what lets a recreated
     * fragment find a dialog left from before.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Rebuilt on every onCreateView, so after a view is recreated it is a new helper holding the
     * current activity and listener.
     */
    private FacebookLoginHelper facebookLoginHelper;
    /**
     * A child fragment kept in the child fragment manager under GoogleLoginFragment.TAG, so it is
     * reused rather than duplicated when this fragment is recreated.
     */
    private GoogleLoginFragment googleLoginFragment;

    // endregion


    // region listeners

    private ConnectWithSocialButtons.ClickListener socialButtonsListener = new ConnectWithSocialButtons.ClickListener() {

        @Override
        public void onGoogleClicked() {
            // Any open dialogs are cleared first so the progress dialog shown next is the only one
            // on screen.
            DialogUtils.dismissDialogs(getActivity());
            startGoogleLogin();
        }

        @Override
        public void onFacebookClicked() {
            DialogUtils.dismissDialogs(getActivity());
            startFacebookLogin();
        }
    };

    // endregion


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_step_two, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both helpers must exist before the buttons get their listener, since a click calls
        // straight into them.
        setupFacebookLogin();
        setupGoogleLogin();
        connectWithSocialButtons.setClickListeners(socialButtonsListener);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // session is first set here; onSharedPreferenceChanged and onDestroy both use it, so they
        // depend on this step having run.
        session = App.getInstance().getDataManager();
        // listen to the changes in preferences
        session.getPreferences().registerOnSharedPreferenceChangeListener(this);
        // The preference listener only sees later changes, so a user who is already logged in when
        // the page appears gets the welcome state here.
        if (session.isLoggedIn()) {
            showWelcomeMessage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the child fragment manager may still hold the old dialog; it is
        // dismissed and kept, so showProgressDialog can show it again.
        progressDialog = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag("REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
            // A new dialog can be cancelled by the user; the login keeps running, and only its
            // callbacks hide the dialog.
            progressDialog.setCancelable(true);
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // super.onAttach has run, so getActivity() already returns the host here.
        DialogUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is passed to both helpers; nothing here filters by request code, so each
        // helper receives results meant for the other.
        if (facebookLoginHelper != null) {
            facebookLoginHelper.handleActivityResult(requestCode, resultCode, data);
        }

        if (googleLoginFragment != null) {
            googleLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // progressDialog is always assigned in onCreate, so it is non-null here.
        progressDialog.onDetach();
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onActivityCreated; without it the preferences would
        // keep calling a destroyed fragment.
        super.onDestroy();
        // stop listening to the changes in preferences
        session.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to "member_id" while logged in switches the page, so a logout or any other
        // key leaves the layout unchanged.
        if (key.equals("member_id") && session.isLoggedIn()) {
            showWelcomeMessage();
        }
    }

    /**
     * Hides the sign-in controls and shows the formatted welcome text with the session's first
     * name. The text size is set to 20 (scaled pixels, the setTextSize(float) unit), and the
     * sign-up-later button is relabelled as continue.
     */
    private void showWelcomeMessage() {
        ViewUtils.hide(authenticationLayout);
        ViewUtils.show(descriptionTextView);
        descriptionTextView.setText(String.format(getString(R.string.label_welcome_to_solbetor), session.getFirstName()));
        descriptionTextView.setTextSize(20);
        signUpLaterButton.setText(R.string.button_continue_with_arrow);
    }

    @OnClick
    public void register() {
        // The registration screen slides in from the bottom; overridePendingTransition has to
        // follow startActivity directly to apply to that transition.
        startActivity(RegistrationActivity.createIntent(getContext()));
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
        App.getInstance().getEventBus().post(new RegisterButtonEvent(this, "Button"));
    }

    @OnClick
    public void logIn() {
        startActivity(LoginActivity.createIntent(getContext()));
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
        App.getInstance().getEventBus().post(new LoginButtonClickEvent(this, "Button"));
    }

    @OnClick
    public void goToNextScreen() {
        // Page indices run 0, 1, 2: the first page moves to 1, this one to 2, and the last page
        // finishes the activity.
        if (getActivity() instanceof OnboardingActivity) {
            ((OnboardingActivity) getActivity()).goToPage(2);
        }
    }

    private void setupGoogleLogin() {
        // A fragment surviving recreation is found by tag; otherwise a new one is added, and
        // commit() only schedules the add.
        googleLoginFragment = (GoogleLoginFragment) getChildFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
        if (googleLoginFragment == null) {
            googleLoginFragment = GoogleLoginFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(googleLoginFragment, GoogleLoginFragment.TAG)
                    .commit();
        }
        // The silent flag and the listener are reset on every view creation, whether the fragment
        // is new or reused, so the callbacks target this instance.
        googleLoginFragment.setSilent(false);

        googleLoginFragment.setListener(new GoogleLoginFragment.GoogleLoginListener() {
            @Override
            public void onLoginSuccess(WsMemberGeneralInfo memberGeneralInfo, String message) {
                // A successful login posts a LoginEvent and then moves on to page 2, the same as
                // tapping the skip button.
                App.getInstance().getEventBus().post(new LoginEvent(OnboardingStepTwoFragment.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE));

                hideProgressDialog();
                goToNextScreen();
                DialogUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onRegistrationRequired(Registration registration) {
                App.getInstance().getEventBus().post(new SocialLoginEvent(OnboardingStepTwoFragment.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE, false));

                hideProgressDialog();
                // The registration is handed its own social network id and member token before
                // RegistrationActivity receives it.
                registration.setSocialNetwork(registration.getSocialNetworkId(), registration.getMemberToken());
                openRegistration(registration);
            }

            @Override
            public void onEmailInUse(Registration registration) {
                App.getInstance().getEventBus().post(new SocialLoginEvent(OnboardingStepTwoFragment.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE, true));

                hideProgressDialog();
                openEmailInUse(registration);
            }

            @Override
            public void onLoginError(String error) {
                hideProgressDialog();
                // The error text from the login is shown unchanged in a long toast.
                Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                DialogUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onLoginCanceled() {
                App.getInstance().getEventBus().post(new SocialLoginCanceledEvent(OnboardingStepTwoFragment.this, "Google_Button", SocialAuthEvent.SocialNetwork.GOOGLE, SocialLoginCanceledEvent.SocialErrorType.SOCIAL_NETWORK_USER_CANCELED));

                hideProgressDialog();
                DialogUtils.hideKeyboard(getActivity());
            }
        });
    }

    private void setupFacebookLogin() {
        // Built with the current activity and false; the callbacks below mirror the Google ones,
        // plus onLoginFailed.
        facebookLoginHelper = new FacebookLoginHelper(getActivity(), false, new FacebookLoginHelper.FacebookLoginListener() {
            @Override
            public void onLoginSuccess(WsMemberGeneralInfo memberGeneralInfo, String message) {
                App.getInstance().getEventBus().post(new LoginEvent(OnboardingStepTwoFragment.this, "Facebook_Button", SocialAuthEvent.SocialNetwork.FACEBOOK));

                hideProgressDialog();
                goToNextScreen();
                DialogUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onRegistrationRequired(Registration registration) {
                App.getInstance().getEventBus().post(new SocialLoginEvent(OnboardingStepTwoFragment.this, "Facebook_Button", SocialAuthEvent.SocialNetwork.FACEBOOK, false));

                hideProgressDialog();
                registration.setSocialNetwork(registration.getSocialNetworkId(), registration.getMemberToken());
                openRegistration(registration);
            }

            @Override
            public void onLoginFailed() {
                // A failed Facebook authorization is posted as a SocialLoginCanceledEvent with the
                // failed-authorization type, not as a login error.
                App.getInstance().getEventBus().post(new SocialLoginCanceledEvent(OnboardingStepTwoFragment.this, "Facebook_Button", SocialAuthEvent.SocialNetwork.FACEBOOK, SocialLoginCanceledEvent.SocialErrorType.SOCIAL_NETWORK_FAILED_AUTHORIZATION_REQUEST));

                hideProgressDialog();
                DialogUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onLoginCanceled() {
                App.getInstance().getEventBus().post(new SocialLoginCanceledEvent(OnboardingStepTwoFragment.this, "Facebook_Button", SocialAuthEvent.SocialNetwork.FACEBOOK, SocialLoginCanceledEvent.SocialErrorType.SOCIAL_NETWORK_USER_CANCELED));

                hideProgressDialog();
                DialogUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onEmailInUse(Registration registration) {
                App.getInstance().getEventBus().post(new SocialLoginEvent(OnboardingStepTwoFragment.this, "Facebook_Button", SocialAuthEvent.SocialNetwork.FACEBOOK, true));

                hideProgressDialog();
                openEmailInUse(registration);
            }
        });
    }

    private void startGoogleLogin() {
        // The progress dialog goes up before login starts, so every callback path that calls
        // hideProgressDialog can close it.
        showProgressDialog(getString(R.string.label_loggingIntoGoogle));
        googleLoginFragment.login();
    }

    private void startFacebookLogin() {
        showProgressDialog(getString(R.string.label_loggingIntoFacebook));
        // The host must be a GbActivity; with any other host this cast throws ClassCastException.
        facebookLoginHelper.login((GbActivity) getActivity(), this);
    }

    private void showProgressDialog(String message) {
        // A second click while the dialog is visible neither re-shows it nor changes its message.
        if (progressDialog != null && !progressDialog.isVisible()) {
            progressDialog.setMessage(message);
            progressDialog.show(getChildFragmentManager(), "REGISTRATION_ACTIVITY_FRAGMENT_PROGRESS_DIALOG");
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void openEmailInUse(Registration registration) {
        // Opens the email-in-use screen with the social registration, using the same bottom
        // slide-in animation as registration and log-in.
        startActivity(EmailInUseActivity.createIntentWithRegistration(getContext(), registration));
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    private void openRegistration(Registration registration) {
        startActivity(RegistrationActivity.createIntentWithRegistration(getContext(), registration));
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @Override
    public String getScreenName() {
        return "Onboarding_SignUp";
    }
}
