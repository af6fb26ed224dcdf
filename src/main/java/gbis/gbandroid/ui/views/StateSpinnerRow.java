/*
 * A spinner row whose entries are territory names and whose values are territory codes, both read
 * from FuelTypeRegistry in the same order. setState() selects by name or by code, and a choice
 * reports the territory code at the chosen index.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.entities.Territory;

import unnamed.FuelTypeRegistry;
import unnamed.TerritoryList;

public class StateSpinnerRow extends EditSpinnerRow
{
    public StateSpinnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setState(String state)
    {
        TerritoryList territories = FuelTypeRegistry.getTerritories();
        String[] abbreviations = new String[territories.size()];
        String[] states = new String[territories.size()];

        for(int i = 0; i < territories.size(); i++)
        {
            Territory territory = territories.get(i);
            abbreviations[i] = territory.getCode();
            states[i] = territory.getName();
        }

        // Names are the entries (labels) and codes are the values, so a code passed to setState()
        // matches through the values lookup when no name equals it.
        setItems(abbreviations, states, state);
    }

    @Override
    protected final void notifySelected(int which)
    {
        // This reads the registry again rather than the stored arrays, so its order must match the
        // list used in setState().
        TerritoryList territories = FuelTypeRegistry.getTerritories();
        notifyChanged(territories.get(which).getCode());
    }
}
