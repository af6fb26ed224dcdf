package com.solbetor.mobile.trips.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;

import unnamed.AppResources;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TripsToggleDelegate;
import unnamed.ViewInjector;

@Metadata(d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B'\b\u0007\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u000e\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012R\u001e\u0010\t\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0013", d2 = {"Lcom/solbetor/mobile/trips/list/view/ResumeButtonView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "tripsToggleDelegate", "Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;", "getTripsToggleDelegate", "()Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;", "setTripsToggleDelegate", "(Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;)V", "setTripsToggleListener", "", "listener", "Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate$Listener;", "trips_release"})
public final class ResumeButtonView extends FrameLayout {
    public TripsToggleDelegate tripsToggleDelegate;
    private HashMap viewCache;

    public ResumeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 4, (byte)0);
    }

    public ResumeButtonView(Context context) {
        this(context, null, 6, (byte)0);
    }

    public ResumeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = AppResources.layout.component_detection_list_item;
        inflater.inflate(layoutId, this, true);
        ViewInjector.inject(this);
        ((Button)this.findCachedView(AppResources.id.resumeTripsButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ResumeButtonView.this.getTripsToggleDelegate().onToggleClicked();
            }
        });
    }

    // Bit 2 of the mask drops the attributes; the style is always the default
    public ResumeButtonView(Context context, AttributeSet attrs, int mask, byte marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public final TripsToggleDelegate getTripsToggleDelegate() {
        TripsToggleDelegate delegate = this.tripsToggleDelegate;
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
        }

        return delegate;
    }

    public final void setTripsToggleDelegate(TripsToggleDelegate delegate) {
        Intrinsics.checkNotNullParameter(delegate, "<set-?>");
        this.tripsToggleDelegate = delegate;
    }

    public final void setTripsToggleListener(TripsToggleDelegate.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        TripsToggleDelegate delegate = this.tripsToggleDelegate;
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
        }

        delegate.setListener(listener);
    }

    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
