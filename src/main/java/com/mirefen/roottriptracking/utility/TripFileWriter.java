/*
 * Writes one Trip as a pair of files, raw data and metadata, in directories chosen by the trip's
 * type. write picks the type from the trip and the config. serializeTrip then builds both paths
 * and serializes the data file before the metadata file. If either step throws, it tries to delete
 * whichever of the two files exists and rethrows, so a failed write does not leave a half-written
 * pair. The returned response only holds the two File handles.
 */
package com.mirefen.roottriptracking.utility;

import android.content.Context;

import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.DeviceInfo;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.serializer.TripFileSerializer;
import com.mirefen.roottriptracking.serializer.TripMetadataSerializer;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripDataType;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TripFileWriter {
    /**
     * Passed to the data serializer, and read for the motion update frequency and the
     * locationless-tracking flag.
     */
    private IConfigStore configStore;

    public TripFileWriter(IConfigStore configStore) {
        this.configStore = configStore;
    }

    private TripFileWriterResponse serializeTrip(
            final Context context,
            final Trip trip,
            final DeviceInfo deviceInfo,
            final TripType tripType
    ) throws IOException {
        // File names come from the Trip itself, and FileOutputStream truncates by default, so
        // writing the same trip again overwrites its earlier files.
        File dataDirectory = TripDataType.RAW.getDirectory(context, tripType);
        File tripDataFile = new File(dataDirectory, trip.getFilename());
        File metadataDirectory = TripDataType.METADATA.getDirectory(context, tripType);
        File tripMetadataFile = new File(metadataDirectory, trip.getMetadataFilename());

        try {
            TripFileSerializer.serialize(configStore, trip, new FileOutputStream(tripDataFile));
            // Metadata is written only after the data file serialized without throwing.
            TripMetadataSerializer.serialize(
                    trip,
                    tripType,
                    deviceInfo,
                    configStore.getMotionUpdateFrequencyOrElse(0.0f),
                    new FileOutputStream(tripMetadataFile)
            );
        } catch (Exception exception) {
            // Clean up created trip metadata file and trip data file if there was an error
            // serializing the trip
            if (tripDataFile.exists()) {
                tripDataFile.delete();
            }

            if (tripMetadataFile.exists()) {
                tripMetadataFile.delete();
            }

            // Rethrown unchanged after cleanup, so callers see the original failure.
            throw exception;
        }

        return new TripFileWriterResponse(tripDataFile, tripMetadataFile);
    }

    /**
     * Write a {@link Trip} to disk
     *
     * @param context of caller
     * @param trip to write
     * @param deviceInfo DeviceInfo data model.
     * @return The data and metadata {@link File}s that were written
     * @throws IOException if unable to write {@link Trip} to disk
     */
    public TripFileWriterResponse write(
            final Context context,
            final Trip trip,
            final DeviceInfo deviceInfo
    ) throws IOException {
        TripType tripType = TripType.fromTrip(trip);
        // A trip is filed as LOCATIONLESS only when TripType.fromTrip says LOCATIONLESS and the
        // config enables locationless tracking. Every other case, including a LOCATIONLESS trip
        // with the flag off, is written as FULL.
        if (tripType == TripType.LOCATIONLESS && configStore.isLocationlessTripTrackingEnabled()) {
            tripType = TripType.LOCATIONLESS;
        } else {
            tripType = TripType.FULL;
        }

        return serializeTrip(context, trip, deviceInfo, tripType);
    }

    /**
     * Non-static inner class, so each instance is tied to its TripFileWriter; it only carries the
     * two files that were written.
     */
    public class TripFileWriterResponse {
        private final File tripDataFile;
        private final File tripMetadataFile;

        public TripFileWriterResponse(File tripDataFile, File tripMetadataFile) {
            this.tripDataFile = tripDataFile;
            this.tripMetadataFile = tripMetadataFile;
        }

        public File getTripDataFile() {
            return tripDataFile;
        }

        public File getTripMetadataFile() {
            return tripMetadataFile;
        }
    }
}
