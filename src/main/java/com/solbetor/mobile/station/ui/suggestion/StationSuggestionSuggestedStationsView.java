/*
 * Lists suggested stations as rows above an add-station button and forwards both kinds of click to
 * one SuggestionListener. setStations rebuilds the rows from a list and wires each row to a shared
 * relay that passes the chosen station id on. The button click calls onAddStation. Until
 * setListeners is called, both kinds of click are dropped.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo;

import java.util.List;

import unnamed.R2;
import unnamed.StationBrands;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationSuggestionSuggestedStationsView extends LinearLayout {

    public interface SuggestionListener {
        void onAddStation();
        void onStationSelected(int stationId);
    }

    private LinearLayout stationsContainer;
    private LinearLayout addButton;
    private ImageView addImage;

    private SuggestionListener listener;

    /**
     * A single relay is shared by all rows. It reads listener at click time, so a listener set
     * after setStations still receives row clicks.
     */
    private StationSuggestionSuggestedStationRow.RowClickListener rowListener = new StationSuggestionSuggestedStationRow.RowClickListener() {
        @Override
        public final void onStationSelected(int stationId) {
            if (listener != null) {
                listener.onStationSelected(stationId);
            }
        }
    };

    public StationSuggestionSuggestedStationsView(Context context) {
        this(context, null);
    }

    public StationSuggestionSuggestedStationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StationSuggestionSuggestedStationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R2.layout.component_station_suggestion_suggested_stations, this);
        stationsContainer = findViewById(R2.id.suggested_stations_container);
        addButton = findViewById(R2.id.add_a_station_button);
        addImage = findViewById(R2.id.add_a_station_image);

        // The add button shows the default brand logo.
        addImage.setImageDrawable(StationBrands.getDefaultLogo(getContext()));

        ViewUtils.setOnClickListener(findViewById(R2.id.add_a_station_button), null, () -> {
            onAddClicked();
            return null;
        });
    }

    public void setStations(List<WsEditStationInfo> stations) {
        // Clearing first makes each call replace the previous rows; an empty list leaves the
        // container empty.
        stationsContainer.removeAllViews();
        int stationsCount = 0;

        // stationsCount is 1-based, so rows 2, 4, 6 and so on hide their divider; with 3 stations,
        // only the second row does.
        for (WsEditStationInfo station : stations) {
            stationsCount += 1;
            StationSuggestionSuggestedStationRow row = new StationSuggestionSuggestedStationRow(getContext());
            row.setStation(station);
            row.setClickListener(rowListener);
            stationsContainer.addView(row);

            // every second row hides its divider
            if (stationsCount % 2 == 0) {
                row.hideDivider();
            }
        }
    }

    /**
     * One listener serves both the add button and row selections; passing null silences both.
     */
    public void setListeners(SuggestionListener newListener) {
        this.listener = newListener;
    }

    private void onAddClicked() {
        if (listener != null) {
            listener.onAddStation();
        }
    }
}
