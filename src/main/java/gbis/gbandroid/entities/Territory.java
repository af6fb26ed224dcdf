/*
 * Holds a state or region by abbreviation and name, under a numeric country id. It turns that id
 * into a country short name by looking it up in the app-wide country collection held by App.
 * toString returns the state name, so any list that renders these objects shows that name.
 */
package gbis.gbandroid.entities;

import gbis.gbandroid.entities.responses.v2.WsCountry;

import unnamed.App;

public class Territory {
    private int countryId;
    private String abbreviation;
    private String stateName;

    public Territory(int countryId, String abbreviation, String stateName) {
        this.countryId = countryId;
        this.abbreviation = abbreviation;
        this.stateName = stateName;
    }

    public String getCountryName() {
        // The lookup goes through App's shared data by countryId, so the result depends on that
        // data rather than on this object; the element found is cast to WsCountry.
        WsCountry country = (WsCountry) App.getInstance().getAppData().getCountries().get(countryId);
        return country.getShortName();
    }

    public int getCountryId() { return this.countryId; }

    public String getStateName() {
        return this.stateName;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

    @Override
    public String toString() {
        return this.stateName;
    }
}
