/*
 * Builds the wallet banner card view. It inflates its layout, binds, and registers itself on a
 * lifecycle owner; at ON_CREATE it gives the items view the url listener and the banner's items.
 * It also implements BannerDelegate, so BannerPresenter drives the icon, promo graphic, tap url,
 * padding and colors through its methods. Click actions for the card and the accessory are
 * registered with one ViewUnbinder, which onDestroy unbinds. Child views are looked up through an
 * id-keyed cache.
 */
package com.solbetor.mobile.savings.components.walletbanner.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.savings.R.dimen;
import com.solbetor.mobile.savings.R.drawable;
import com.solbetor.mobile.savings.R.id;
import com.solbetor.mobile.savings.R.layout;
import com.solbetor.mobile.savings.components.walletbanner.items.WalletBannerItemsView;

import io.solbetor.webservices.model.WalletBanner;

import java.util.HashMap;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ViewBinder;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@SuppressLint({"ViewConstructor"})
public final class BannerView extends FrameLayout implements LifecycleObserver, BannerDelegate {
    // Kept for onCreate, which reads the banner's items from it.
    private final WalletBanner banner;
    // Pixel offset of the defaultPadding dimension. It is the base for both the uniform and the
    // promo padding.
    private final int defaultPadding;
    // Must be non-null by the time the constructor reaches its lifecycle registration. The getter
    // throws if it is still unset.
    public LifecycleOwner lifecycleOwner;
    // May be null. Both click actions check it before invoking it with a url, and onCreate hands
    // it to the items view as is.
    private final Function1<String, Unit> listener;
    public BannerPresenter presenter;
    // A single drawable instance, set as the card foreground by showTapUrl. showAccessory resolves
    // a new one on each call instead of sharing this one.
    private final Drawable selectableItemDrawable;
    // Created lazily on the first lookup.
    private HashMap viewIdCache;
    // Collects the click actions from showTapUrl and showAccessory so that onDestroy can release
    // them together.
    private ViewUnbinder viewUnbinder = new ViewUnbinder();

    // Static accessor that lets AccessoryUrlAction and the local TapUrlAction read the private
    // listener.
    public static final Function1 access$getListener$p(BannerView view) {
        return view.listener;
    }

    public final WalletBanner getBanner() {
        return this.banner;
    }

    public BannerView(Context context, WalletBanner walletBanner, Function1<? super String, Unit> listener) {
        super(context, null, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(walletBanner, "banner");
        this.banner = walletBanner;
        // The cast is unchecked at runtime; the shown callers only pass String urls to the
        // listener.
        this.listener = (Function1<String, Unit>) listener;
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resourceId holds the resolved drawable resource. That drawable is
        // the foreground for the card; the accessory gets its own instance.
        context.getTheme().resolveAttribute(16843534, typedValue, true);
        this.selectableItemDrawable = ContextCompat.getDrawable(context, typedValue.resourceId);
        this.defaultPadding = context.getResources().getDimensionPixelOffset(dimen.defaultPadding);
        // With attachToRoot true, the inflated children go directly under this FrameLayout, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(layout.view_banner_item, this, true);
        ViewBinder.bind(this);
        // lifecycleOwner must already be set once ViewBinder.bind returns; otherwise the
        // uninitialized-property exception is thrown and the view is never registered.
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        // Registering here makes the generated BannerView_LifecycleAdapter call onCreate and
        // onDestroy.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public final BannerPresenter getPresenter$savings_release() {
        BannerPresenter bannerPresenter = this.presenter;
        if (bannerPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return bannerPresenter;
    }

    public final void setPresenter$savings_release(BannerPresenter bannerPresenter) {
        Intrinsics.checkParameterIsNotNull(bannerPresenter, "<set-?>");
        this.presenter = bannerPresenter;
    }

    public final LifecycleOwner getLifecycleOwner$savings_release() {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        return lifecycleOwner;
    }

    public final void setLifecycleOwner$savings_release(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "<set-?>");
        this.lifecycleOwner = lifecycleOwner;
    }

    // At ON_CREATE, gives the items view the same url listener that the card and accessory use,
    // then the banner's items.
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        ((WalletBannerItemsView) _$_findCachedViewById(id.walletBannerItemsView)).setUrlListener(this.listener);
        ((WalletBannerItemsView) _$_findCachedViewById(id.walletBannerItemsView)).setWalletBannerItems(this.banner.getItems());
    }

