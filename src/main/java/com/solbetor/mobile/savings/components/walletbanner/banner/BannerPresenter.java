/*
 * Applies a WalletBanner model to a BannerDelegate view once the lifecycle owner reaches
 * ON_CREATE. The constructor null-checks every argument and registers the presenter as an
 * observer. The generated BannerPresenter_LifecycleAdapter then calls onCreate, which runs
 * updateUI. updateUI first resets the accessory, then sets the icon, promo graphic, tap url and
 * colors from the banner's fields.
 */
package com.solbetor.mobile.savings.components.walletbanner.banner;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.di.WalletUtilsDelegate;

import io.solbetor.webservices.model.BannerStyleType;
import io.solbetor.webservices.model.WalletBanner;
import io.solbetor.webservices.model.WalletBannerItemAccessory;

import unnamed.AnalyticsSource;
import unnamed.GbAnalyticsDelegate;
import kotlin.jvm.internal.Intrinsics;

public final class BannerPresenter implements LifecycleObserver {
    private final GbAnalyticsDelegate analyticsDelegate;
    private final AnalyticsSource analyticsSource;
    private final BannerDelegate viewDelegate;
    private final WalletBanner walletBanner;
    private final WalletUtilsDelegate walletUtilsDelegate;

    public BannerPresenter(BannerDelegate viewDelegate, WalletBanner walletBanner, GbAnalyticsDelegate analyticsDelegate, AnalyticsSource analyticsSource, WalletUtilsDelegate walletUtilsDelegate, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkParameterIsNotNull(viewDelegate, "viewDelegate");
        Intrinsics.checkParameterIsNotNull(walletBanner, "walletBanner");
        Intrinsics.checkParameterIsNotNull(analyticsDelegate, "analyticsDelegate");
        Intrinsics.checkParameterIsNotNull(analyticsSource, "analyticsSource");
        Intrinsics.checkParameterIsNotNull(walletUtilsDelegate, "walletUtilsDelegate");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        this.viewDelegate = viewDelegate;
        this.walletBanner = walletBanner;
        this.analyticsDelegate = analyticsDelegate;
        this.analyticsSource = analyticsSource;
        this.walletUtilsDelegate = walletUtilsDelegate;
        // If the owner is already created or later, androidx.lifecycle replays ON_CREATE to a
        // newly added observer, so updateUI still runs.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        updateUI();
    }

    private final void updateUI() {
        // Hiding first means a banner with no accessory, or with a type other than QUESTION or
        // WARNING, ends up with the accessory hidden. A matched type shows it again.
        this.viewDelegate.hideAccessory();
        WalletBannerItemAccessory accessory = this.walletBanner.getAccessory();
        if (accessory != null) {
            // The accessory url may be null, and the view then shows the icon without attaching a
            // click action.
            switch (accessory.getType()) {
                case QUESTION:
                    this.viewDelegate.showHelpIcon(accessory.getUrl());
                    break;
                case WARNING:
                    this.viewDelegate.showWarningIcon(accessory.getUrl());
                    break;
            }
        }
        // Any style other than PROMO, including null, hides the graphic and keeps uniform padding.
        if (this.walletBanner.getStyle() == BannerStyleType.PROMO) {
            this.viewDelegate.showPromoGraphic();
        } else {
            this.viewDelegate.hidePromoGraphic();
        }
        String tapUrl = this.walletBanner.getTapUrl();
        // Without a tap url the card is left as it is: no foreground, chevron or card click action
        // is set.
        if (tapUrl != null) {
            this.viewDelegate.showTapUrl(tapUrl);
        }
        // Both colors are applied last and for every banner, whatever its accessory, style or tap
        // url.
        this.viewDelegate.updateBackgroundColor(this.walletBanner.getBackgroundColor());
        this.viewDelegate.updateTextColor(this.walletBanner.getForegroundColor());
    }
}
