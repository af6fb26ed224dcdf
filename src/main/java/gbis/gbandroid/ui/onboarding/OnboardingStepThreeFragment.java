/*
 * Shows the last onboarding page, whose bound click closes onboarding. The click finishes the
 * hosting activity and then posts a ButtonClickEvent on the app event bus. Both steps happen only
 * when the host is an OnboardingActivity, so a click does nothing in any other host or while
 * detached. The view bindings are made in onCreateView and released in onDestroyView.
 */
package gbis.gbandroid.ui.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;

import unnamed.BaseFragment2;
import unnamed.ButtonClickEvent;
import unnamed.App;

public class OnboardingStepThreeFragment extends BaseFragment2 {

    // region UI

    private Unbinder unbinder;

    // endregion


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_step_three, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick
    public void goToNextScreen() {
        if (getActivity() instanceof OnboardingActivity) {
            // finish() only schedules the activity's teardown, so the event can still be posted
            // afterwards with this fragment as its source.
            getActivity().finish();
            App.getInstance().getEventBus().post(new ButtonClickEvent(this, "Button"));
        }
    }

    @Override
    public String getScreenName() {
        return "Onboarding_PermissionPrimer";
    }
}
