package com.solbetor.mobile.station.ui.map.ribbon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solbetor.mobile.station.R;

import java.util.HashMap;

import kotlin.Metadata;

import unnamed.AnalyticsSource;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SimpleAnimationListener;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = {1, 1, 15}, d2 = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\0 \"2\u00020\u00012\u00020\u00022\u00020\u0003:\u0001\"B%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0014\u001a\u00020\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u0003H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u0018\u001a\u00020\u0019H\u0016J\u0018\u0010\u001a\u001a\u00020\u00192\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001cH\u0002J\u0010\u0010\u001e\u001a\u00020\u00192\u0006\u0010\u001f\u001a\u00020 H\u0016J\u0010\u0010!\u001a\u00020\u00192\u0006\u0010\u001f\u001a\u00020 H\u0016R\u001e\u0010\u000b\u001a\u00020\f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006#", c = {"Lcom/solbetor/mobile/station/ui/map/ribbon/RibbonSwitchView;", "Landroid/widget/FrameLayout;", "Lcom/solbetor/mobile/station/ui/map/ribbon/RibbonSwitchViewDelegate;", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "presenter", "Lcom/solbetor/mobile/station/ui/map/ribbon/RibbonSwitchViewPresenter;", "getPresenter", "()Lcom/solbetor/mobile/station/ui/map/ribbon/RibbonSwitchViewPresenter;", "setPresenter", "(Lcom/solbetor/mobile/station/ui/map/ribbon/RibbonSwitchViewPresenter;)V", "scaleInAnimation", "Landroid/view/animation/ScaleAnimation;", "scaleOutAnimation", "getAnalyticsContext", "", "getAnalyticsSource", "getScreenName", "onDestroy", "", "scaleOutAndInViews", "scaleOutView", "Landroid/widget/ImageView;", "scaleInView", "showTurnOffFilterIcon", "shouldAnimate", "", "showTurnOnFilterIcon", "Companion", "station_release"})
public final class RibbonSwitchView extends FrameLayout implements AnalyticsSource, RibbonSwitchViewDelegate {
    public static final Companion Companion = new Companion(null);
    public RibbonSwitchViewPresenter presenter;
    private HashMap viewCache;
    private final ScaleAnimation scaleInAnimation;
    private final ScaleAnimation scaleOutAnimation;

    @Metadata(d1 = {1, 1, 15}, d2 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", c = {"Lcom/solbetor/mobile/station/ui/map/ribbon/RibbonSwitchView$Companion;", "", "()V", "DURATION", "", "station_release"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Fills in the default attrs and defStyle for the arguments flagged in defaultsMask.
    public RibbonSwitchView(Context context, AttributeSet attrs, int defStyle, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
    }

    public RibbonSwitchView(Context context) {
        this(context, null, 0, 6, null);
    }

    public RibbonSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public RibbonSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        long duration = 300;
        this.scaleOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        this.scaleOutAnimation.setDuration(duration);
        this.scaleInAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        this.scaleInAnimation.setDuration(duration);
        LayoutInflater.from(context).inflate(R.layout.component_map_ribbon_switch_view, this, true);
        ViewInjector.inject((View) this);
    }

    public final RibbonSwitchViewPresenter getPresenter() {
        RibbonSwitchViewPresenter ribbonSwitchViewPresenter = this.presenter;
        if (ribbonSwitchViewPresenter == null) {
            Intrinsics.b("presenter");
        }
        return ribbonSwitchViewPresenter;
    }

    public final void setPresenter(RibbonSwitchViewPresenter ribbonSwitchViewPresenter) {
        Intrinsics.b(ribbonSwitchViewPresenter, "<set-?>");
        this.presenter = ribbonSwitchViewPresenter;
    }

    @Override
    public void showTurnOnFilterIcon(boolean shouldAnimate) {
        if (shouldAnimate) {
            ImageView imageView = (ImageView) findCachedView(R.id.mapRibbonTurnOnSwitch);
            Intrinsics.a(imageView, "mapRibbonTurnOnSwitch");
            ImageView imageView2 = (ImageView) findCachedView(R.id.mapRibbonTurnOffSwitch);
            Intrinsics.a(imageView2, "mapRibbonTurnOffSwitch");
            scaleOutAndInViews(imageView, imageView2);
            return;
        }
        ViewUtils.show((ImageView) findCachedView(R.id.mapRibbonTurnOffSwitch));
        ViewUtils.hide((ImageView) findCachedView(R.id.mapRibbonTurnOnSwitch));
    }

    @Override
    public void showTurnOffFilterIcon(boolean shouldAnimate) {
        if (shouldAnimate) {
            ImageView imageView = (ImageView) findCachedView(R.id.mapRibbonTurnOffSwitch);
            Intrinsics.a(imageView, "mapRibbonTurnOffSwitch");
            ImageView imageView2 = (ImageView) findCachedView(R.id.mapRibbonTurnOnSwitch);
            Intrinsics.a(imageView2, "mapRibbonTurnOnSwitch");
            scaleOutAndInViews(imageView, imageView2);
            return;
        }
        ViewUtils.show((ImageView) findCachedView(R.id.mapRibbonTurnOnSwitch));
        ViewUtils.hide((ImageView) findCachedView(R.id.mapRibbonTurnOffSwitch));
    }

    private final void scaleOutAndInViews(ImageView scaleOutView, ImageView scaleInView) {
        this.scaleOutAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationFinished(Animation animation) {
                ViewUtils.hide(scaleOutView);
                ViewUtils.show(scaleInView);
                scaleInView.startAnimation(scaleInAnimation);
            }
        });
        scaleOutView.startAnimation(this.scaleOutAnimation);
    }

    @Override
    public void onDestroy() {
        this.scaleOutAnimation.cancel();
        this.scaleInAnimation.cancel();
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        return this;
    }

    // Looks up a child view by id, caching the result.
    public View findCachedView(int id) {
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

    @Override
    public String getAnalyticsContext() {
        return "Map";
    }

    @Override
    public String getScreenName() {
        return "Stations_Map";
    }
}
