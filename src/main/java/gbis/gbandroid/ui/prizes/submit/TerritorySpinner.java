/*
 * A spinner that lists the territories from FuelTypeRegistry and selects a member's territory. The
 * adapter is built lazily by the first setState call, and each call then finds the member's
 * territory code in that same registry list and selects its position.
 */
package gbis.gbandroid.ui.prizes.submit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.entities.Territory;

import unnamed.FuelTypeRegistry;
import unnamed.TerritoryList;

public class TerritorySpinner extends Spinner {

    public TerritorySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadTerritories() {
        ArrayAdapter<Territory>
                adapter =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, FuelTypeRegistry.getTerritories());
        setAdapter(adapter);
    }

    public void setState(PrizeMemberInfo memberInfo) {
        if (getAdapter() == null) {
            loadTerritories();
        }
        // The position comes from the registry list the adapter was built from, so the index
        // matches an adapter row when the registry returns the same list each time.
        TerritoryList territories = FuelTypeRegistry.getTerritories();
        Territory territory = territories.findByCode(memberInfo.getTerritoryCode());
        int position = territories.indexOf(territory);
        setSelection(position);
    }

}
