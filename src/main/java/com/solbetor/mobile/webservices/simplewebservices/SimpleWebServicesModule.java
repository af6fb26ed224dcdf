/*
 * Supplies the delegate as a new SimpleWebServiceWrapper on each call.
 */
package com.solbetor.mobile.webservices.simplewebservices;

public class SimpleWebServicesModule {
    SimpleWebServiceDelegate providesSimpleWebServicesDelegate() {
        return new SimpleWebServiceWrapper();
    }
}
