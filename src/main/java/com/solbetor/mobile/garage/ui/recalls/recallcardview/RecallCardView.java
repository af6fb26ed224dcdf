/*
 * Shows a vertical card listing recalls and reports clicks to an optional Listener. Construction
 * inflates the layout, injects the presenter and lifecycle owner, and registers the view as an
 * observer of that owner's lifecycle, so ON_DESTROY later calls onDestroy to release the click
 * listeners tracked by viewUnbinder. The RecallCardDelegate methods toggle visibility, wire the
 * view-all button and rebuild one row per recall. Each row's click goes through RecallClickAction
 * to the listener. Child views are looked up by id through findChildView, which caches results.
 */
package com.solbetor.mobile.garage.ui.recalls.recallcardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.entities.garage.Recall;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ResourceIds;
import unnamed.ViewBinder;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class RecallCardView extends LinearLayout implements LifecycleObserver, RecallCardDelegate {
    public LifecycleOwner lifecycleOwner;
    public RecallCardPresenter presenter;
    /**
     * Optional; every click callback reads it at click time and does nothing when it is null.
     */
    private Listener listener;
    /**
     * Collects the click listeners registered through ViewUtils.setOnClickListener so onDestroy
     * can unbind them together.
     */
    private final ViewUnbinder viewUnbinder;
    /**
     * Maps a view id to the result of findViewById; created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Handler for the view-all button; like RecallClickAction, it resolves the listener when
     * invoked rather than when created.
     */
    static final class ViewAllRecallsClickAction extends Lambda implements Function0 {
        private RecallCardView cardView;

        public ViewAllRecallsClickAction(RecallCardView cardView) {
            super(0);
            this.cardView = cardView;
        }

        @Override
        public Object invoke() {
            notifyListener();
            return Unit.INSTANCE;
        }

        public final void notifyListener() {
            Listener listener = this.cardView.getListener();
            if (listener != null) {
                listener.findAllRecallsButtonClicked();
            }
        }
    }

    public interface Listener {
        void findAllRecallsButtonClicked();

        void recallClicked(Recall recall);
    }

    public RecallCardView(Context context) {
        // Mask 6 sets bits 2 and 4, so the masked constructor replaces both attrs and defStyleAttr
        // with null and 0.
        this(context, null, 0, 6, null);
    }

    public RecallCardView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public RecallCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.viewUnbinder = new ViewUnbinder();
        // Inflation must come first, because findChildView and the delegate methods look up the
        // children attached to this view here.
        LayoutInflater.from(context).inflate(ResourceIds.layout.component_recall_card_view, this, true);
        // Injects lifecycleOwner and presenter, which are used right below
        ViewBinder.inject(this);
        LifecycleOwner owner = this.lifecycleOwner;
        // If injection left the owner unset, construction fails with an uninitialized-property
        // exception instead of a null dereference.
        if (owner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        // Registering here ties onDestroy to the owner's lifecycle; without it the click listeners
        // would never be unbound.
        owner.getLifecycle().addObserver(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public RecallCardView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask defaults attributeSet to null, and bit 4 defaults defStyleAttr to 0; for
        // example, mask 4 with defStyleAttr 7 passes 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Throws instead of returning null when the presenter has not been injected.
     */
    public final RecallCardPresenter getPresenter$garage_release() {
        RecallCardPresenter recallCardPresenter = this.presenter;
        if (recallCardPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return recallCardPresenter;
    }

    public final void setPresenter$garage_release(RecallCardPresenter recallCardPresenter) {
        Intrinsics.checkParameterIsNotNull(recallCardPresenter, "<set-?>");
        this.presenter = recallCardPresenter;
    }

    public final LifecycleOwner getLifecycleOwner$garage_release() {
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        return owner;
    }

    public final void setLifecycleOwner$garage_release(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "<set-?>");
        this.lifecycleOwner = owner;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.viewUnbinder.unbind();
    }

    @Override
    public void show() {
        ViewUtils.show(this);
    }

    @Override
    public void hide() {
        ViewUtils.hide(this);
    }

    @Override
    public void initializeClickListeners() {
        // The button's click is registered with viewUnbinder, so it is released in onDestroy along
        // with the row listeners.
        ViewUtils.setOnClickListener((StyledAppCompatButton) findChildView(ResourceIds.id.viewAllRecallsButton), this.viewUnbinder, new ViewAllRecallsClickAction(this));
    }

    @Override
    public void createRecallListItems(List<Recall> recalls) {
        // Rows are rebuilt from scratch: existing children of the placeholder are removed first,
        // so an empty list leaves it empty and repeated calls do not duplicate rows.
        Intrinsics.checkParameterIsNotNull(recalls, "recalls");
        LinearLayout linearLayout = (LinearLayout) findChildView(ResourceIds.id.recallsPlaceholder);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        for (Recall recall : recalls) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // Each row gets its own RecallClickAction capturing that recall, so a click reports
            // the recall shown; if the placeholder is missing, rows are built but never attached.
            RecallListItemView recallListItemView = new RecallListItemView(context);
            recallListItemView.setRecall(recall);
            View view = recallListItemView;
            ViewUtils.setOnClickListener(recallListItemView, this.viewUnbinder, new RecallClickAction(recall, this));
            linearLayout = (LinearLayout) findChildView(ResourceIds.id.recallsPlaceholder);
            if (linearLayout != null) {
                linearLayout.addView(view);
            }
        }
    }

    @Override
    public void showNoRecallsView() {
        // Only swaps the two children; unlike showRecallsView, it does not change this card's own
        // visibility.
        ViewUtils.show((TextView) findChildView(ResourceIds.id.noRecallsContainer));
        ViewUtils.hide((LinearLayout) findChildView(ResourceIds.id.recallContainer));
    }

    @Override
    public void showRecallsView() {
        // Makes the card itself visible too, so it reappears even after an earlier hide call.
        ViewUtils.show(this);
        ViewUtils.hide((TextView) findChildView(ResourceIds.id.noRecallsContainer));
        ViewUtils.show((LinearLayout) findChildView(ResourceIds.id.recallContainer));
    }

    public View findChildView(int id) {
        // A null result is also stored, but get returns null for it, so the lookup falls through
        // and findViewById runs again on the next call.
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
}
