/*
 * Lets a presenter drive the register-to-win screen: switch between its two steps, show or hide
 * the Google and Facebook spinners, and open the email-in-use flow with a Registration.
 */
package unnamed;

import android.app.Activity;

import com.solbetor.mobile.common.entities.Registration;

/** The register-to-win screen (WinRegisterActivity) as its presenter sees it. */
public interface RegisterView {
    void close();

    ActivityContext getActivityContext();

    void showStepOne();

    void showStepTwo();

    void hideKeyboard();

    void hideFacebookProgress();

    void hideGoogleProgress();

    void showGoogleProgress();

    void showFacebookProgress();

    void openEmailInUse(Registration generalInfo);

    Activity getActivity();

    GoogleLoginFragment getGoogleLoginFragment();
}
