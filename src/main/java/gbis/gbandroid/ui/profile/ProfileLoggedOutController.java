/*
 * Shows the profile screen for a visitor who is not signed in, with sign-up and log-in buttons and
 * a settings item in the options menu. Each button tracks an analytics event and then starts its
 * screen for a result through the host activity with an enter-from-bottom transition; settings
 * uses a slide-up transition instead. Views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package gbis.gbandroid.ui.profile;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.authentication.login.LoginActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;
import com.solbetor.mobile.profile.settings.SettingsActivity;

import unnamed.BaseController;
import unnamed.ToolbarConfig;
import unnamed.App;
import unnamed.LoginButtonClickEvent;
import unnamed.RegisterButtonEvent;

public class ProfileLoggedOutController extends BaseController {
    private Unbinder unbinder;

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_profile_logged_out, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the profile menu after any items the superclass contributes.
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the settings item counts as handled; any other item takes the
        // superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_profile_settings:
                Intent intent = SettingsActivity.createIntent(getActivity());
                // Started through the activity, so the result goes to the activity rather than to
                // this controller.
                getActivity().startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        unbinder.unbind();
    }

    @Override
    public String getScreenName() {
        return "Member_Profile";
    }

    @Override
    public String getAnalyticsContext() {
        // The analytics context differs from the logged-in screen, while the screen name is the
        // same.
        return "Profile_Logged_Out";
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        return null;
    }

    @OnClick(R.id.signUpButton)
    public void onSignUpClick() {
        App.getInstance().getAnalytics().track(new RegisterButtonEvent(this, "Button"));
        Intent intent = RegistrationActivity.createIntent(getActivity());
        // Like log-in and settings, this uses request code 0. The transition override applies to
        // the launch just made.
        getActivity().startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @OnClick(R.id.logInButton)
    public void onLogInClick() {
        App.getInstance().getAnalytics().track(new LoginButtonClickEvent(this, "Login_Button"));
        Intent intent = LoginActivity.createIntent(getActivity());
        getActivity().startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }
}
