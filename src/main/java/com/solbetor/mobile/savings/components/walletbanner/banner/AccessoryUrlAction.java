/*
 * Wraps a banner accessory's url as a zero-argument Kotlin function, which
 * BannerView.showAccessory hands to ViewUtils.setClickAction. Invoking it reads the owning view's
 * listener through BannerView's static accessor and passes url to it. If the listener is null, it
 * does nothing.
 */
package com.solbetor.mobile.savings.components.walletbanner.banner;

import android.widget.ImageView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click action for the accessory icon. On tap it passes url to the owning BannerView's listener.
 */
final class AccessoryUrlAction extends Lambda implements Function0 {
    final String url;
    final ImageView accessoryView;
    final BannerView bannerView;
    final int resourceId;
    final String inlinedUrl;

    /**
     * super(0) gives the lambda an arity of zero, which matches Function0 and its no-argument
     * invoke.
     */
    AccessoryUrlAction(String url, ImageView accessoryView, BannerView bannerView, int resourceId, String inlinedUrl) {
        super(0);
        this.url = url;
        this.accessoryView = accessoryView;
        this.bannerView = bannerView;
        this.resourceId = resourceId;
        this.inlinedUrl = inlinedUrl;
    }

    @Override
    public Object invoke() {
        notifyListener();
        return Unit.INSTANCE;
    }

    public final void notifyListener() {
        // The listener field on BannerView is private, so it is read through the static
        // access$getListener$p accessor each time the icon is tapped.
        Function1 listener = BannerView.access$getListener$p(this.bannerView);
        if (listener != null) {
            listener.invoke(this.url);
        }
    }
}
