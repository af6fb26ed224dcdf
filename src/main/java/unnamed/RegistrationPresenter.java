package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.SocialMediaUser;
import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError;
import com.solbetor.mobile.common.events.AuthenticationEvent;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberRegisterQuery;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.utils.VerifyFields;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The older sign-up screen's logic. Step one takes an email and a password of 4 to 15 characters;
 * step two a member name of 4 to 15 characters and a postal code of the country picked (US zip,
 * Canadian "A1A 1A1", any other not empty), then registers at the members service: the new member
 * is signed in and the screen closes, the fields the service refuses show its messages. A social
 * account of no member starts on step two with its details.
 */
public class RegistrationPresenter implements FacebookCallback<LoginResult> {
    private static final String STATE_REGISTRATION = "RegistrationPresenter.registration";
    private static final String STATE_STEP_TWO = "RegistrationPresenter.stepTwo";
    private final RegistrationView view;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Registration registration;
    private boolean stepTwo;
    private int source;
    private Disposable request;

    public RegistrationPresenter(RegistrationView view) {
        this.view = view;
    }

    public void initialize(Bundle savedState) {
        if (savedState == null) return;
        if (savedState.containsKey(STATE_REGISTRATION)) registration = savedState.getParcelable(STATE_REGISTRATION);
        if (savedState.getBoolean(STATE_STEP_TWO) && registration != null) showStepTwo();
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(STATE_REGISTRATION, registration);
        outState.putBoolean(STATE_STEP_TWO, stepTwo);
    }

    public void attachView() {
    }

    /** A registration still running when the screen goes is dropped. */
    public void detachView() {
        if (request != null) request.dispose();
        request = null;
    }

    public Registration getRegistration() {
        return registration;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    /** Where the sign-up was asked for (the caller's code). */
    public void setSource(int source) {
        this.source = source;
    }

    public void onSignUpClicked(String email, String password) {
        view.clearErrors();
        boolean emailValid = EmailUtils.isValid(email);
        boolean passwordValid = isLengthValid(password);
        if (!emailValid) view.showEmailError();
        if (!passwordValid) view.showPasswordError();
        if (emailValid && passwordValid) {
            registration = new Registration();
            registration.setEmail(email.trim());
            registration.setPassword(password);
            view.hideKeyboard();
            showStepTwo();
        }
    }

    private void showStepTwo() {
        stepTwo = true;
        view.showStepTwo();
    }

    public void onDoneClicked(String email, String memberId, String postalCode, String country, int countryPosition, boolean priceHikeOptIn) {
        view.clearErrors();
        boolean valid = true;
        if (!isLengthValid(memberId)) {
            view.showNicknameError();
            valid = false;
        }
        if (!isPostalCodeValid(postalCode, countryPosition)) {
            view.showZipInvalidError();
            valid = false;
        }
        if (!EmailUtils.isValid(email)) {
            view.showStepTwoEmailError(view.getActivity().getString(R.string.messageError_emailInvalid));
            valid = false;
        }
        if (!valid) return;
        registration.setEmail(email.trim());
        registration.setMemberId(memberId.trim());
        registration.setPostalCode(postalCode.trim());
        registration.setCountry(country);
        registration.setEmailOptIn(priceHikeOptIn);
        view.hideKeyboard();
        view.showRegistrationProgress();
        detachView();
        request = Single.fromCallable(() -> new MemberRegisterQuery(GBApplication.getInstance().getLastKnownLocation(), registration).getResponseObject())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(this::onRegistered, error -> {
                    view.hideRegistrationProgress();
                    view.showGenericError();
                });
    }

    private void onRegistered(ResponseMessage<MemberRegisterQuery.ResponsePayload> response) {
        view.hideRegistrationProgress();
        MemberRegisterQuery.ResponsePayload payload = response.getPayload();
        WsRegistrationError errors = payload == null ? null : payload.errors;
        if (response.getResponseCode() == ResponseMessage.RESPONSE_CODE_SUCCESS && payload != null && payload.member != null) {
            GBApplication.getInstance().getDataManager().setMember(payload.member);
            onLoginSuccess();
        } else if (errors != null && errors.hasErrors()) {
            if (errors.getMemberIdError() != null) view.showUsernameError(errors.getMemberIdError());
            if (errors.getPostalCodeError() != null) view.showZipError(errors.getPostalCodeError());
            if (errors.getEmailError() != null) view.showStepTwoEmailError(errors.getEmailError());
        } else if (response.getResponseMessage() != null) {
            view.showError(response.getResponseMessage());
        } else {
            view.showGenericError();
        }
    }

    /** The older app's rule for passwords and member names: 4 to 15 characters. */
    static boolean isLengthValid(String text) {
        return text != null && text.length() > 3 && text.length() <= 15;
    }

    /** The country list's first entry is the US (zip), the second Canada (postal code); others need any code. */
    static boolean isPostalCodeValid(String postalCode, int countryPosition) {
        if (postalCode == null || postalCode.trim().isEmpty()) return false;
        if (countryPosition == 0) return VerifyFields.checkZip(postalCode.trim());
        if (countryPosition == 1) return !VerifyFields.checkPostalCode(postalCode).isEmpty();
        return true;
    }

    /** Back on step two of an email sign-up goes to step one; otherwise the screen closes. */
    public void onBackPressed() {
        if (stepTwo && registration != null && registration.getSocialNetworkId() == 0) {
            stepTwo = false;
            view.showStepOne();
        } else {
            view.closeScreen();
        }
    }

    public void onAlreadyUserClicked() {
        App.getInstance().getAnalytics().trackClick(view.getActivityContext(), "Already_User_Button");
    }

    public void loginWithGoogle() {
        view.showGoogleProgress();
        view.getGoogleLoginFragment().signIn();
    }

    public void loginWithFacebook() {
        view.showFacebookProgress();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(view.getActivity(), Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** A member signed in (registered, or by a social network): the app hears of it and the screen closes. */
    public void onLoginSuccess() {
        EventBus.getDefault().post(new AuthenticationEvent(3));
        view.closeScreen();
    }

    @Override
    public void onSuccess(LoginResult result) {
        view.getGoogleLoginFragment().login(SocialMediaUser.SocialNetworkId.FACEBOOK, result.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        view.hideSocialProgress();
    }

    @Override
    public void onError(FacebookException error) {
        view.hideSocialProgress();
        view.showError(view.getActivity().getString(R.string.label_errorLoginFacebook));
    }
}
