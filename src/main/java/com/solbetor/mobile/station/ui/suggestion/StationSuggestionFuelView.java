/*
 * Shows a toggle row for each fuel product that has a local name for a given station, and keeps a
 * view-model map of product id to selected flag in step with those rows. setUpView stores the
 * station code, builds the rows sorted by sort order with every entry false, then marks one entry
 * true and pushes the map back to the rows. Toggle changes go through the listener into the same
 * map, which getFuelMap and hasSelection read.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.ui.ToggleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import unnamed.AppComponent;
import com.solbetor.mobile.common.interfaces.Toggleable;
import unnamed.FuelSelectionMap;
import unnamed.R2;
import unnamed.ViewModelUtils;

public class StationSuggestionFuelView extends LinearLayout {

    private StationSuggestionFuelToggleGroup toggleGroup;
    private StationSuggestionFuelViewModel viewModel;
    /**
     * Writes each toggle change into the map under the row's item id, which is the product id, so
     * the map follows the user's taps; toggles from other row types are ignored.
     */
    private ToggleGroup.ToggleChangeListener toggleListener = new ToggleGroup.ToggleChangeListener() {
        @Override
        public final void onToggleChanged(ToggleGroup group, Toggleable checkable) {
            if (checkable instanceof StationSuggestionFuelCheckableRow) {
                StationSuggestionFuelCheckableRow row = (StationSuggestionFuelCheckableRow) checkable;
                viewModel.fuelSelections.put(row.getItemId(), row.isToggleOn());
            }
        }
    };

    public StationSuggestionFuelView(Context context) {
        this(context, null);
    }

    public StationSuggestionFuelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StationSuggestionFuelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R2.layout.component_station_suggestion_fuel, this);

        this.toggleGroup = findViewById(R2.id.station_suggestion_fuel_group);
        this.toggleGroup.setOnToggleChangeListener(toggleListener);

        // The map and the station code live in this view model, so every method here reads and
        // writes its state through it.
        this.viewModel = ViewModelUtils.of(this).get(StationSuggestionFuelViewModel.class);
    }

    private void populateFuelRows() {
        // The lookup's values are copied into a new list so they can be sorted without touching
        // the lookup itself.
        ArrayList<WsFuelProduct> fuelProducts = new ArrayList<>(
            AppComponent.get().getDataManager().getFuelProductLookup().values()
        );

        // Sorts by ascending sort order; Collections.sort is stable, so products with equal sort
        // order keep the lookup's iteration order.
        Collections.sort(fuelProducts, new FuelProductComparator());

        for (WsFuelProduct product : fuelProducts) {
            // Only products whose local name for this station code is non-empty get a row. Each
            // row's view id and item id are both the product id, and its map entry starts as
            // false.
            if (!TextUtils.isEmpty(product.getLocalNameIfExists(viewModel.stationCode))) {
                StationSuggestionFuelCheckableRow row = new StationSuggestionFuelCheckableRow(getContext());
                row.setId(product.getId());
                row.setItemId(product.getId());
                row.setTitle(product.getLocalName(viewModel.stationCode));
                toggleGroup.addView(row);
                viewModel.fuelSelections.put(product.getId(), false);
            }
        }
    }

    private void selectDefaultFuel() {
        // With no rows the map stays empty and nothing is selected.
        if (!viewModel.fuelSelections.isEmpty()) {
            // Clears every flag first so that only the entry at index 0 of the map ends up true;
            // updateRowStates then copies the flags onto the rows.
            for (Map.Entry<Integer, Boolean> entry : viewModel.fuelSelections.entrySet()) {
                entry.setValue(false);
            }
            // Select the first fuel by default
            viewModel.fuelSelections.put(viewModel.fuelSelections.keyAt(0), true);
            updateRowStates();
        }
    }

    /**
     * The station code must be set before populateFuelRows, because that method filters and titles
     * products by it. The default can only be picked once the map is filled.
     */
    public void setUpView(String stationCode) {
        viewModel.stationCode = stationCode;
        populateFuelRows();
        selectDefaultFuel();
    }

    /**
     * Sets each row's toggle from the map entry keyed by its item id; children that are not fuel
     * rows are skipped.
     */
    private void updateRowStates() {
        for (int i = 0; i < toggleGroup.getChildCount(); i++) {
            if (toggleGroup.getChildAt(i) instanceof StationSuggestionFuelCheckableRow) {
                StationSuggestionFuelCheckableRow row = (StationSuggestionFuelCheckableRow) toggleGroup.getChildAt(i);
                row.setToggleOn(viewModel.fuelSelections.get(row.getItemId()));
            }
        }
    }

    /**
     * Returns the view model's live map rather than a copy, so later toggles show up in it and the
     * caller's changes affect what hasSelection reports.
     */
    public FuelSelectionMap<Integer, Boolean> getFuelMap() {
        return viewModel.fuelSelections;
    }

    /**
     * Returns true as soon as any entry is true; an empty map gives false.
     */
    public final boolean hasSelection() {
        for (Map.Entry<Integer, Boolean> entry : viewModel.fuelSelections.entrySet()) {
            if (entry.getValue()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Orders fuel products by their getSortOrder values, ascending. The arguments are cast, so it
     * only works on WsFuelProduct items.
     */
    static final class FuelProductComparator implements Comparator {
        private FuelProductComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            return compareByProductId((WsFuelProduct) first, (WsFuelProduct) second);
        }

        private static int compareByProductId(WsFuelProduct first, WsFuelProduct second) {
            return compareInts(first.getSortOrder(), second.getSortOrder());
        }

        /**
         * Three-way compare without subtraction: 3 vs 5 gives -1, 5 vs 3 gives 1, and equal values
         * give 0.
         */
        private static int compareInts(int first, int second) {
            if (first < second) {
                return -1;
            } else {
                return first > second ? 1 : 0;
            }
        }
    }
}
