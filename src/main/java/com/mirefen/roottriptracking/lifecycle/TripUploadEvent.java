/*
 * Lifecycle event that adds a TripUploadInformation payload, giving the file name and any failure
 * message; the constructor doesn't check that the name is an upload state.
 */
package com.mirefen.roottriptracking.lifecycle;

import com.mirefen.roottriptracking.lifecycle.models.TripUploadInformation;

public class TripUploadEvent extends LifecycleEvent {

    private TripUploadInformation tripUpload;

    public TripUploadEvent(Name name, TripUploadInformation tripUpload) {
        super(name);
        this.tripUpload = tripUpload;
    }

    public TripUploadInformation getTripUpload() {
        return tripUpload;
    }
}
