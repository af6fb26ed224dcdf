/*
 * Presents a share landing screen with a looping Lottie animation and a button that opens the
 * system share sheet with a text message. The caller passes an analytics context through
 * newIntent, onLoadArguments reads it back, and getAnalyticsContext normalises it with "App" as
 * the fallback. That normalised value picks the source reported by the landing event on first
 * creation. The button click is bound through a DisposableBag that is created in onConnectViews
 * and disposed in onDestroy.
 */
package com.solbetor.mobile.profile.settings.sharepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.solbetor.mobile.analytics.events.ShareLandingEvent;
import com.solbetor.mobile.analytics.events.ShareOpenedEvent;
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.mobile.profile.IdRes;
import com.solbetor.mobile.profile.LayoutRes;
import com.solbetor.ui.NavigationTarget;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;
import com.airbnb.lottie.LottieCompositionFactory;
import javax.inject.Inject;

import unnamed.AnalyticsDelegate;
import unnamed.DisposableBag;

public class ShareActivity extends BaseActivity implements AnalyticsContextProvider {
    @Inject AnalyticsDelegate analyticsTracker;
    @Inject NavigationTarget shareNavigator;
    private StyledAppCompatButton shareButton;
    private LottieAnimationView animationView;
    /**
     * Created in onConnectViews and disposed in onDestroy. onInitializeViews registers the click
     * binding with it, so it must exist before that call.
     */
    private DisposableBag shareHelper;
    /**
     * Stays null when no arguments arrive, and getAnalyticsContext turns that into "App".
     */
    private String analyticsContext;

    public static Intent newIntent(Context context, String analyticsContext) {
        Intent intent = new Intent(context, ShareActivity.class);
        // This key must match the one onLoadArguments reads.
        intent.putExtra("analytics_context", analyticsContext);
        return intent;
    }

    /**
     * Returns Unit so it fits the Kotlin function type that ViewUtils.bindClick takes. It tracks
     * the click first. It then hands the navigator a chooser that wraps an ACTION_SEND text/plain
     * intent carrying the share text, with no chooser title.
     */
    private Unit trackShareClicked() {
        analyticsTracker.track(new ShareOpenedEvent(this, "Button", true));
        shareNavigator.navigate(this, Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(com.solbetor.mobile.profile.R.string.share_app_text)), null));
        return Unit.INSTANCE;
    }

    /**
     * Called when the asset load finishes. A null composition is ignored, and the view keeps
     * whatever it already had.
     */
    private void applyAnimation(LottieComposition composition) {
        if (composition == null) {
            return;
        }
        animationView.setComposition(composition);
        animationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public String getAnalyticsContext() {
        // A missing value and the "analytics_context_default" marker both map to "App". Any other
        // value passes through, so newIntent(ctx, "Settings") yields "Settings".
        if (analyticsContext == null || analyticsContext.equals("analytics_context_default")) {
            return "App";
        }

        return analyticsContext;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(IdRes.appBarLayout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_share;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(IdRes.toolbar);
    }

    @Override
    protected void onConnectViews() {
        super.onConnectViews();

        shareHelper = new DisposableBag();
        shareButton = (StyledAppCompatButton) findViewById(IdRes.shareButton);
        animationView = (LottieAnimationView) findViewById(IdRes.shareAnimation);
    }

    @Override
    protected void onDestroy() {
        shareHelper.dispose();
        super.onDestroy();
    }

    @Override
    protected void onFirstCreate() {
        super.onFirstCreate();

        // Compares the normalised value. A null or default context reports source "App", and any
        // other context, such as "Settings", reports "Button".
        if (getAnalyticsContext().equals("App")) {
            analyticsTracker.track(new ShareLandingEvent(this, "App"));
        } else {
            analyticsTracker.track(new ShareLandingEvent(this, "Button"));
        }
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();

        ViewUtils.bindClick(shareButton, shareHelper, this::trackShareClicked);
        // The asset loads asynchronously, and applyAnimation installs it when the listener fires.
        // The repeat count and playback are set right away, without waiting for the load.
        LottieCompositionFactory.fromAsset(this, "ShareTransfer.json").addListener(this::applyAnimation);
        // -1 is Lottie's infinite repeat count, so the animation loops until the view goes away.
        animationView.setRepeatCount(-1);
        animationView.playAnimation();
    }

    @Override
    protected void onLoadArguments(Bundle arguments) {
        super.onLoadArguments(arguments);
        // Null arguments leave analyticsContext null, which later reads as "App".
        if (arguments != null) {
            analyticsContext = arguments.getString("analytics_context");
        }
    }

    @Override
    public String getScreenName() {
        return "Share_Landing";
    }
}
