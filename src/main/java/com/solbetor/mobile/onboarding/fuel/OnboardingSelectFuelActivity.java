/*
 * Shows the onboarding fuel choice screen and is the view side for OnboardingSelectFuelPresenter.
 * The presenter calls the delegate methods here to add fuel buttons, toggle the change-selection
 * text and continue button, set the result, and open sign-in or the location primer. User input
 * flows back the other way: a continue click and the location primer's result are both passed to
 * the presenter. Every animator started here goes into one shared list so onDestroy can cancel it,
 * and view lookups go through a per-activity id cache.
 */
package com.solbetor.mobile.onboarding.fuel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.onboarding.R;
import com.solbetor.mobile.onboarding.fuel.button.SelectFuelButtonView;
import com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import com.solbetor.mobile.common.utils.DisplayUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class OnboardingSelectFuelActivity extends BaseActivity implements OnboardingSelectFuelDelegate {
    /**
     * Holds createIntent, which builds an explicit Intent for this activity from any non-null
     * Context.
     */
    public static final Companion companion = new Companion();
    /**
     * These three fields must be set before use. Each access path throws
     * UninitializedPropertyAccessException while its field is still null.
     */
    public DisplayUtils displayUtils;
    public IntentDelegate intentDelegate;
    public OnboardingSelectFuelPresenter presenter;
    /**
     * Created on the first lookup. It maps a view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Holds every animator started by addFuelType and showChangeSelectionText, so they can all be
     * cancelled together.
     */
    private final List<ValueAnimator> animators = new ArrayList();

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, OnboardingSelectFuelActivity.class);
        }
    }

    public final OnboardingSelectFuelPresenter getPresenter() {
        OnboardingSelectFuelPresenter onboardingSelectFuelPresenter = this.presenter;
        if (onboardingSelectFuelPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return onboardingSelectFuelPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A continue click runs ContinueAction, which calls the presenter's onContinueClick.
        ViewUtils.setOnClick((AppCompatButton) findCachedView(R.id.continueButton), null, new ContinueAction());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops delayed or running animations from acting on the views of a destroyed
        // activity.
        for (ValueAnimator animator : this.animators) {
            animator.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 535 is the request code used by startOnboardingLocationPrimer. Only RESULT_PROCEEDED counts
        // as completed. Any other result, including a cancel, is treated as skipped.
        if (requestCode == 535) {
            if (resultCode != OnboardingLocationPrimerActivity.RESULT_PROCEEDED) {
                OnboardingSelectFuelPresenter onboardingSelectFuelPresenter = this.presenter;
                if (onboardingSelectFuelPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                onboardingSelectFuelPresenter.onLocationPrimerSkipped();
                return;
            }
            OnboardingSelectFuelPresenter onboardingSelectFuelPresenter = this.presenter;
            if (onboardingSelectFuelPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            onboardingSelectFuelPresenter.onLocationPrimerCompleted();
        }
    }

    @Override
    public void addFuelType(String name, int id, boolean shouldAnimate, int animationCyclesToDelay) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Context context = this;
        // Buttons have a fixed width from resources, wrap their content height and are centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.fuel_button_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fuel_button_bottom_margin);
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.buttonsLayout);
        View selectFuelButtonView = new SelectFuelButtonView(context, null, 0, id, name, 6, null);
        linearLayout.addView(selectFuelButtonView, layoutParams);
        // Without animation, the button simply appears at its place in the list.
        if (shouldAnimate) {
            DisplayUtils displayUtils = this.displayUtils;
            if (displayUtils == null) {
                Intrinsics.throwUninitializedPropertyAccessException("displayUtils");
            }
            // The button starts one full screen height below its slot, then slides up to
            // translation 0.
            float screenHeight = displayUtils.getScreenHeight(context);
            selectFuelButtonView.setTranslationY(screenHeight);
            ObjectAnimator animator = ObjectAnimator.ofFloat(selectFuelButtonView, "translationY", new float[]{screenHeight, 0.0f});
            // Each delay cycle adds 100 ms after a 500 ms base. For example, cycles 0, 1 and 2
            // start at 500, 600 and 700 ms, so the buttons arrive one after another, each sliding
            // for 100 ms.
            animator.setStartDelay(500 + (((long) animationCyclesToDelay) * 100));
            animator.setDuration(100);
            List list = this.animators;
            Intrinsics.checkExpressionValueIsNotNull(animator, "this");
            list.add(animator);
            animator.start();
        }
    }

    @Override
    public void startSignInActivity() {
        IntentDelegate intentDelegate = this.intentDelegate;
        if (intentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
        }
        // This is a plain start with no request code, so no result comes back from sign-in.
        startActivity(intentDelegate.createSignInIntent(this));
    }

    @Override
    public void startOnboardingLocationPrimer() {
        IntentDelegate intentDelegate = this.intentDelegate;
        if (intentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
        }
        // Request code 535 is the one onActivityResult checks to route the primer's outcome to the
        // presenter.
        startActivityForResult(intentDelegate.createLocationPrimerIntent(this, null, null, false, true), 535);
    }

    @Override
    public void showChangeSelectionText(Integer animationCyclesToDelay) {
        // A null or zero delay shows the text at once at full opacity, with no animator.
        if (animationCyclesToDelay == null || animationCyclesToDelay.intValue() == 0) {
            ViewUtils.show((TextView) findCachedView(R.id.changeSelectionText));
            TextView changeSelectionText = (TextView) findCachedView(R.id.changeSelectionText);
            Intrinsics.checkExpressionValueIsNotNull(changeSelectionText, "changeSelectionText");
            changeSelectionText.setAlpha(1.0f);
            return;
        }
        TextView changeSelectionText = (TextView) findCachedView(R.id.changeSelectionText);
        Intrinsics.checkExpressionValueIsNotNull(changeSelectionText, "changeSelectionText");
        // Alpha is set to 0 before the view is made visible, so the text stays unseen until its
        // fade starts.
        changeSelectionText.setAlpha(0.0f);
        ViewUtils.show((TextView) findCachedView(R.id.changeSelectionText));
        ObjectAnimator animator = ObjectAnimator.ofFloat((TextView) findCachedView(R.id.changeSelectionText), "alpha", new float[]{0.0f, 1.0f});
        // With 2 cycles, for example, the fade starts after 400 + 200 = 600 ms and lasts 800 ms.
        animator.setStartDelay(400 + (((long) animationCyclesToDelay.intValue()) * 100));
        animator.setDuration(800);
        List list = this.animators;
        Intrinsics.checkExpressionValueIsNotNull(animator, "this");
        list.add(animator);
        animator.start();
    }

    @Override
    public void setSuccessResult() {
        // Reports RESULT_OK to whichever activity started this one for a result.
        setResult(RESULT_OK);
    }

    @Override
    public void hideChangeSelectionText() {
        ViewUtils.hide((TextView) findCachedView(R.id.changeSelectionText));
    }

    @Override
    public void showContinueButton() {
        ViewUtils.show((AppCompatButton) findCachedView(R.id.continueButton));
    }

    @Override
    public void hideContinueButton() {
        ViewUtils.hide((AppCompatButton) findCachedView(R.id.continueButton));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_select_fuel;
    }

    /**
     * On a hit, the cached view is returned. On a miss, findViewById is called and its result is
     * stored. A null result is stored too, but because a null from the map counts as a miss, that
     * id is looked up again on every later call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    public String getAnalyticsContext() {
        return "Onboarding";
    }

    @Override
    public String getScreenName() {
        return "Onboarding_Select_Fuel";
    }

    @Override
    protected Toolbar getToolbar() {
        // This screen supplies neither a toolbar nor an app bar.
        return null;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    protected boolean getIsUsingLightStatusBar() {
        return true;
    }

    /**
     * A zero-argument Kotlin function used as the click callback. The arity 0 passed to super
     * matches Function0.
     */
    final class ContinueAction extends Lambda<Unit> implements Function0<Unit> {
        ContinueAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            onContinueClicked();
            // Returns Unit.INSTANCE because Function0<Unit> requires a Unit result.
            return Unit.INSTANCE;
        }

        public final void onContinueClicked() {
            OnboardingSelectFuelActivity.this.getPresenter().onContinueClick();
        }
    }
}
