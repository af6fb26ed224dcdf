/*
 * Card that lists recalls, one RecallListItemView per recall in a placeholder layout, and switches
 * between a recalls container and a no-recalls container. initialize clears old items and hands
 * the list and both listeners to the presenter. The delegate methods append items, toggle the
 * containers and wire the view-all button. Every click listener set here is registered with one
 * ViewUnbinder, which onDestroy unbinds.
 */
package com.solbetor.mobile.garage.recalls.recallcardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Destroyable;
import unnamed.R;
import unnamed.Recall;
import unnamed.RecallCardDelegate;
import unnamed.RecallCardPresenter;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class RecallCardView
        extends LinearLayout
        implements RecallCardDelegate, Destroyable {

    public RecallCardPresenter presenter;
    /**
     * Collects every click listener this view registers, so onDestroy can release them together.
     */
    private final ViewUnbinder viewUnbinder = new ViewUnbinder();

    private HashMap viewCache;

    public RecallCardView(Context context) {
        this(context, null);
    }

    public RecallCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecallCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.component_recall_card_view, this, true);

        ViewInjector.inject(this);
    }

    public final RecallCardPresenter getPresenter$garage_release() {
        return presenter;
    }

    public final void setPresenter$garage_release(RecallCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDestroy() {
        // Only the listeners are released here, and unlike the year selector, the presenter is not
        // told of teardown.
        viewUnbinder.unbind();
    }

    @Override
    public final void initializeClickListeners() {
        // The function reference captures the presenter as it is at this moment, so a presenter
        // assigned later is not the one this button calls.
        ViewUtils.setOnClickListener(_$_findCachedViewById(R.id.viewAllRecallsButton), viewUnbinder, new FindAllRecallsFunction(presenter));
    }

    @Override
    public final void createRecallListItemView(Recall recall) {
        ViewUtils.show(this);
        RecallListItemView item = new RecallListItemView(getContext());
        item.setRecall(recall);

        // RecallClickAction keeps this recall, so each item reports its own recall; it reads the
        // presenter field only when clicked.
        ViewUtils.setOnClickListener(item, viewUnbinder, new RecallClickAction(recall));

        LinearLayout recallPlaceholder = (LinearLayout) _$_findCachedViewById(R.id.recallsPlaceholder);
        recallPlaceholder.addView(item);
    }

    @Override
    public final void showNoRecallsView() {
        // Unlike showRecallsView, this does not show the card itself, so it only changes what an
        // already visible card displays.
        ViewUtils.show(_$_findCachedViewById(R.id.noRecallsContainer));
        ViewUtils.hide(_$_findCachedViewById(R.id.recallContainer));
    }

    @Override
    public final void showRecallsView() {
        ViewUtils.show(this);
        ViewUtils.hide(_$_findCachedViewById(R.id.noRecallsContainer));
        ViewUtils.show(_$_findCachedViewById(R.id.recallContainer));
    }

    // Initializes the card with no recalls and listeners that do nothing.
    public static void resetRecalls(RecallCardView view) {
        // This passes null as the list; initialize still empties the placeholder before the
        // presenter receives it.
        view.initialize(null, IgnoringRecallClickHandler.INSTANCE, NoOpUnitAction.INSTANCE);
    }

    public final void initialize(List<Recall> recalls, Function1<? super Recall, Unit> recallClickedListener, Function0<Unit> findAllListener) {
        LinearLayout recallPlaceholder = (LinearLayout) _$_findCachedViewById(R.id.recallsPlaceholder);
        // The placeholder is cleared first because createRecallListItemView only appends, so
        // without this, initializing again would stack items from earlier lists.
        recallPlaceholder.removeAllViews();

        presenter.initialize(recalls, recallClickedListener, findAllListener);
    }

    // Looks up a view by id, caching the result.
    private View _$_findCachedViewById(int i) {
        // This is the same lazy id-to-view cache as in the other views: a missing id stores null
        // and is looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // Forwards a click on a single recall item to the presenter.
    private final class RecallClickAction extends Lambda implements Function0<Unit> {
        private final Recall recall;

        RecallClickAction(Recall recall) {
            super(0);
            this.recall = recall;
        }

        @Override
        public final Unit invoke() {
            presenter.onRecallClicked(recall);
            return Unit.INSTANCE;
        }
    }
}
