package com.mirefen.roottriptracking.environment;

/**
 * The server set the SDK talks to. The base URL can be pointed elsewhere with the system property
 * "roottriptracking.base_api_url".
 */
public enum Environment {
    PRODUCTION("https://telematics.example"),
    STAGING("https://staging.telematics.example"),
    LOCAL("http://127.0.0.1:3000");

    private final String baseApiUrl;

    Environment(String baseApiUrl) {
        this.baseApiUrl = baseApiUrl;
    }

    public String getBaseApiUrl() {
        return System.getProperty("roottriptracking.base_api_url", baseApiUrl);
    }
}
