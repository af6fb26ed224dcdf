/*
 * Lists stations given to setStations, whether that call comes before or after the view exists:
 * the list is kept in a field and bound once onCreateView has built the ListView. A tap passes the
 * tapped station to the hosting activity through Listener.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;

import java.util.ArrayList;

/**
 * The coupon's stations (written from CouponDetailsActivity): a row per station, name and address; a tap hands the
 * station to the activity, its Listener.
 */
public final class StationsFragment extends Fragment {
    public interface Listener {
        void onStationSelected(WsStation station);
    }

    private ListView listView;
    private ArrayList<WsStation> stations;

    public static StationsFragment newInstance() {
        return new StationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // The hosting activity must implement Listener, since the tap casts it; the station is the
        // adapter's item at the tapped position.
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(AdapterView<?> parent, int position) {
                ((Listener) getActivity()).onStationSelected((WsStation) parent.getItemAtPosition(position));
            }
        });
        // Stations set before the view existed are bound here; without this the list would stay
        // empty.
        if (stations != null) setStations(stations);
        return listView;
    }

    public void setStations(ArrayList<WsStation> stations) {
        this.stations = stations;
        // Before onCreateView there is no list to bind, so the stations wait in the field.
        if (listView == null) return;
        listView.setAdapter(new ArrayAdapter<WsStation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, stations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses or inflates the two-line row and puts the station's
                // toString in text1, which the next lines overwrite with its name and full
                // address.
                View row = super.getView(position, convertView, parent);
                WsStation station = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(station.getInfo().getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(station.getInfo().getFullAddress(getContext()));
                return row;
            }
        });
    }
}
