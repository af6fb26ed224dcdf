/*
 * Fills one station_row per WsStation in the list's order, reusing the recycled row the list hands
 * back and inflating a new one only when there is none. Name and address come from the station's
 * info.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;

import java.util.List;

import gbis.gbandroid.R;

/** The stations to pick from (the challenge photo screen): a row per station with its name and address, in the list's order. */
public class StationsAdapter extends ArrayAdapter<WsStation> {
    public StationsAdapter(Context context, List<WsStation> stations) {
        super(context, R.layout.station_row, stations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.station_row, parent, false);
        WsStation station = getItem(position);
        // With no info both texts are set to null, so a reused row never keeps the name or address
        // of the station it showed before.
        boolean hasInfo = station.getInfo() != null;
        ((TextView) row.findViewById(R.id.older_controller_station_name)).setText(hasInfo ? station.getInfo().getName() : null);
        ((TextView) row.findViewById(R.id.older_controller_station_address)).setText(hasInfo ? station.getInfo().getAddress() : null);
        return row;
    }
}
