package unnamed;

/** The country the user's prices are in (the settings' country). */
public interface NetworkCountryProvider {
    String getNetworkCountry();
}
