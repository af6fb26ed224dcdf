package com.solbetor.mobile.station.ui.experience.buttons.cancel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.station.R;

import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.Unit;

import com.solbetor.mobile.common.utils.ViewUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.BackgroundFactory;
import unnamed.ViewInjector;

@Metadata(mv = {1, 1, 15}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003:\u0001\u001bB%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0019\u001a\u00020\u001aH\u0007R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u00020\u000e8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00148\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018\u00a8\u0006\u001c", d2 = {"Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonView;", "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonDelegate;", "Landroidx/lifecycle/LifecycleObserver;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "disposable", "Lio/reactivex/disposables/Disposable;", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "getLifecycleOwner$station_release", "()Landroidx/lifecycle/LifecycleOwner;", "setLifecycleOwner$station_release", "(Landroidx/lifecycle/LifecycleOwner;)V", "presenter", "Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonPresenter;", "getPresenter$station_release", "()Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonPresenter;", "setPresenter$station_release", "(Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonPresenter;)V", "onDestroy", "", "Listener", "station_release"})
public final class StationExperienceCancelButtonView extends LinearLayout implements LifecycleObserver,
        StationExperienceCancelButtonDelegate {
    public StationExperienceCancelButtonPresenter presenter;
    public LifecycleOwner lifecycleOwner;
    private Disposable disposable;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Disposable clickSubscription = disposable;
        if (clickSubscription != null) {
            clickSubscription.dispose();
        }
    }

    public StationExperienceCancelButtonView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public StationExperienceCancelButtonView(Context context) {
        this(context, null, 0, 6, null);
    }

    public StationExperienceCancelButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public StationExperienceCancelButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.component_station_experience_cancel_button, this, true);
        ViewInjector.inject(this);
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        lifecycleOwner.getLifecycle().addObserver(this);
        setBackground(BackgroundFactory.INSTANCE.create(context));
        Observable<Unit> clicks = ViewUtils.clicks(this);
        Intrinsics.checkNotNullExpressionValue(clicks, "RxView.clicks(this).map(AnyToUnit)");
        Observable<Unit> throttleFirst = clicks.throttleFirst(300, TimeUnit.MILLISECONDS);
        Intrinsics.checkNotNullExpressionValue(throttleFirst, "this.clicks().throttleFi\u20260, TimeUnit.MILLISECONDS)");
        this.disposable = throttleFirst.subscribe(new io.reactivex.rxjava3.functions.Consumer<Unit>() {
            public final void onClick(Unit unit) {
                StationExperienceCancelButtonView.this.getPresenter$station_release().onCancelButtonClicked();
            }

            @Override
            public void accept(Unit unit) {
                onClick(unit);
            }
        });
    }

    public final StationExperienceCancelButtonPresenter getPresenter$station_release() {
        StationExperienceCancelButtonPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    public final void setPresenter$station_release(StationExperienceCancelButtonPresenter stationExperienceCancelButtonPresenter) {
        Intrinsics.checkNotNullParameter(stationExperienceCancelButtonPresenter, "<set-?>");
        this.presenter = stationExperienceCancelButtonPresenter;
    }

    public final LifecycleOwner getLifecycleOwner$station_release() {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        return lifecycleOwner;
    }

    public final void setLifecycleOwner$station_release(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<set-?>");
        this.lifecycleOwner = lifecycleOwner;
    }

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonView$Listener;", "", "finishActivity", "", "station_release"})
    public interface Listener {
        void finishActivity();
    }
}
