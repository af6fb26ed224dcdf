/*
 * Fills a country spinner row from CountryData.getCountries(), showing names and keeping codes in
 * a parallel array. On selection it sets the row's value to the chosen country's name.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.entities.responses.v2.WsCountry;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountryData;

public class CountrySpinnerRow extends EditSpinnerRow
{
    public CountrySpinnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCountry(String country)
    {
        List<WsCountry> countries = CountryData.getCountries();

        final int count = countries.size();
        List<String> countryList = new ArrayList<String>(count);
        List<String> countryCodes = new ArrayList<String>(count);

        for (WsCountry c : countries)
        {
            countryList.add(c.getName());
            countryCodes.add(c.getCode());
        }

        // Both arrays come from one pass over the same list, so index i holds the name and code of
        // the same country.
        setItems(countryList.toArray(new CharSequence[count]), countryCodes.toArray(new CharSequence[count]), country);
    }

    @Override
    protected final void onItemSelected(int position)
    {
        // The position is looked up in a fresh getCountries() call, so it matches the arrays only
        // while that list keeps the same order.
        setValue(CountryData.getCountries().get(position).getName());
    }
}
