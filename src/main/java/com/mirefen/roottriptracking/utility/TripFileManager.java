/*
 * Walks every combination of TripType and TripDataType, each of which maps to its own directory
 * under the context. createDirectories makes all of those directories, and getAll lists every file
 * in them. Each descriptor carries the type pair of the directory the file came from, so callers
 * learn a file's category without parsing its name.
 */
package com.mirefen.roottriptracking.utility;

import android.content.Context;

import com.mirefen.roottriptracking.utility.tripdescriptor.TripDataType;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripFileDescriptor;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TripFileManager {

    public static void createDirectories(Context context) {
        for (TripType tripType : TripType.values()) {
            for (TripDataType tripDataType : TripDataType.values()) {
                File directory = tripDataType.getDirectory(context, tripType);
                // mkdirs returns false for a directory that already exists, so repeated calls
                // leave existing directories in place.
                directory.mkdirs();
            }
        }
    }

    public static List<TripFileDescriptor> getAll(Context context) {
        List<TripFileDescriptor> tripFiles = new ArrayList<>();

        for (TripType tripType : TripType.values()) {
            for (TripDataType tripDataType : TripDataType.values()) {
                File directory = tripDataType.getDirectory(context, tripType);
                // listFiles returns null for a missing or unreadable directory, which then
                // contributes nothing. Entries are not filtered, so subdirectories and files of
                // any name are included.
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        TripFileDescriptor tripFileDescriptor = new TripFileDescriptor(file, tripType, tripDataType);
                        tripFiles.add(tripFileDescriptor);
                    }
                }
            }
        }

        return tripFiles;
    }
}
