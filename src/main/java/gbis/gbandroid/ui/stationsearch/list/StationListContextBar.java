/*
 * Shows one line of status text above the station list and hides itself whenever that text is
 * empty. Callers show either a loading message chosen by location anchor, or a fuel status line.
 * That line is built from the fuel type, its grade, an optional location phrase and the sort order
 * in SearchParams. Only the text is saved across configuration changes; visibility is recomputed
 * from it on restore.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFuelType;

import unnamed.FuelGradeFormatter;
import unnamed.FuelTypeRegistry;
import unnamed.SearchParams;

/**
 * 
 * Component that displays search status based on current data. It has four
 * different status:
 * 
 * <li>Loading near by</li>
 * <li>Loading near [location]</li>
 * <li>Station result</li>
 * <li>Error</li>
 * 
 * This class is state aware.
 * 
 */
public class StationListContextBar extends LinearLayout {

    private TextView label;

    public StationListContextBar(Context context) {
        this(context, null);
    }

    public StationListContextBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.component_contextbar, this, true);

        label = (TextView) findViewById(R.id.component_contextbar_text);
    }

    /**
     * Every text change goes through here, so visibility always follows whether the label is
     * empty.
     */
    public void setText(String text) {
        label.setText(text);
        updateVisibility();
    }

    public String getText() {
        return label.getText().toString();
    }

    private void updateVisibility() {
        if (TextUtils.isEmpty(label.getText())) {
            hide();
        } else {
            show();
        }
    }

    private void hide() {
        // Checks the current value first, so setVisibility is only called on a real change.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    private void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public final void showLoadingText(final int locationAnchor, final String locationName) {
        final String text;
        // Anchor 0 gives the near-by message. Anchor 1 inserts the trimmed location name, which
        // must then be non-null. Any other anchor gives the generic loading text.
        switch (locationAnchor) {
        case 0:
            text = getContext().getString(R.string.station_list_context_bar_loading_near_by_text);
            break;
        case 1:
            text = getContext().getString(R.string.station_list_context_bar_loading_near_text, locationName.trim());
            break;
        default:
            text = getContext().getString(R.string.station_list_context_bar_loading_text);
        }
        setText(text);
    }

    /**
     * Binds the state of fuelType and sort preference
     * 
     * @param searchParams
     */
    public final void showFuelStatus(final SearchParams searchParams) {
        // Anchor -1 falls to the default branch below, so the line is built without a location
        // phrase.
        showFuelStatusForSearch(-1, searchParams, "");
    }

    /**
     * Binds the state of fuelType, search location and sort preference
     * 
     * @param locationAnchor kind of location the search is anchored to
     */
    public final void showFuelStatusForSearch(final int locationAnchor, final SearchParams searchParams, final String searchTerm) {

        // An unknown fuel type id yields null here and ends with empty text, which hides the bar.
        final WsFuelType fuelType = (WsFuelType) FuelTypeRegistry.getInstance().find(searchParams.getFuelTypeId());

        if (fuelType != null) {

            final String fuelTypeName = fuelType.getName();
            final String gradeName = FuelGradeFormatter.format(fuelType.getGroupId());

            String compositeSearchTerm = "";

            switch (locationAnchor) {
            case 0:
                compositeSearchTerm = getContext().getString(R.string.station_list_context_bar_location_near_me);
                break;
            case 1:
            case 2:
            case 3:
                // For anchors 1 to 3 the searchTerm must be non-null. A term containing a comma
                // uses the in phrasing; otherwise the for phrasing is used.
                if (searchTerm.contains(",")) {
                    compositeSearchTerm = getContext().getString(R.string.station_list_context_bar_location_in,searchTerm);
                } else {
                    compositeSearchTerm = getContext().getString(R.string.station_list_context_bar_location_for, searchTerm);
                }
                break;
            default:
            }

            final String sortParam;
            // Sort orders 100, 200 and 300 map to the distance, price and sortorder strings. Any
            // other value leaves the sort part empty but the line is still formatted.
            switch (searchParams.getSortOrder()) {
            case 100:
                sortParam = getContext().getString(R.string.station_list_context_bar_distance);
                break;
            case 200:
                sortParam = getContext().getString(R.string.station_list_context_bar_price);
                break;
            case 300:
                sortParam = getContext().getString(R.string.station_list_context_bar_sortorder);
                break;

            default:
                sortParam = "";
            }

            // The shorter format is chosen whenever no location phrase was built, for example with
            // anchor -1 from showFuelStatus.
            if (compositeSearchTerm.isEmpty()) {
                setText(getContext().getString(R.string.station_list_context_bar_format_without_search_term, fuelTypeName, gradeName, sortParam));
            } else {
                setText(getContext().getString(R.string.station_list_context_bar_format, fuelTypeName, gradeName, compositeSearchTerm,
                        sortParam));
            }
        } else {
            setText("");
        }
    }

    /**
     * Save state
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superSavedState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superSavedState);
        // Only the label text is stored; visibility is not saved separately.
        if (label != null) {
            ss.text = label.getText().toString();
        }
        return ss;
    }

    /**
     * Restore state
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (label != null) {
            label.setText(ss.text);
            // Visibility is recomputed from the restored text rather than read from saved state.
            updateVisibility();
        }
    }

    /**
     * Persists data through lifecycle instance
     */
    static class SavedState extends View.BaseSavedState {

        /**
         * Written after the superclass data and read back at the same position by the Parcel
         * constructor.
         */
        public String text;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(text);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
        };
    }

}
