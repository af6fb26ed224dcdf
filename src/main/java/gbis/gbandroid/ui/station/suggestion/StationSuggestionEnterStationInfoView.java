/*
 * Form panel for the last step of a station suggestion: a station name field plus a fuel picker
 * set up for one country. The host supplies the country and a Listener. The submit button hands
 * the current name and fuel map to that listener without checking them, so the host calls
 * validateInput itself before sending. Validation shows one problem at a time and returns whether
 * the form may be sent.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceEditText;

import unnamed.FuelMap;
import unnamed.InputValidation;
import unnamed.SavedState;
import unnamed.Toaster;

public class StationSuggestionEnterStationInfoView extends LinearLayout {
    public interface Listener {
        void onSubmit(String stationName, FuelMap<Integer, Boolean> fuelMap);
    }

    public StationSuggestionEnterStationInfoView(Context context) {
        this(context, null);
    }

    public StationSuggestionEnterStationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    public StationSuggestionEnterStationInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpViews(context);
    }

    @BindView public StationSuggestionFuelView fuelView;
    @BindView public TypeFaceEditText stationNameTextView;

    @SavedState.Saved private String country;

    private Listener listener;

    /**
     * Inflates the form into this layout and binds its fields. Every constructor runs it, so
     * fuelView and stationNameTextView exist before any setter is called.
     */
    private void setUpViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_enter_station_info, this);
        ButterKnife.bind(this);
    }

    public void setCountry(String country) {
        this.country = country;
        fuelView.setUpView(country);
    }

    public void setListeners(Listener listener) {
        this.listener = listener;
    }

    @OnClick
    public void submitSuggestion() {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onSubmit(stationNameTextView.getText().toString(), fuelView.getFuelMap());
        }
    }

    public String getStationName() {
        return stationNameTextView.getText().toString();
    }

    public FuelMap<Integer, Boolean> getFuelMap() {
        return fuelView.getFuelMap();
    }

    public boolean validateInput() {
        boolean isValid = false;

        // The name is checked first, so with an empty name and no fuel chosen only the name error
        // shows. A missing fuel choice raises a toast instead of a field error.
        if (stationNameTextView.getText().toString().isEmpty()) {
            InputValidation.showError(stationNameTextView, getContext().getString(R.string.label_mustEnterName));
        } else {
            if (!fuelView.isAnyFuelSelected()) {
                Toaster.INSTANCE.show(getContext(), R.string.label_mustSelectAtLeastOneFuel, Toast.LENGTH_LONG);
            } else {
                isValid = true;
            }
        }

        return isValid;
    }
}
