/*
 * Shows one three-state selector row per fuel product and per pricing feature for the station
 * passed in the "ARG_STATION" argument, and records the user's choices in two maps from id to
 * value. onCreateView restores those maps from saved state, or starts them empty, before it builds
 * the rows, so the rebuilt rows can show earlier picks. The shared listener writes each change
 * into the map that matches the row's type. On save, the maps go into the instance-state bundle,
 * and getFuelUpdates and getPricingUpdates turn them into result lists for the caller.
 */
package gbis.gbandroid.ui.station.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import gbis.gbandroid.queries.v3.station.StationEditQuery;
import gbis.gbandroid.ui.station.edit.StationEditSelectorRow.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import unnamed.App;
import unnamed.BaseFragment;

public class StationEditFuelFragment extends BaseFragment {
    public static final CharSequence FUEL_TAG = "FUEL";

    @BindView(R.id.fuelContainer)
    public LinearLayout fuelContainer;

    @BindView(R.id.pricingContainer)
    public LinearLayout pricingContainer;

    private Unbinder unbinder;

    private WsStation station;

    /**
     * Maps a selector id to its value (0 yes, 1 default, 2 no) for fuel rows. It is filled by
     * selectorListener and by restored state, and read by getFuelUpdates.
     */
    private HashMap<Integer, Integer> fuelValues;
    private HashMap<Integer, Integer> pricingValues;

