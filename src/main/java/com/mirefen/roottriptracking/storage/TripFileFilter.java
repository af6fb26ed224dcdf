/*
 * File filter accepting only files whose path ends in .json.gz and whose name is as long as the
 * filename a Trip built with 0 reports.
 */
package com.mirefen.roottriptracking.storage;

import com.mirefen.roottriptracking.models.Trip;

import java.io.File;
import java.io.FileFilter;

public class TripFileFilter implements FileFilter {

    private boolean correctExtension(File file) {
        return file.getPath().endsWith(".json.gz");
    }

    private boolean correctLength(File file) {
        // Only the length of this reference name is used. A file with the right extension but a
        // different name length is rejected.
        Trip trip = new Trip(0);
        String filename = trip.getFilename();
        return filename.length() == file.getName().length();
    }

    @Override
    public boolean accept(File file) {
        return correctExtension(file) && correctLength(file);
    }

}
