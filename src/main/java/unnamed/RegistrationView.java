/*
 * RegistrationPresenter drives the sign-up screen through this interface. Its own input checks use
 * the no-argument error methods. The members service's refusals use the ones that take a String.
 */
package unnamed;

import android.app.Activity;

import com.solbetor.mobile.common.entities.Registration;

/** The older sign-up screen (two steps: email and password, then member name, country and postal code) as its presenter drives it. */
public interface RegistrationView {
    /**
     * The presenter calls this after a successful login, and on back unless it is on step two of
     * an email sign-up.
     */
    void closeScreen();

    ActivityContext getActivityContext();

    void showStepOne();

    void showStepTwo();

    void hideKeyboard();

    void showEmailError();

    void showPasswordError();

    /**
     * Gets either the presenter's own invalid-email text or the email message the service
     * returned.
     */
    void showStepTwoEmailError(String message);

    void showUsernameError(String message);

    void showZipError(String message);

    void showNicknameError();

    void showZipInvalidError();

    void clearErrors();

    void showValidationProgress();

    void hideValidationProgress();

    void showRegistrationProgress();

    void hideRegistrationProgress();

    /**
     * The presenter calls this when a Facebook login is cancelled or fails.
     */
    void hideSocialProgress();

    void showGoogleProgress();

    void showFacebookProgress();

    void openEmailInUse(Registration registration);

    void openEmailInUseWithEmail();

    void showError(String message);

    void showGenericError();

    String getPassword();

    GoogleLoginFragment getGoogleLoginFragment();

    Activity getActivity();
}
