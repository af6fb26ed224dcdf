package com.solbetor.mobile.webservices.simplewebservices;

import dagger.Module;
import dagger.Provides;

/** the query layer's bindings in the app's graph. */
@Module
public class DataWebServicesModule {
    @Provides
    static SimpleWebServiceDelegate simpleWebServiceDelegate() {
        return new SimpleWebServicesModule().providesSimpleWebServicesDelegate();
    }
}
