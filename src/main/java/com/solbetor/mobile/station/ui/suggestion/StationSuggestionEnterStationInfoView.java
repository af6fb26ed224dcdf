/*
 * Shows the form where a new station's name and fuels are entered. A debounced submit button
 * forwards the typed name and the fuel view's map to the registered listener. The activity can
 * also read the same values through the getters and check them with isInputValid.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import gbis.gbandroid.ui.TypeFaceEditText;

import unnamed.FieldErrorUtils;
import unnamed.FuelSelectionMap;
import unnamed.R;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationSuggestionEnterStationInfoView extends LinearLayout {

    private StationSuggestionFuelView fuelView;
    private TypeFaceEditText stationNameEdit;

    private StationInfoListener listener;

    public StationSuggestionEnterStationInfoView(Context context) {
        this(context, null);
    }

    public StationSuggestionEnterStationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StationSuggestionEnterStationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_enter_station_info, this);
        fuelView = (StationSuggestionFuelView) findViewById(R.id.fuel_view);
        stationNameEdit = (TypeFaceEditText) findViewById(R.id.station_edit_info_name_edittext);

        ViewUtils.setDebouncedOnClickListener(findViewById(R.id.submit_button), null, () -> {
            onSubmitClicked();
            return null;
        });
    }

    /**
     * Forwards the values without checking them, and a click before setListeners is ignored;
     * validation is left to the listener's side.
     */
    private void onSubmitClicked() {
        if (listener != null) {
            listener.onStationInfoSubmitted(stationNameEdit.getText().toString(), fuelView.getFuelMap());
        }
    }

    public void setCountry(@NonNull String country) {
        fuelView.setUpView(country);
    }

    public void setListeners(StationInfoListener listeners) {
        listener = listeners;
    }

    public String getStationName() {
        return stationNameEdit.getText().toString();
    }

    public FuelSelectionMap<Integer, Boolean> getFuelMap() {
        return fuelView.getFuelMap();
    }

    /**
     * Checks the name before the fuels and stops at the first problem, so only one message shows.
     * An empty name puts an error on the name field, and no selected fuel shows a long toast.
     */
    public boolean isInputValid(){
        if (stationNameEdit.getText().toString().isEmpty()) {
            FieldErrorUtils.showError(stationNameEdit, this.getContext().getString(R.string.label_mustEnterName));
            return false;
        }
        if (!fuelView.hasSelection()) {
            ToastUtils.INSTANCE.show(getContext(), R.string.label_mustSelectAtLeastOneFuel, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    public interface StationInfoListener {
        void onStationInfoSubmitted(String stationName, FuelSelectionMap<Integer, Boolean> fuelSelections);
    }
}
