/*
 * Builds a list of checkable fuel rows for one country and keeps a map from fuel product id to
 * whether that row is on. setUpView stores the country, adds the rows in sort order, and then
 * turns on only the first map entry. Afterwards, each toggle change reported by the group is
 * written back into the map, so getFuelMap and isAnyFuelSelected read the current choices. The
 * country and the map are marked for saved state.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsFuelProduct;
import gbis.gbandroid.ui.ToggleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import unnamed.App;
import unnamed.IndexedMap;
import unnamed.SavedState;
import unnamed.Toggleable;

public class StationSuggestionFuelView extends LinearLayout {

    @SavedState.Saved private String country;
    @SavedState.Saved private IndexedMap<Integer, Boolean> fuelMap;

    @BindView public StationSuggestionFuelToggleGroup fuelGroup;

    /**
     * Keeps the map in step with the user. Only rows of the fuel row type are recorded, keyed by
     * their item id, which addFuelRows sets to the product id.
     */
    private ToggleGroup.OnToggleChangeListener toggleListener = new ToggleGroup.OnToggleChangeListener() {
        @Override public void onToggleChanged(ToggleGroup toggleGroup, Toggleable toggle) {
            if (toggle instanceof StationSuggestionFuelCheckableRow) {
                StationSuggestionFuelCheckableRow fuelRow = (StationSuggestionFuelCheckableRow) toggle;
                fuelMap.put(fuelRow.getItemId(), fuelRow.isToggleOn());
            }
        }
    };

    public StationSuggestionFuelView(Context context) {
        this(context, null);
    }

    public StationSuggestionFuelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StationSuggestionFuelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_fuel, this);
        ButterKnife.bind(this);
        fuelGroup.setOnToggleChangeListener(toggleListener);
        // Starts empty; rows and their entries are added only through setUpView.
        fuelMap = new IndexedMap<>();
    }

    private void addFuelRows() {
        // The configured list is copied before sorting, so the sort below does not reorder the
        // config's own list.
        ArrayList<WsFuelProduct> fuelProducts = new ArrayList<>(App.getInstance().getConfigManager().getConfig().getFuelProducts());
        Collections.sort(fuelProducts, new FuelProductComparator()); // order them nicely

        for (WsFuelProduct product : fuelProducts) {
            // A product whose name for this country is null or empty gets neither a row nor a map
            // entry.
            if (TextUtils.isEmpty(product.getNameForCountry(country))) { // fuel product name not provided for this country
                continue;
            }

            StationSuggestionFuelCheckableRow fuelRow = new StationSuggestionFuelCheckableRow(getContext());
            // The product id serves as view id, item id and map key, which is how updateToggles
            // and the toggle listener match a row to its entry.
            fuelRow.setId(product.getId());
            fuelRow.setItemId(product.getId());
            fuelRow.setTitle(product.getNameForCountry(country));
            fuelGroup.addView(fuelRow);

            fuelMap.put(product.getId(), false);
        }
    }

    private void selectFirstFuel() {
        if (!fuelMap.isEmpty()) {
            for (Map.Entry<Integer, Boolean> item : fuelMap.entrySet()) {
                item.setValue(false);
            }

            // After every entry is cleared, only the entry at index 0 is set to true, and then the
            // rows are refreshed from the map. With an empty map nothing changes.
            fuelMap.put(fuelMap.keyAt(0), true);
            updateToggles();
        }
    }

    /**
     * Rows are appended to the group and never removed here, so a second call appends another set
     * of rows, while their map entries overwrite the existing ones.
     */
    public void setUpView(String country) {
        this.country = country;
        addFuelRows();
        selectFirstFuel();
    }

    public void updateToggles() {
        for (int i = 0; i < fuelGroup.getChildCount(); i++) {
            if (fuelGroup.getChildAt(i) instanceof StationSuggestionFuelCheckableRow) {
                StationSuggestionFuelCheckableRow fuelRow = (StationSuggestionFuelCheckableRow) fuelGroup.getChildAt(i);
                // The Boolean from the map is unboxed here; every row added by addFuelRows has an
                // entry under its item id.
                fuelRow.setToggleOn(fuelMap.get(fuelRow.getItemId()));
            }
        }
    }

    public IndexedMap<Integer, Boolean> getFuelMap() {
        return fuelMap;
    }

    /**
     * Returns true at the first entry that is on; an empty map gives false.
     */
    public boolean isAnyFuelSelected() {
        for (Map.Entry<Integer, Boolean> item : fuelMap.entrySet()) {
            if (item.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders products by ascending sort order. Equal sort orders compare as 0, and
     * Collections.sort is stable, so such products keep their configured order.
     */
    static class FuelProductComparator implements Comparator {

        private FuelProductComparator() {}

        @Override
        public int compare(Object data, Object data1) {
            return compareProducts((WsFuelProduct) data, (WsFuelProduct) data1);
        }

        public int compareProducts(WsFuelProduct data, WsFuelProduct data1) {
            return compareInts(data.getSortOrder(), data1.getSortOrder());
        }

        private int compareInts(int x, int y) {
            // Returns -1, 0 or 1. For example, sort orders 2 and 5 give -1, so the product with 2
            // comes first. Comparing instead of subtracting cannot overflow for far-apart values.
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }
}
