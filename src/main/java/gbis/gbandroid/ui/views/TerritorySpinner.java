/*
 * A spinner of one country's territories that selects a given state. setCountryAndState loads the
 * country's territories from the config manager, installs them in a new adapter, and selects the
 * territory found for the state code. Both setState overloads pass a member's country and state to
 * it.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.entities.Territory;
import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;

import java.util.List;

import unnamed.App;

public class TerritorySpinner extends Spinner {

    public TerritorySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTerritories(List<Territory> territories) {
        ArrayAdapter<Territory> adapter = new ArrayAdapter<Territory>(getContext(),
                android.R.layout.simple_list_item_1, territories);
        // With notify-on-change off, later changes made through the adapter do not refresh the
        // spinner until notifyDataSetChanged is called.
        adapter.setNotifyOnChange(false);
        setAdapter(adapter);
    }

    public void setState(PrizeMemberInfo state) {
        setCountryAndState(state.getCountry(), state.getState());
    }

    public void setState(WsMemberAddressInfo state) {
        setCountryAndState(state.getCountry(), state.getState());
    }

    public void setCountryAndState(String countryCode, String stateCode) {
        List<Territory> territories = App.getInstance().getConfigManager().getTerritories(countryCode);
        // The adapter is rebuilt from this country's territories, so the position below indexes the
        // list it shows.
        setTerritories(territories);
        Territory state = App.getInstance().getConfigManager().findTerritory(territories, stateCode);
        // The index is taken from the same list the adapter was built on; indexOf gives -1 when
        // the found territory is not in it.
        int position = territories.indexOf(state);
        setSelection(position);
    }
}
