/*
 * Lets the user pick a year on a NumberPicker bounded by the presenter's minimum and maximum
 * years, with a presenter set on the public presenter field driving the view through the
 * CarYearSelectionViewDelegate methods. init must run after that field is set: it initializes the
 * presenter and hands it the caller's next-clicked callback. User scrolls go to
 * presenter.onYearChanged, and the Next button sends the picker's current value to
 * presenter.onNextClicked. Child views are fetched through a lazily built id-to-view cache.
 */
package com.solbetor.mobile.garage.onboarding.year;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.garage.modals.norecallsoldvehicles.NoRecallsForOlderVehiclesActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.CarYearSelectionViewDelegate;
import unnamed.CarYearSelectionViewPresenter;
import unnamed.Destroyable;
import unnamed.R;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class CarYearSelectionView extends LinearLayout implements CarYearSelectionViewDelegate, Destroyable {

    /**
     * Maps view ids to child views already found; it stays null until the first child lookup
     * creates it.
     */
    private HashMap viewCache;

    public CarYearSelectionView(Context context) {
        this(context, null);
    }

    public CarYearSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarYearSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.component_car_year_selection_view, this, true);

        ViewInjector.inject(this);
    }

    /**
     * init, the picker listener, the Next action and onDestroy all dereference this without a null
     * check, so it must be assigned before any of them runs.
     */
    public CarYearSelectionViewPresenter presenter;

    public final CarYearSelectionViewPresenter getPresenter$garage_release() {
        return presenter;
    }

    public final void setPresenter$garage_release(CarYearSelectionViewPresenter presenter) {
        this.presenter = presenter;
    }

    public final void init(Function0<Unit> nextClicked) {
        presenter.initialize();
        presenter.setNextClickListener(nextClicked);
    }

    @Override
    public final void initializeView(int selectedYear) {
        NumberPicker yearSelector = (NumberPicker) _$_findCachedViewById(R.id.yearSelector);
        Intrinsics.checkExpressionValueIsNotNull(yearSelector, "yearSelector");
        // The bounds are set before setSelectedYear below, so setValue is applied against the year
        // range instead of the picker's default range.
        yearSelector.setMinValue(CarYearSelectionViewPresenter.Companion.getMinYear());
        yearSelector = (NumberPicker) _$_findCachedViewById(R.id.yearSelector);
        Intrinsics.checkExpressionValueIsNotNull(yearSelector, "yearSelector");
        yearSelector.setMaxValue(CarYearSelectionViewPresenter.Companion.getMaxYear());
        setSelectedYear(selectedYear);
        ((NumberPicker) _$_findCachedViewById(R.id.yearSelector)).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Only user scrolls reach here, because NumberPicker.setValue does not notify this
                // listener.
                presenter.onYearChanged(newVal);
            }
        });
    }

    @Override
    public final void initializeClickListeners() {
        // This passes null where RecallCardView passes its unbinder, so this listener is not
        // registered with one; onDestroy here only notifies the presenter.
        ViewUtils.setOnClickListener((StyledAppCompatButton) _$_findCachedViewById(R.id.nextButton), null, new NextClickAction());
    }

    @Override
    public final void setSelectedYear(int year) {
        // Both the label and the picker are updated here, but scrolling alone never changes this
        // label, because the picker listener only forwards the value to onYearChanged.
        TextView firstStep = (TextView) _$_findCachedViewById(R.id.firstStep);
        Intrinsics.checkExpressionValueIsNotNull(firstStep, "firstStep");
        firstStep.setText(String.valueOf(year));
        NumberPicker yearSelector = (NumberPicker) _$_findCachedViewById(R.id.yearSelector);
        Intrinsics.checkExpressionValueIsNotNull(yearSelector, "yearSelector");
        yearSelector.setValue(year);
    }

    @Override
    public final void showNoRecallsModal() {
        // Starts the modal activity from this view's context, using the intent built by the
        // activity's companion.
        Context context = getContext();
        NoRecallsForOlderVehiclesActivity.Companion companion = NoRecallsForOlderVehiclesActivity.Companion;
        Context context2 = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        context.startActivity(companion.createIntent(context2));
    }

    @Override
    public final void onDestroy() {
        presenter.onDestroy();
    }

    // Looks up a view by id, caching the result.
    public final View _$_findCachedViewById(int i) {
        // For example, the first lookup of R.id.yearSelector calls findViewById and stores the
        // picker, and later lookups return the stored view. A missing id stores null, which reads
        // back as a miss, so it is searched for again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // Passes the currently selected year to the presenter when "next" is clicked.
    private final class NextClickAction extends Lambda implements Function0<Unit> {
        NextClickAction() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            // The picker is read at click time, so the year sent is the last value scrolled to or
            // set through setSelectedYear.
            NumberPicker yearSelector = (NumberPicker) _$_findCachedViewById(R.id.yearSelector);
            Intrinsics.checkExpressionValueIsNotNull(yearSelector, "yearSelector");
            presenter.onNextClicked(yearSelector.getValue());
            return Unit.INSTANCE;
        }
    }
}
