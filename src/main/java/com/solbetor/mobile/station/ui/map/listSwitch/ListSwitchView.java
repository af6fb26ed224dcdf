package com.solbetor.mobile.station.ui.map.listSwitch;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.solbetor.mobile.station.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

import unnamed.AnalyticsSource;
import unnamed.AnimationSettings;
import unnamed.AnimatorUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u001b2\u00020\u00012\u00020\u0002:\u0001\u001bB%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\u000bH\u0016R\u001b\u0010\n\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000e\u0010\u000f\u001a\u0004\b\f\u0010\rR\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0012\u001a\u00020\u00138\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u00a8\u0006\u001c", d2 = {"Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchView;",
        "Landroid/widget/FrameLayout;", "Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchViewDelegate;",
        "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "",
        "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "analytics",
        "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAnalytics",
        "()Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "analytics$delegate", "Lkotlin/Lazy;", "listener",
        "Landroid/animation/Animator$AnimatorListener;", "presenter",
        "Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchViewPresenter;", "getPresenter",
        "()Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchViewPresenter;", "setPresenter",
        "(Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchViewPresenter;)V", "destroy", "",
        "getAnalyticsSource", "Companion", "station_release"})
public final class ListSwitchView extends FrameLayout implements ListSwitchViewDelegate {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ListSwitchView.class), "analytics", "getAnalytics()Lcom/solbetor/mobile/common/analytics/AnalyticsSource;"))};
    private final Lazy analytics$delegate = LazyKt.lazy((Function0) ListSwitchView$AnalyticsSourceFactory.instance);
    private Animator.AnimatorListener listener = (Animator.AnimatorListener) new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            ViewUtils.show(ListSwitchView.this);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    public ListSwitchViewPresenter presenter;

    @Override
    public void destroy() {
        AnimatorUtils.cancelAnimations(this);
        this.listener = null;
    }

    // Applies the default values for attrs and defStyle selected by the mask bits.
    public ListSwitchView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ListSwitchView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.component_map_list_switch_view, this, true);
        ViewInjector.inject(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListSwitchView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (AnimationSettings.areAnimationsEnabled(context)) {
                    AnimatorUtils.startAnimation(ListSwitchView.this, 600, 600, ListSwitchView.this.listener);
                }
            }
        });
    }

    public final ListSwitchViewPresenter getPresenter() {
        ListSwitchViewPresenter listSwitchViewPresenter = this.presenter;
        if (listSwitchViewPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return listSwitchViewPresenter;
    }

    public final void setPresenter(ListSwitchViewPresenter listSwitchViewPresenter) {
        Intrinsics.checkParameterIsNotNull(listSwitchViewPresenter, "<set-?>");
        this.presenter = listSwitchViewPresenter;
    }

    public ListSwitchView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ListSwitchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    private final AnalyticsSource getAnalytics() {
        Lazy lazy = this.analytics$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (AnalyticsSource) lazy.getValue();
    }

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchView$Companion;",
            "", "()V", "ANIMATION_DURATION", "", "station_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        return getAnalytics();
    }

}
