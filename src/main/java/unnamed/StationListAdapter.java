package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solbetor.mobile.common.entities.SmartSearchGroup;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsListIndexAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.interfaces.StationListListener;
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRow;

import gbis.gbandroid.entities.Search;
import gbis.gbandroid.ui.station.list.rows.station.StationListHelperRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The older station list's rows (written from `StationListController`): a row per station (the current
 * `StationListRow`, the fullest copy), whose taps go to the list's listener; a smart search's groups title the first
 * station of their distance band (`SectionDecoration` draws them).
 */
public class StationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_STATION = 0;

    private final List<ListRow> rows = new ArrayList<>();
    private List<SmartSearchGroup> groups = new ArrayList<>();
    private StationListListener stationListListener;

    /** The rows need nothing of the session: each station comes with its distance. */
    public StationListAdapter(SessionManager sessionManager) {
    }

    /** A station's row. */
    public static final class StationRow implements ListRow {
        public final Station station;

        StationRow(Station station) {
            this.station = station;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_STATION;
        }
    }

    /** The rows are made in their parent's context. */
    public void setContext(Context context) {
    }

    public void setStationListListener(StationListListener listener) {
        this.stationListListener = listener;
    }

    /** No helper rows are added (see `StationListPresenter.onHelperButtonClick`). */
    public void setHelperRowListener(StationListHelperRow.HelperRowListener listener) {
    }

    /** The station rows show the distance whenever the station has one. */
    public void setHasLocationPermission(boolean hasLocationPermission) {
    }

    /** The stations as rows, in the order given; the smart search's groups title them. */
    public void setItems(List<Station> stations, List<WsListIndexAd> ads, List<WsQuickServiceRestaurant> qsr,
                         List<SmartSearchGroup> smartSearch, Search.Mode mode) {
        rows.clear();
        for (Station station : stations) rows.add(new StationRow(station));
        groups = smartSearch == null ? new ArrayList<>() : new ArrayList<>(smartSearch);
        notifyDataSetChanged();
    }

    public void clear() {
        rows.clear();
        groups.clear();
        notifyDataSetChanged();
    }

    public List<ListRow> getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public void removeRow(int position) {
        rows.remove(position);
        notifyItemRemoved(position);
    }

    public List<WsStation> getStations() {
        List<WsStation> stations = new ArrayList<>();
        for (ListRow row : rows) {
            if (row instanceof StationRow) stations.add(((StationRow) row).station.getStation());
        }
        return stations;
    }

    private int indexOf(WsStation station) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof StationRow && ((StationRow) rows.get(i)).station.getId() == station.getId()) return i;
        }
        return -1;
    }

    /** The row of the same station shows the station given. */
    public void updateStation(WsStation station) {
        int index = indexOf(station);
        if (index >= 0) {
            rows.set(index, new StationRow(new Station(station, App.getInstance().getLocationProvider().getLocation())));
            notifyItemChanged(index);
        }
    }

    public void addStation(WsStation station) {
        rows.add(new StationRow(new Station(station, App.getInstance().getLocationProvider().getLocation())));
        notifyItemInserted(rows.size() - 1);
    }

    public void removeStation(WsStation station) {
        int index = indexOf(station);
        if (index >= 0) removeRow(index);
    }

    /** The title of the smart search group whose band starts at this row, else null. */
    public String getSectionTitle(int position) {
        if (position < 0 || position >= rows.size() || !(rows.get(position) instanceof StationRow)) return null;
        SmartSearchGroup group = groupOf(((StationRow) rows.get(position)).station);
        if (group == null) return null;
        if (position > 0 && rows.get(position - 1) instanceof StationRow
                && groupOf(((StationRow) rows.get(position - 1)).station) == group) return null;
        return group.getTitle();
    }

    private SmartSearchGroup groupOf(Station station) {
        double distance = station.getDistanceInMeters();
        for (SmartSearchGroup group : groups) {
            if (distance >= group.getMinDistance() && (group.getMaxDistance() < 0 || distance < group.getMaxDistance())) return group;
        }
        return null;
    }

    /** The rows hold no running work (no ads): starting, resuming, pausing and releasing them change nothing. */
    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void release() {
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StationListRow row = new StationListRow(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StationListRow row = (StationListRow) holder.itemView;
        if (stationListListener != null) row.setStationListListener(stationListListener);
        row.onStationSelected(((StationRow) rows.get(position)).station, position, false);
    }
}
