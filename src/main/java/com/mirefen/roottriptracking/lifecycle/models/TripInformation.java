/*
 * Holds a trip's identifier string, set at construction and exposed only through a getter.
 */
package com.mirefen.roottriptracking.lifecycle.models;

public class TripInformation {

    private String identifier;

    public TripInformation(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
