/*
 * Lists suggested stations, one row per station, with an add-a-station button. setStations
 * replaces all rows and sends each row's click through a shared row listener to the
 * StationsViewListener, which also receives add-station clicks. When no listener is set, both
 * kinds of click are dropped.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsStationInfo;

import java.util.List;

import unnamed.StationIcons;

public class StationSuggestionSuggestedStationsView extends LinearLayout {

    @BindView public LinearLayout suggestedStationsContainer;
    @BindView public ImageView addAStationImage;
    @BindView public LinearLayout addAStationButton;

    public interface StationsViewListener {
        void onStationClicked(int stationId);
        void onAddStationClicked();
    }

    private StationsViewListener listener;

    /**
     * One listener is shared by every row and reads the listener field at click time, so
     * setListeners may be called before or after setStations.
     */
    private StationSuggestionSuggestedStationRow.StationRowListener rowListener = new StationSuggestionSuggestedStationRow.StationRowListener() {
        @Override
        public void onStationSelected(int stationId) {
            if (listener != null) {
                listener.onStationClicked(stationId);
            }
        }
    };

    public StationSuggestionSuggestedStationsView(Context context) {
        this(context, null);
    }

    public StationSuggestionSuggestedStationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StationSuggestionSuggestedStationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_station_suggestion_suggested_stations, this);
        ButterKnife.bind(this);
        // The add-station image uses the same default station icon that rows without a brand show.
        addAStationImage.setImageDrawable(StationIcons.getDefault(getContext()));
    }

    public void setStations(List<WsStationInfo> stations) {
        // Earlier rows are cleared first, so each call shows exactly the given list; an empty list
        // leaves no rows.
        suggestedStationsContainer.removeAllViews();
        int stationCount = 0;
        for (WsStationInfo station : stations) {
            // The count starts at 1, so the 2nd, 4th and later even rows lose their divider. For
            // example, with three stations only the second row hides its divider.
            stationCount++;
            StationSuggestionSuggestedStationRow stationRow = new StationSuggestionSuggestedStationRow(getContext());
            stationRow.setStation(station);
            stationRow.setClickListener(rowListener);
            suggestedStationsContainer.addView(stationRow);

            if (stationCount % 2 == 0) {
                stationRow.hideDivider();
            }
        }
    }

    public void setListeners(StationsViewListener listeners) {
        this.listener = listeners;
    }

    /**
     * Forwards the bound click to onAddStationClicked only when a listener is set.
     */
    @OnClick
    public void addAStation() {
        if (listener != null) {
            listener.onAddStationClicked();
        }
    }
}
