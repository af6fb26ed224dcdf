package com.solbetor.mobile.station.ui.experience.buttons.done;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.station.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.Unit;

import com.solbetor.mobile.common.utils.ViewUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewInjector;

@Metadata(mv = {1, 1, 15}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003:\u0001\u001bB%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0019\u001a\u00020\u001aH\u0007R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u00020\u000e8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00148\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018\u00a8\u0006\u001c", d2 = {"Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonView;", "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonDelegate;", "Landroidx/lifecycle/LifecycleObserver;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "disposable", "Lio/reactivex/disposables/Disposable;", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "getLifecycleOwner$station_release", "()Landroidx/lifecycle/LifecycleOwner;", "setLifecycleOwner$station_release", "(Landroidx/lifecycle/LifecycleOwner;)V", "presenter", "Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonPresenter;", "getPresenter$station_release", "()Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonPresenter;", "setPresenter$station_release", "(Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonPresenter;)V", "onDestroy", "", "Listener", "station_release"})
public final class StationExperienceDoneButtonView extends LinearLayout implements LifecycleObserver,
        StationExperienceDoneButtonDelegate {
    public StationExperienceDoneButtonPresenter presenter;
    public LifecycleOwner lifecycleOwner;
    private Disposable disposable;
    private HashMap viewCache;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Disposable clickSubscription = disposable;
        if (clickSubscription != null) {
            clickSubscription.dispose();
        }
    }

    public StationExperienceDoneButtonView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public StationExperienceDoneButtonView(Context context) {
        this(context, null, 0, 6, null);
    }

    public StationExperienceDoneButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public StationExperienceDoneButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.component_station_experience_done_button_view, this, true);
        ViewInjector.inject(this);
        setOrientation(LinearLayout.VERTICAL);
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        lifecycleOwner.getLifecycle().addObserver(this);
        AppCompatButton appCompatButton = (AppCompatButton) findCachedView(R.id.experienceDoneButton);
        Intrinsics.checkNotNullExpressionValue(appCompatButton, "experienceDoneButton");
        Observable<Unit> clicks = ViewUtils.clicks(appCompatButton);
        Intrinsics.checkNotNullExpressionValue(clicks, "RxView.clicks(this).map(AnyToUnit)");
        disposable = clicks.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                onClick(unit);
            }

            public final void onClick(Unit unit) {
                StationExperienceDoneButtonView.this.getPresenter$station_release().onDoneButtonClicked();
            }
        });
    }

    public final StationExperienceDoneButtonPresenter getPresenter$station_release() {
        StationExperienceDoneButtonPresenter stationExperienceDoneButtonPresenter = presenter;
        if (stationExperienceDoneButtonPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return stationExperienceDoneButtonPresenter;
    }

    public final void setPresenter$station_release(StationExperienceDoneButtonPresenter stationExperienceDoneButtonPresenter) {
        Intrinsics.checkNotNullParameter(stationExperienceDoneButtonPresenter, "<set-?>");
        presenter = stationExperienceDoneButtonPresenter;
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

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonView$Listener;", "", "finishActivity", "", "station_release"})
    public interface Listener {
        void finishActivity();
    }
}
