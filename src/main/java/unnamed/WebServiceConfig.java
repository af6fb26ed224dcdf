package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Settings of the v2/v3 web services' URLs. The scheme is the "webservices.scheme" setting
 * (https unless set, e.g. http for a server on this machine); the host is the DataManagerDelegate's.
 */
public final class WebServiceConfig {
    private WebServiceConfig() {
    }

    public static String getScheme() {
        return System.getProperty("webservices.scheme", "https");
    }

    /** Parameters every v3 URL ends with. */
    public static Map<String, String> getCommonParameters() {
        return Collections.emptyMap();
    }

    public static String getUnhashedKey() {
        return "";
    }
}