    /**
     * Routes each change by row type: FUEL rows go to fuelValues, and AMENITY rows, which are the
     * pricing rows built below, go to pricingValues. Any other type is ignored. A later value for
     * the same id overwrites the earlier one.
     */
    private StationEditSelector.SelectorListener selectorListener = new StationEditSelector.SelectorListener() {
        @Override
        public void onValueChanged(Type type, int selectorId, int selectorValue) {
            if (type == Type.FUEL) {
                fuelValues.put(selectorId, selectorValue);
            } else if (type == Type.AMENITY) {
                pricingValues.put(selectorId, selectorValue);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_edit_fuel, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The station must be present in the arguments, because its country decides which rows are
        // built below.
        station = getArguments().getParcelable("ARG_STATION");
        // The maps are restored before the rows are populated, so the populate methods can push
        // saved values back into the new selectors.
        if (savedInstanceState != null) {
            try {
                fuelValues = (HashMap<Integer, Integer>) savedInstanceState.getSerializable("ARG_FUEL_MAP");
                pricingValues = (HashMap<Integer, Integer>) savedInstanceState.getSerializable("ARG_PRICING_MAP");
            } catch (ClassCastException ex) {
                // Saved state could not be read back as maps; start empty and report it
                fuelValues = new HashMap<>();
                pricingValues = new HashMap<>();
                Crashlytics.logException(ex);
            }
        } else {
            fuelValues = new HashMap<>();
            pricingValues = new HashMap<>();
        }

        populateFuelRows();
        populatePricingRows();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putSerializable needs the map to be Serializable. The keys must match the ones read
        // back in onCreateView.
        outState.putSerializable("ARG_FUEL_MAP", fuelValues);
        outState.putSerializable("ARG_PRICING_MAP", pricingValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references. The value maps are fields of the fragment, so they
        // outlive the view.
        unbinder.unbind();
    }

    @OnClick(R.id.nextButton)
    public void nextButtonClicked() {
        // Moves the host to page index 2 only when it is a StationEditActivity. In any other host
        // the click does nothing.
        if (getActivity() instanceof StationEditActivity) {
            ((StationEditActivity) getActivity()).setCurrentPage(2);
        }
    }

    /**
     * Builds one result for each fuel entry whose value is not 1 (default). The key goes to
     * setStationId, and success is true for 0 (yes) and false otherwise. For example, {5→0, 7→1,
     * 9→2} gives two results: 5 with true and 9 with false, while 7 is skipped. The order follows
     * HashMap iteration and is unspecified. An empty map gives an empty list.
     */
    public List<StationEditQuery.StationEditResult> getFuelUpdates() {
        List<StationEditQuery.StationEditResult> fuelUpdates = new ArrayList<>();

        for (Entry<Integer, Integer> entry : fuelValues.entrySet()) {
            int value = entry.getValue();
            if (value != 1) {
                StationEditQuery.StationEditResult update = new StationEditQuery.StationEditResult();
                update.setStationId(entry.getKey());

                if (value == 0) {
                    update.setSuccess(true);
                } else {
                    update.setSuccess(false);
                }

                fuelUpdates.add(update);
            }
        }

        return fuelUpdates;
    }

    /**
     * Applies the same conversion as getFuelUpdates to pricingValues.
     */
    public List<StationEditQuery.StationEditResult> getPricingUpdates() {
        List<StationEditQuery.StationEditResult> pricingUpdates = new ArrayList<>();

        for (Entry<Integer, Integer> entry : pricingValues.entrySet()) {
            int value = entry.getValue();
            if (value != 1) {
                StationEditQuery.StationEditResult update = new StationEditQuery.StationEditResult();
                update.setStationId(entry.getKey());

                if (value == 0) {
                    update.setSuccess(true);
                } else {
                    update.setSuccess(false);
                }

                pricingUpdates.add(update);
            }
        }

        return pricingUpdates;
    }

    /**
     * Takes every fuel product from the data manager and sorts them by ascending sortOrder. It
     * adds a row only when getLocalNameIfExists for the station's country is non-empty, while the
     * row label comes from getName for that country.
     */
    private void populateFuelRows() {
        List<WsFuelProduct> products = new ArrayList<>(App.getInstance().getDataManager().getFuelProductLookup().values());
        Collections.sort(products, new FuelProductComparator());

        for (WsFuelProduct product : products) {
            if (!TextUtils.isEmpty(product.getLocalNameIfExists(station.getInfo().getCountry()))) {
                StationEditSelectorRow fuelRow = new StationEditSelectorRow(getContext(), station.getInfo().getCountry());
                fuelRow.setId(product.getId());
                fuelRow.configure(product.getId(), product.getName(station.getInfo().getCountry()), Type.FUEL);
                fuelRow.setSelectorListener(selectorListener);

                // Restores a saved pick. A row with no entry keeps whatever value its selector
                // starts with.
                if (fuelValues.containsKey(product.getId())) {
                    fuelRow.setSelectorValue(fuelValues.get(product.getId()));
                }

                fuelContainer.addView(fuelRow);
            }
        }

        // Hides the divider on the last child, so no divider trails the list. The guard skips this
        // when the container is empty, and the cast expects that child to be a
        // StationEditSelectorRow.
        if (fuelContainer.getChildCount() > 0) {
            ((StationEditSelectorRow) fuelContainer.getChildAt(fuelContainer.getChildCount() - 1)).hideDivider();
        }
    }

    private void populatePricingRows() {
        // Keeps only features that are editable, have smart prompt category 1 and list the
        // station's country. They appear unsorted, in the lookup's iteration order, and are built
        // with type AMENITY so their changes land in pricingValues.
        for (WsFeature feature : App.getInstance().getDataManager().getFeatureLookup().values()) {
            if (feature.isEditable() && 1 == feature.getSmartPromptCategory() && feature.getCountries().contains(station.getInfo().getCountry())) {
                StationEditSelectorRow pricingRow = new StationEditSelectorRow(getContext(), station.getInfo().getCountry());
                pricingRow.setId(feature.getId());
                pricingRow.configure(feature.getId(), feature.getLocalName(station.getInfo().getCountry()), Type.AMENITY);
                pricingRow.setSelectorListener(selectorListener);

                if (pricingValues.containsKey(feature.getId())) {
                    pricingRow.setSelectorValue(pricingValues.get(feature.getId()));
                }

                pricingContainer.addView(pricingRow);
            }
        }
        if (pricingContainer.getChildCount() > 0) {
            ((StationEditSelectorRow) pricingContainer.getChildAt(pricingContainer.getChildCount() - 1)).hideDivider();
        }
    }

    @Override
    public String getScreenName() {
        return "Station_Edit";
    }

    /**
     * Orders fuel products by ascending getSortOrder. compareInts uses comparisons instead of
     * subtraction, so extreme values cannot overflow. For example, 3 vs 1 returns 1 and 2 vs 2
     * returns 0.
     */
    static class FuelProductComparator implements Comparator {

        private FuelProductComparator() {

        }

        @Override
        public int compare(Object left, Object right) {
            return compareProducts((WsFuelProduct) left, (WsFuelProduct) right);
        }

        public int compareProducts(WsFuelProduct left, WsFuelProduct right) {
            return compareInts(left.getSortOrder(), right.getSortOrder());
        }

        private int compareInts(int left, int right) {
            return left < right ? -1 : (left > right ? 1 : 0);
        }
    }
}
