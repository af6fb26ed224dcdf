/*
 * Shows the first onboarding page and moves to page index 1 when its bound click handler fires,
 * but only if the host is an OnboardingActivity. It calls sendInitialScreenView at most once per
 * logical fragment instance: a flag is set in onCreate, written to the saved-instance bundle and
 * read back on recreation, so a restored fragment (after rotation, for example) skips the call.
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

public class OnboardingStepOneFragment extends BaseFragment2 {

    // region UI

    private Unbinder unbinder;

    // endregion


    // region attrs

    private static final String KEY_HAS_SENT_INITIAL_SCREEN_VIEW = "has_sent_initial_screen_view";

    /**
     * True once sendInitialScreenView has been called; it survives recreation only through
     * KEY_HAS_SENT_INITIAL_SCREEN_VIEW in the saved state.
     */
    private boolean hasSentInitialScreenView;

    // endregion


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start has a null bundle, so the flag keeps its default false; a restore reads
        // the saved value, also falling back to false if the key is absent.
        if (savedInstanceState != null) {
            hasSentInitialScreenView = savedInstanceState.getBoolean(KEY_HAS_SENT_INITIAL_SCREEN_VIEW, false);
        }
        if (!hasSentInitialScreenView) {
            // The flag is set before the call, so it reads true even if the call throws.
            hasSentInitialScreenView = true;
            sendInitialScreenView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_step_one, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the base class sees a bundle that already holds the flag.
        outState.putBoolean(KEY_HAS_SENT_INITIAL_SCREEN_VIEW, hasSentInitialScreenView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick
    public void goToNextScreen() {
        // The check is false both when the host is some other activity and when the fragment is
        // detached, so a click does nothing in either case.
        if (getActivity() instanceof OnboardingActivity) {
            ((OnboardingActivity) getActivity()).goToPage(1);
        }
    }

    @Override
    public String getScreenName() {
        return "Onboarding_FindGas";
    }
}
