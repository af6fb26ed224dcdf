package unnamed;

import android.util.SparseArray;
import com.solbetor.mobile.common.di.MappingsManagerDelegate;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;

/** The countries prices are reported in (each with its price format), by CountryKeys' key. */
public final class CountryStore {
    private static final CountryStore INSTANCE = new CountryStore();
    private final SparseArray<WsCountry> countries = new SparseArray<>();

    private CountryStore() {
        for (WsCountry country : MappingsManagerDelegate.getCountries()) countries.put(country.getId(), country);
    }

    public static CountryStore getInstance() {
        return INSTANCE;
    }

    /** Null for a key of no such country. */
    public Object get(int key) {
        return countries.get(key);
    }
}
