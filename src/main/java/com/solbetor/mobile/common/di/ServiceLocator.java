package com.solbetor.mobile.common.di;

import android.util.SparseArray;

import com.solbetor.mobile.common.entities.responses.v2.WsCountry;

/**
 * Static access to the app's graph for classes that aren't injected (entities, parsers). The app
 * installs its implementation when it starts (written by the data part, which was blocked on it;
 * the shared part owns it).
 */
public abstract class ServiceLocator {
    private static ServiceLocator instance;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static void setInstance(ServiceLocator locator) {
        instance = locator;
    }

    public abstract CrashReporter getCrashReporter();

    /** Reports data errors found while reading responses. */
    public CrashReporter getExceptionHandler() {
        return getCrashReporter();
    }

    public abstract MappingsManager getMappingsManager();

    public abstract Repository getRepository();

    public abstract CountryRepository getCountryRepository();

    public interface Repository {
        Cache getCache();
    }

    /** The fuel products, features, ... the server's mappings define, by id. */
    public interface Cache {
        Object getFuelProduct(int id);
    }

    public interface CountryRepository {
        SparseArray<WsCountry> getCountries();
    }
}
