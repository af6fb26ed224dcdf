package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solbetor.mobile.analytics.events.LoginCompletedEvent;
import com.solbetor.mobile.common.entities.SocialMediaUser;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.common.events.AuthenticationEvent;
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import gbis.gbandroid.R;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The older sign-in screen's logic: the member's name or email and password at the members service
 * (a member signed in closes the screen, a refusal shows the service's message), or Google/Facebook.
 */
public class LoginPresenter implements CredentialHelper.Callback, FacebookCallback<LoginResult> {
    private static final String STATE_SOURCE = "LoginPresenter.source";
    private final LoginActivityView view;
    private final CredentialHelper credentialHelper = new CredentialHelper(this);
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Completable loginRequest;
    private Disposable subscription;
    private int source;

    public LoginPresenter(LoginActivityView view) {
        this.view = view;
    }

    public void onCreate(Bundle savedState) {
        if (savedState != null) source = savedState.getInt(STATE_SOURCE, source);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_SOURCE, source);
    }

    /** Where the sign-in was asked for (the caller's code); kept over a restart. */
    public void setSource(int source) {
        this.source = source;
    }

    /** A sign-in still running when the screen stopped is picked up again (the request is not sent twice). */
    public void onStart() {
        if (loginRequest != null && subscription == null) subscription = loginRequest.subscribe();
    }

    public void onStop() {
        if (subscription != null) subscription.dispose();
        subscription = null;
    }

    public void login(EditText usernameField, EditText passwordField) {
        String memberId = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (memberId.isEmpty() || password.isEmpty()) {
            view.showError(view.getActivity().getString(R.string.messageError_loginEmpty));
            return;
        }
        view.dismissKeyboard();
        view.showProgress();
        loginRequest = credentialHelper.login(new MemberQueryProvider(), memberId, password);
        onStop();
        subscription = loginRequest.subscribe();
    }

    @Override
    public void onLoginResult(boolean success, WsMember member, String errorMessage, boolean isMagicLink) {
        loginRequest = null;
        view.hideProgress();
        if (success) {
            App.getInstance().getAnalytics().track(new LoginCompletedEvent(view.getActivityContext(), "Login_Button", "PumpPal", false));
            onSocialLogin();
        } else {
            view.showError(errorMessage != null ? errorMessage : view.getActivity().getString(R.string.errorMessage_generic));
        }
    }

    /** A member signed in (by password or a social network): the app hears of it and the screen closes. */
    public void onSocialLogin() {
        EventBus.getDefault().post(new AuthenticationEvent(3));
        view.closeScreen();
    }

    public void onForgotPasswordClicked() {
        App.getInstance().getAnalytics().trackClick(view.getActivityContext(), "Forgot_Password_Button");
    }

    public void onNewUserClicked() {
        App.getInstance().getAnalytics().trackClick(view.getActivityContext(), "New_User_Button");
    }

    public void onBackPressed() {
        App.getInstance().getAnalytics().trackClick(view.getActivityContext(), "Back_Button");
    }

    public void onGoogleClicked() {
        view.showGoogleProgress();
        view.getGoogleLoginFragment().signIn();
    }

    public void onFacebookClicked() {
        view.showFacebookProgress();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(view.getActivity(), Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Facebook's token signs in at the members service as Google's does (the fragment reports to its listener). */
    @Override
    public void onSuccess(LoginResult result) {
        view.getGoogleLoginFragment().login(SocialMediaUser.SocialNetworkId.FACEBOOK, result.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        view.hideProgress();
    }

    @Override
    public void onError(FacebookException error) {
        view.hideProgress();
        view.showError(view.getActivity().getString(R.string.label_errorLoginFacebook));
    }
}
