/*
 * Names the two kinds of stored trip data and maps each to a subdirectory under a trip type's
 * directory and to a file extension, so a trip id plus both enums resolve to one file path.
 */
package com.mirefen.roottriptracking.utility.tripdescriptor;

import android.content.Context;

import java.io.File;

public enum TripDataType {
    RAW("raw", ".json.gz"),
    METADATA("metadata", ".json");

    private final String dataTypeDirectory;
    private final String fileExtension;

    TripDataType(String dataTypeDirectory, String fileExtension) {
        this.dataTypeDirectory = dataTypeDirectory;
        this.fileExtension = fileExtension;
    }

    public File getDirectory(Context context, TripType tripType) {
        File tripTypeDirectory = tripType.getDirectory(context);
        return new File(tripTypeDirectory, dataTypeDirectory);
    }

    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * For example trip id abc as RAW becomes abc.json.gz.
     */
    public String getFilename(String tripId) {
        return tripId + this.fileExtension;
    }
}
