package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.SocialMediaUser;
import com.solbetor.mobile.common.events.AuthenticationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * the register-to-win screen's logic (written from WinRegisterActivity): Google or Facebook sign-in through the
 * members service (a member signed in closes the screen with RESULT_OK), step two for a social account of no member,
 * back from step two to step one, else the screen closes. The register mode (1 win gas, 2 the other tap) goes on to
 * the sign-in and sign-up screens as their source.
 */
public class WinRegisterPresenter implements FacebookCallback<LoginResult> {
    private static final String STATE_REGISTRATION = "WinRegisterPresenter.registration";
    private static final String STATE_MODE = "WinRegisterPresenter.mode";
    private final RegisterView view;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Registration registration;
    private int registerMode;

    public WinRegisterPresenter(RegisterView view) {
        this.view = view;
    }

    public Registration getRegistration() {
        return registration;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setRegisterMode(int registerMode) {
        this.registerMode = registerMode;
    }

    public int getLaunchArgument() {
        return registerMode;
    }

    public void restoreState(Bundle savedState) {
        if (savedState == null) return;
        if (savedState.containsKey(STATE_REGISTRATION)) registration = savedState.getParcelable(STATE_REGISTRATION);
        registerMode = savedState.getInt(STATE_MODE, registerMode);
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(STATE_REGISTRATION, registration);
        outState.putInt(STATE_MODE, registerMode);
    }

    /** The screen stops: Facebook's answer is no longer waited for. */
    public void release() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Back on step two returns to step one; else the screen closes. */
    public void onBackPressed() {
        if (registration != null) {
            registration = null;
            view.showStepOne();
        } else {
            view.close();
        }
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

    public void onLoginHereClicked() {
        view.hideKeyboard();
    }

    /** A member signed in: the app hears of it and the screen closes with RESULT_OK. */
    public void onLoginSuccess() {
        EventBus.getDefault().post(new AuthenticationEvent(3));
        view.getActivity().setResult(Activity.RESULT_OK);
        view.close();
    }

    @Override
    public void onSuccess(LoginResult result) {
        // the progress stays up: the sign-in listener's hide dismisses the dialog both share
        view.getGoogleLoginFragment().login(SocialMediaUser.SocialNetworkId.FACEBOOK, result.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        view.hideFacebookProgress();
    }

    @Override
    public void onError(FacebookException error) {
        view.hideFacebookProgress();
    }
}