    // Unbinding at ON_DESTROY releases the click actions that showTapUrl and showAccessory
    // registered through viewUnbinder.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.viewUnbinder.unbind();
    }

    @Override
    public void showHelpIcon(String str) {
        // With a null url, the help icon is shown but not made clickable.
        showAccessory(drawable.savings_accessory_help, str);
    }

    @Override
    public void showWarningIcon(String str) {
        showAccessory(drawable.accessory_warning, str);
    }

    @Override
    public void hideAccessory() {
        ViewUtils.hide((ImageView) _$_findCachedViewById(id.accessoryImage));
    }

    @Override
    public void showTapUrl(String str) {
        // Makes the card the single click target. The inner layout and items view are set
        // non-clickable and non-focusable, so touches pass through to the card, whose click action
        // sends the url to the listener.
        Intrinsics.checkParameterIsNotNull(str, "url");
        CardView cardView = (CardView) _$_findCachedViewById(id.cardView);
        Intrinsics.checkExpressionValueIsNotNull(cardView, "cardView");
        // Uses the shared drawable resolved in the constructor as the card's foreground.
        cardView.setForeground(this.selectableItemDrawable);
        ViewUtils.show((ImageView) _$_findCachedViewById(id.chevronImage));
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(id.cardLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "cardLayout");
        constraintLayout.setClickable(false);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) _$_findCachedViewById(id.cardLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "cardLayout");
        constraintLayout2.setFocusable(false);
        WalletBannerItemsView walletBannerItemsView = (WalletBannerItemsView) _$_findCachedViewById(id.walletBannerItemsView);
        Intrinsics.checkExpressionValueIsNotNull(walletBannerItemsView, "walletBannerItemsView");
        walletBannerItemsView.setClickable(false);
        WalletBannerItemsView walletBannerItemsView2 = (WalletBannerItemsView) _$_findCachedViewById(id.walletBannerItemsView);
        Intrinsics.checkExpressionValueIsNotNull(walletBannerItemsView2, "walletBannerItemsView");
        walletBannerItemsView2.setFocusable(false);

        // Passes the tap url to the listener when the card is clicked
        final class TapUrlAction extends Lambda implements Function0 {
            final String $url;

            TapUrlAction(String url) {
                // Arity zero, matching Function0.
                super(0);
                $url = url;
            }

            @Override
            public Object invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }

            /**
             * Reads the listener through the enclosing view's static accessor. A null listener
             * makes a tap do nothing.
             */
            public final void notifyListener() {
                Function1 listener = BannerView.access$getListener$p(BannerView.this);
                if (listener != null) {
                    listener.invoke($url);
                }
            }
        }
        // Registering with viewUnbinder ties this action's release to onDestroy.
        ViewUtils.setClickAction((CardView) _$_findCachedViewById(id.cardView), this.viewUnbinder, new TapUrlAction(str));
    }

    @Override
    public void showPromoGraphic() {
        // Doubles the top and bottom padding. With defaultPadding 12px, the card layout gets 12,
        // 24, 12, 24 as left, top, right, bottom.
        ViewUtils.show((ImageView) _$_findCachedViewById(id.promoImage));
        ((ConstraintLayout) _$_findCachedViewById(id.cardLayout)).setPadding(this.defaultPadding, this.defaultPadding * 2, this.defaultPadding, this.defaultPadding * 2);
    }

    @Override
    public void hidePromoGraphic() {
        // Restores uniform padding on all four sides, undoing the doubled vertical padding from
        // showPromoGraphic.
        ViewUtils.hide((ImageView) _$_findCachedViewById(id.promoImage));
        ((ConstraintLayout) _$_findCachedViewById(id.cardLayout)).setPadding(this.defaultPadding, this.defaultPadding, this.defaultPadding, this.defaultPadding);
    }

    @Override
    public void updateBackgroundColor(int i) {
        ((CardView) _$_findCachedViewById(id.cardView)).setCardBackgroundColor(i);
    }

    // The foreground color goes to the items view, not to the card itself.
    @Override
    public void updateTextColor(int i) {
        ((WalletBannerItemsView) _$_findCachedViewById(id.walletBannerItemsView)).setForegroundColor(i);
    }

    // Shows the accessory with drawable resource i. A click action is attached only when str is
    // non-null.
    private final void showAccessory(int i, String str) {
        ImageView view = (ImageView) _$_findCachedViewById(id.accessoryImage);
        ViewUtils.show(view);
        view.setImageResource(i);
        // View.setForeground is available only from API 23, so earlier devices get no foreground
        // on the accessory. Each call resolves the same theme attribute as the constructor and
        // loads a new drawable instance.
        if (Build.VERSION.SDK_INT >= 23) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(16843534, typedValue, true);
            view.setForeground(ContextCompat.getDrawable(getContext(), typedValue.resourceId));
        }
        if (str != null) {
            // The url is passed in twice; AccessoryUrlAction sends only its first url argument to
            // the listener.
            ViewUtils.setClickAction(view, this.viewUnbinder, new AccessoryUrlAction(str, view, this, i, str));
        }
    }

    // Looks up a view by id, caching the result
    public View _$_findCachedViewById(int i) {
        // A miss is cached even when findViewById returns null. A cached null looks the same as a
        // miss, so the lookup repeats on the next call.
        if (this.viewIdCache == null) {
            this.viewIdCache = new HashMap();
        }
        View view = (View) this.viewIdCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // findViewById searches this view and the children inflated into it.
        view = findViewById(i);
        this.viewIdCache.put(Integer.valueOf(i), view);
        return view;
    }
}
