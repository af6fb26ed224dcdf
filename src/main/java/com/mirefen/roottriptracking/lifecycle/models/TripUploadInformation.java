/*
 * Holds the file name of a trip upload and an optional failure message.
 */
package com.mirefen.roottriptracking.lifecycle.models;

public class TripUploadInformation {

    private String failureMessage;
    private String filename;

    public TripUploadInformation(String filename) {
        this.filename = filename;
        // With this constructor getFailureMessage returns null, meaning no message was given.
        this.failureMessage = null;
    }

    public String getFailureMessage() { return failureMessage; }

    public String getFilename() {
        return filename;
    }

    /**
     * Use this overload to attach a failure message; neither argument is checked for null.
     */
    public TripUploadInformation(String filename, String failureMessage) {
        this.filename = filename;
        this.failureMessage = failureMessage;
    }
}
