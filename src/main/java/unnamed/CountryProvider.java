package unnamed;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;

import java.util.List;

/** The countries the app knows, with their price formats. */
public interface CountryProvider {
    List<WsCountry> getCountries();
}
