/*
 * Shows one selector row for each editable amenity that applies to the station's country, and
 * tracks the user's choices for submission. Row changes arrive through selectorListener and are
 * stored by amenity id in amenitiesMap. The map survives recreation through the saved state and is
 * replayed onto the rows as they are built. StationEditActivity reads the changed amenities
 * through getAmenityItems both when it checks for changes and when it submits. The submit button
 * here hands off to that activity.
 */
package gbis.gbandroid.ui.station.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import gbis.gbandroid.queries.v3.station.StationEditQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.App;
import unnamed.BaseFragment;

public class StationEditAmenitiesFragment extends BaseFragment {

    @BindView(R.id.amenitiesContainer) public LinearLayout amenitiesContainer;

    private Unbinder unbinder;

    private WsStation station;

    public static final CharSequence AMENITIES_LABEL = "AMENITIES";

    /**
     * Records only AMENITY-type changes, keyed by row id, which addAmenityRows sets to the feature
     * id.
     */
    private StationEditSelector.SelectorListener selectorListener = new StationEditSelector.SelectorListener() {
        @Override public void onValueChanged(StationEditSelectorRow.Type type, int id, int currentSelection) {
            if (type == StationEditSelectorRow.Type.AMENITY) {
                amenitiesMap.put(id, currentSelection);
            }
        }
    };

    // Map Format: <AmenityId, Selection>
    private HashMap<Integer, Integer> amenitiesMap;

    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_station_edit_amenities, container, false);

        unbinder = ButterKnife.bind(StationEditAmenitiesFragment.this, returnView);

        // The station must be in the arguments under this key, because its country decides which
        // amenities appear.
        station = getArguments().getParcelable("ARG_STATION");

        // The map is restored before the rows are built so that addAmenityRows can replay the
        // saved selections.
        if (savedInstanceState != null) {
            amenitiesMap = (HashMap<Integer, Integer>) savedInstanceState.getSerializable("ARG_AMENITIES_MAP");
        } else {
            amenitiesMap = new HashMap<>();
        }

        addAmenityRows();

        return returnView;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Saved so that the selections survive recreation.
        outState.putSerializable("ARG_AMENITIES_MAP", amenitiesMap);

        super.onSaveInstanceState(outState);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.submitButton) public void submitButtonClicked() {
        // Acts only when the fragment is hosted by StationEditActivity, then runs that activity's
        // submit path.
        if (getActivity() instanceof StationEditActivity) {
            ((StationEditActivity)getActivity()).submitStation();
        }
    }

    /**
     * Builds a list of the amenities with changes in them.
     *
     * @return amenityChanges - List of StationEditResult objects for the changed amenities
     */
    public List<StationEditQuery.StationEditResult> getAmenityItems() {
        List<StationEditQuery.StationEditResult> amenityChanges = new ArrayList<>();

        Iterator it = amenitiesMap.entrySet().iterator();

        while (it.hasNext()) {
            StationEditQuery.StationEditResult item;

            Map.Entry pair = (Map.Entry)it.next();

            // For example, a map of {12=0, 15=1, 20=2} yields two results: amenity 12 with success
            // true and amenity 20 with success false, while 15 is left out.
            int value = (int)pair.getValue();

            // A selection of 1 is skipped; 0 is sent as true, anything else as false.
            if (value != 1) {
                item = new StationEditQuery.StationEditResult();
                // The amenity id is carried in the result's station-id field.
                item.setStationId((int)pair.getKey());
                if (value == 0) {
                    item.setSuccess(true);
                } else {
                    item.setSuccess(false);
                }
                amenityChanges.add(item);
            }
        }

        return amenityChanges;
    }

    /**
     * This adds the amenity rows at the bottom of each page.
     */
    private void addAmenityRows() {
        // A feature gets a row only if it is editable, is in smart prompt category 3 and lists the
        // station's country.
        for (WsFeature feature : App.getInstance().getDataManager().getFeatureLookup().values()) {
            if (feature.isEditable() && (feature.getSmartPromptCategory() == 3) && feature.getCountries().contains(station.getInfo().getCountry())) {
                StationEditSelectorRow row = new StationEditSelectorRow(getContext());
                // The row id is the feature id, which the listener then uses as the map key.
                row.setId(feature.getId());
                row.configureFromFeature(feature, StationEditSelectorRow.Type.AMENITY, station.getInfo().getCountry());
                row.setSelectorListener(selectorListener);

                // This restores the user's selections.
                if (amenitiesMap.containsKey(feature.getId())) {
                    row.setSelectorValue(amenitiesMap.get(feature.getId()));
                }
                amenitiesContainer.addView(row);
            }
        }

        // You gotta hide the last one
        if (amenitiesContainer.getChildCount() > 0) {
            ((StationEditSelectorRow)amenitiesContainer.getChildAt(amenitiesContainer.getChildCount() - 1)).hideDivider();
        }
    }

    @Override public String getScreenName() {
        return "Station_Edit";
    }
}
