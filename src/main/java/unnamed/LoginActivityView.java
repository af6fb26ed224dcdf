/*
 * Declares the screen LoginPresenter drives: per-route progress, errors, the keyboard, closing,
 * registration, and the activity and fragment it works through.
 */
package unnamed;

import android.app.Activity;

import com.solbetor.mobile.common.entities.Registration;

/** The older sign-in screen as its presenter drives it. */
public interface LoginActivityView {
    void closeScreen();

    ActivityContext getActivityContext();

    void dismissKeyboard();

    void showProgress();

    void hideProgress();

    void showGoogleProgress();

    void showFacebookProgress();

    void showError(String message);

    Activity getActivity();

    void openEmailInUse(Registration registration);

    void openRegistration(Registration registration);

    /**
     * LoginPresenter starts Google sign-in here and also passes Facebook's token through it.
     */
    GoogleLoginFragment getGoogleLoginFragment();
}
