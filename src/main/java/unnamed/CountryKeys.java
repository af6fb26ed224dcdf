package unnamed;

import com.solbetor.mobile.common.di.MappingsManagerDelegate;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;

/** The key CountryStore files a country under (its id), from the country's two-letter or short code. */
public final class CountryKeys {
    private CountryKeys() {
    }

    /** -1 for a code of no country prices are reported in. */
    public static int fromCode(String code) {
        for (WsCountry country : MappingsManagerDelegate.getCountries()) {
            if (country.getTwoCharCode().equalsIgnoreCase(code) || country.getShortName().equalsIgnoreCase(code)) {
                return country.getId();
            }
        }
        return -1;
    }
}
