/*
 * Holds the shared networking constants: HTTP status codes, production and staging host URLs,
 * query and header names, names that tell authenticated and unauthenticated factory and networking
 * objects apart, and service base paths.
 */
package com.selrator.appex.core.networking.constants;

import org.jetbrains.annotations.NotNull;

public final class ConstantsKt {
    /**
     * Lower bound paired with HTTP_RESPONSE_CODE_UPPER (300); together the two frame the 2xx
     * status codes.
     */
    public static final int HTTP_RESPONSE_CODE_LOWER = 200;

    @NotNull
    public static final String HTTP_PRODUCTION_URL = "https://api.vendor.example";

    @NotNull
    public static final String HTTP_STAGING_URL = "https://api-staging.vendor.example";
    public static final int HTTP_RESPONSE_CODE_UPPER = 300;

    @NotNull
    public static final String HTTP_QUERY_PARAM_TO = "to";

    @NotNull
    public static final String HTTP_QUERY_PARAM_SINCE = "since";

    @NotNull
    public static final String HTTP_HEADER_TRIP_ID = "tripId";

    @NotNull
    public static final String HTTP_HEADER_USER_ID = "userId";

    @NotNull
    public static final String HTTP_HEADER_ORG_ID = "orgId";

    @NotNull
    public static final String HTTP_HEADER_DEVICE_ID = "deviceId";

    @NotNull
    public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";

    /**
     * The values do not all match the constant names, e.g. NETWORKING_NO_AUTH holds NetworkNoAuth,
     * so refer to these by constant rather than by literal.
     */
    @NotNull
    public static final String FACTORY_AUTH = "FactoryWithAuth";

    @NotNull
    public static final String FACTORY_NO_AUTH = "FactoryNoAuth";

    @NotNull
    public static final String NETWORKING_AUTH = "NetworkingWithAuth";

    @NotNull
    public static final String NETWORKING_NO_AUTH = "NetworkNoAuth";
    public static final int HTTP_RESPONSE_CODE_NO_CONTENT = 204;
    public static final int HTTP_RESPONSE_CODE_FORBIDDEN = 403;
    public static final int HTTP_RESPONSE_CODE_UNAUTHORIZED = 401;

    @NotNull
    public static final String MOBILITY_SCORE_BASE_URL = "mobilityscore/v1/insights";

    /**
     * FuelEfficiencyEndpoint repeats this prefix as a literal in its paths, so editing it here
     * does not change those requests.
     */
    @NotNull
    public static final String FUEL_EFFICIENCY_BASE_URL = "fuelefficiency/v2/insights";
}
