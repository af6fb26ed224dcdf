package unnamed;

/** Where a country code stands in the CountryProvider's list (-1 if not there). */
public interface Indexer {
    int indexOfCountry(String countryCode);
}
