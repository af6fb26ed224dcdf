package com.solbetor.mobile.savings.components.offersheader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.savings.R;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003B%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0019\u001a\u00020\u001aH\u0007J\b\u0010\u001b\u001a\u00020\u001aH\u0016J\b\u0010\u001c\u001a\u00020\u001aH\u0016J\b\u0010\u001d\u001a\u00020\u001aH\u0016J\b\u0010\u001e\u001a\u00020\u001aH\u0016R\u001e\u0010\u000b\u001a\u00020\f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u00020\u00128\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"}, d2 = {"Lcom/solbetor/mobile/savings/components/offersheader/OffersHeaderView;", "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/savings/components/offersheader/OffersHeaderViewDelegate;", "Landroidx/lifecycle/LifecycleObserver;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "getLifecycleOwner$savings_release", "()Landroidx/lifecycle/LifecycleOwner;", "setLifecycleOwner$savings_release", "(Landroidx/lifecycle/LifecycleOwner;)V", "presenter", "Lcom/solbetor/mobile/savings/components/offersheader/OffersHeaderViewPresenter;", "getPresenter$savings_release", "()Lcom/solbetor/mobile/savings/components/offersheader/OffersHeaderViewPresenter;", "setPresenter$savings_release", "(Lcom/solbetor/mobile/savings/components/offersheader/OffersHeaderViewPresenter;)V", "viewUnbinder", "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "onDestroy", "", "setNearbySelected", "setOnlineSelected", "showChooser", "showStaticTitle", "savings_release"})
public final class OffersHeaderView extends LinearLayout implements OffersHeaderViewDelegate, LifecycleObserver {
    private HashMap viewCache;
    public LifecycleOwner lifecycleOwner;
    public OffersHeaderViewPresenter presenter;
    private ViewUnbinder viewUnbinder;

    public OffersHeaderView(Context context) {
        this(context, null, 0, 6, null);
    }

    public OffersHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public final OffersHeaderViewPresenter getPresenter$savings_release() {
        OffersHeaderViewPresenter offersHeaderViewPresenter = this.presenter;
        if (offersHeaderViewPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return offersHeaderViewPresenter;
    }

    public final void setPresenter$savings_release(OffersHeaderViewPresenter offersHeaderViewPresenter) {
        Intrinsics.checkParameterIsNotNull(offersHeaderViewPresenter, "<set-?>");
        this.presenter = offersHeaderViewPresenter;
    }

    public final LifecycleOwner getLifecycleOwner$savings_release() {
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        return owner;
    }

    public final void setLifecycleOwner$savings_release(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "<set-?>");
        this.lifecycleOwner = owner;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.viewUnbinder.unbind();
    }

    @Override
    public void showStaticTitle() {
        ViewUtils.hide((LinearLayout) findCachedViewById(R.id.multiOfferContainer));
        ViewUtils.show((TextView) findCachedViewById(R.id.offersTitleText));
    }

    @Override
    public void showChooser() {
        ViewUtils.hide((TextView) findCachedViewById(R.id.offersTitleText));
        ViewUtils.show((LinearLayout) findCachedViewById(R.id.multiOfferContainer));
    }

    @Override
    public void setNearbySelected() {
        TextView textView = (TextView) findCachedViewById(R.id.onlineOffersTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "onlineOffersTitle");
        textView.setBackground(null);
        ((TextView) findCachedViewById(R.id.onlineOffersTitle)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_primary));
        ((TextView) findCachedViewById(R.id.onlineOffersTitle)).setTypeface(null, Typeface.NORMAL);
        ((TextView) findCachedViewById(R.id.nearbyOffersTitle)).setBackgroundResource(R.drawable.underline_background);
        ((TextView) findCachedViewById(R.id.nearbyOffersTitle)).setTextColor(ContextCompat.getColor(getContext(), R.color.midnight_cruise));
        ((TextView) findCachedViewById(R.id.nearbyOffersTitle)).setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void setOnlineSelected() {
        TextView textView = (TextView) findCachedViewById(R.id.nearbyOffersTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "nearbyOffersTitle");
        textView.setBackground(null);
        ((TextView) findCachedViewById(R.id.nearbyOffersTitle)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_primary));
        ((TextView) findCachedViewById(R.id.nearbyOffersTitle)).setTypeface(null, Typeface.NORMAL);
        ((TextView) findCachedViewById(R.id.onlineOffersTitle)).setBackgroundResource(R.drawable.underline_background);
        ((TextView) findCachedViewById(R.id.onlineOffersTitle)).setTextColor(ContextCompat.getColor(getContext(), R.color.midnight_cruise));
        ((TextView) findCachedViewById(R.id.onlineOffersTitle)).setTypeface(null, Typeface.BOLD);
    }

    // Looks up child views once and keeps them by id.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public OffersHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_offers_header, this, true);
        ViewInjector.inject(this);
        this.viewUnbinder = new ViewUnbinder();
        TextView textView = (TextView) findCachedViewById(R.id.onlineOffersTitle);
        ViewUnbinder unbinder = this.viewUnbinder;
        OffersHeaderViewPresenter offersHeaderViewPresenter = this.presenter;
        if (offersHeaderViewPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setClickListener(textView, unbinder, new OnlineOffersClickedReference(offersHeaderViewPresenter));
        textView = (TextView) findCachedViewById(R.id.nearbyOffersTitle);
        unbinder = this.viewUnbinder;
        offersHeaderViewPresenter = this.presenter;
        if (offersHeaderViewPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setClickListener(textView, unbinder, new NearbyOffersClickedReference(offersHeaderViewPresenter));
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_home));
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        owner.getLifecycle().addObserver(this);
    }

    // Applies the default arguments whose bits are set in the mask.
    public OffersHeaderView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    // Bound reference to the presenter's onOnlineOffersClicked().
    private static final class OnlineOffersClickedReference extends FunctionReference implements Function0 {
        OnlineOffersClickedReference(OffersHeaderViewPresenter presenter) {
            super(0, presenter);
        }

        @Override
        public Object invoke() {
            onOnlineOffersClicked();
            return Unit.INSTANCE;
        }

        public final void onOnlineOffersClicked() {
            ((OffersHeaderViewPresenter) this.receiver).onOnlineOffersClicked();
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(OffersHeaderViewPresenter.class);
        }

        @Override
        public final String getName() {
            return "onOnlineOffersClicked";
        }

        @Override
        public final String getSignature() {
            return "onOnlineOffersClicked()V";
        }
    }

    // Bound reference to the presenter's onNearbyOffersClicked().
    private static final class NearbyOffersClickedReference extends FunctionReference implements Function0 {
        NearbyOffersClickedReference(OffersHeaderViewPresenter presenter) {
            super(0, presenter);
        }

        @Override
        public Object invoke() {
            onNearbyOffersClicked();
            return Unit.INSTANCE;
        }

        public final void onNearbyOffersClicked() {
            ((OffersHeaderViewPresenter) this.receiver).onNearbyOffersClicked();
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(OffersHeaderViewPresenter.class);
        }

        @Override
        public final String getName() {
            return "onNearbyOffersClicked";
        }

        @Override
        public final String getSignature() {
            return "onNearbyOffersClicked()V";
        }
    }
}
