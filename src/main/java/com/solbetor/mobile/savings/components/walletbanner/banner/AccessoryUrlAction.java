package com.solbetor.mobile.savings.components.walletbanner.banner;

import android.widget.ImageView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click action for the accessory icon. On tap it passes $url to the owning BannerView's listener.
 */
final class AccessoryUrlAction extends Lambda implements Function0 {
    final String $url;
    final ImageView $this_apply;
    final BannerView this$0;
    final int $resourceId$inlined;
    final String $url$inlined;

    AccessoryUrlAction(String str, ImageView imageView, BannerView bannerView, int i, String str2) {
        super(0);
        this.$url = str;
        this.$this_apply = imageView;
        this.this$0 = bannerView;
        this.$resourceId$inlined = i;
        this.$url$inlined = str2;
    }

    @Override
    public Object invoke() {
        notifyListener();
        return Unit.INSTANCE;
    }

    public final void notifyListener() {
        Function1 listener = BannerView.access$getListener$p(this.this$0);
        // The view's listener may be null. In that case the tap does nothing.
        if (listener != null) {
            listener.invoke(this.$url);
        }
    }
}
