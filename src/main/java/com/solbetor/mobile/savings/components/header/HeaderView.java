/*
 * Inflates the savings header layout into this LinearLayout and forwards taps on three child views
 * to an optional Listener. A presenter pushes gas-back text into the header through the
 * HeaderDelegate methods. Child views are looked up through an id-to-view cache that is built on
 * first use, so the layout must be inflated before any lookup. The presenter must be assigned
 * before it is read, or its getter throws.
 */
package com.solbetor.mobile.savings.components.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.Unit;

import com.solbetor.mobile.savings.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewBinder;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class HeaderView extends LinearLayout implements HeaderDelegate {
    private final ViewUnbinder viewUnbinder;
    public HeaderPresenter presenter;
    private Listener listener;
    /**
     * Maps view ids to the views found by findCachedView; it stays null until the first lookup
     * creates it.
     */
    private HashMap viewCache;

    public HeaderView(Context context) {
        // Mask 6 sets both bit 2 and bit 4, so the masked constructor replaces attrs with null and
        // defStyle with 0.
        this(context, null, 0, 6, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        // Mask 4 sets only bit 4, so defStyle becomes 0 while the given attrs are kept.
        this(context, attrs, 0, 4, null);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewUnbinder = new ViewUnbinder();
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflation has to come before ViewBinder.bind and the click setup, because both need the
        // child views to exist; passing this with true attaches the inflated views as children of
        // the header.
        LayoutInflater.from(context).inflate(R.layout.view_savings_header, this, true);
        ViewBinder.bind(this);
        // Each tap reads the listener at click time, so a listener set after construction still
        // gets the event, and a tap with no listener does nothing.
        ViewUtils.onClick((LinearLayout) findCachedView(R.id.availableGasBackValueContainer), this.viewUnbinder, () -> {
            Listener listener = HeaderView.this.getListener();
            if (listener != null) {
                listener.availableGasBackClicked();
            }

            return Unit.INSTANCE;
        });
        ViewUtils.onClick((ImageView) this.findCachedView(R.id.manageAccountButton), this.viewUnbinder, () -> {
            Listener listener = HeaderView.this.getListener();
            if (listener != null) {
                listener.gearClicked();
            }

            return Unit.INSTANCE;
        });
        ViewUtils.onClick((ImageView) this.findCachedView(R.id.debugButton), this.viewUnbinder, () -> {
            Listener listener = HeaderView.this.getListener();
            if (listener != null) {
                listener.onDebugClicked();
            }

            return Unit.INSTANCE;
        });
    }

    // Fills in the default arguments whose bits are set in mask.
    public HeaderView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * When no presenter has been assigned, this throws an uninitialized-property exception instead
     * of returning null.
     */
    public final HeaderPresenter getPresenter$savings_release() {
        HeaderPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    public final void setPresenter$savings_release(HeaderPresenter presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = presenter;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void showAvailableGasBack(String availableGasBack) {
        Intrinsics.checkParameterIsNotNull(availableGasBack, "gasBack");
        // A null result, such as when the id is missing from the layout, skips the update without
        // an error.
        TextView view = (TextView) this.findCachedView(R.id.availableGasBackValue);
        if (view != null) {
            view.setText(availableGasBack);
        }

    }

    @Override
    public void showPendingGasBack(String pendingGasBack) {
        Intrinsics.checkParameterIsNotNull(pendingGasBack, "pendingGasBack");
        // This makes the pending row visible; hidePendingGasBack hides it again.
        ViewUtils.show((LinearLayout) this.findCachedView(R.id.pendingContainer));
        TextView view = (TextView) this.findCachedView(R.id.pendingGasBackValue);
        if (view != null) {
            view.setText(pendingGasBack);
        }

    }

    @Override
    public void hidePendingGasBack() {
        ViewUtils.hide((LinearLayout) this.findCachedView(R.id.pendingContainer));
    }

    /**
     * Searches this view's hierarchy only on a cache miss. A search that finds nothing stores
     * null, and a stored null reads as a miss, so that id is searched again on every later call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public interface Listener {
        void availableGasBackClicked();

        void gearClicked();

        void onDebugClicked();
    }
}
