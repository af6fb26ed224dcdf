package unnamed;

import android.app.Activity;

import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;

/** The answer to the older main screen's sign-up nag: "sign up" opens the sign-up screen; "not now" leaves it. */
public class NagListener {
    private final Activity activity;

    public NagListener(Activity activity, Object source) {
        this.activity = activity;
    }

    public void onSignUp() {
        activity.startActivity(RegistrationActivity.createIntent(activity));
    }
}
