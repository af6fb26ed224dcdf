/*
 * Keeps a list of circles, each a centre, a radius in meters and a creation date, and answers
 * whether a location falls inside any of them. The list is loaded from a JSON file once, when the
 * singleton is built, and written back after every add and after any lookup that pruned entries.
 * Pruning drops entries older than the configured maximum age and then trims the earliest-added
 * entries down to the configured maximum count.
 */
package com.pelvera.internal;

import android.location.Location;

import com.pelvera.internal.utilities.DebugLog;
import com.pelvera.internal.utilities.Json;
import com.pelvera.internal.utilities.SerializationException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;

/**
 * Maintains the list of server radii.
 */
public class RadiusCache {
    private static final String TAG = "RadiusCache";
    private static final String FILE_NAME = "RadiusCache";

    public static RadiusCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean containsLocation(Location location) {
        boolean contains = false;

        // Pruning first keeps expired radii from matching; the file is rewritten only when
        // something was removed.
        if (prune() > 0) {
            save();
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        float[] results = new float[1];
        for (Radius radius : mRadii) {
            // distanceBetween writes the distance in meters into results[0]; the comparison is
            // inclusive, so a point exactly on the edge counts as inside.
            Location.distanceBetween(latitude, longitude, radius.latitude, radius.longitude, results);
            if (results[0] <= radius.radius) {
                DebugLog.d(TAG, String.format("Location [%f, %f] is %fm away from %s",
                                location.getLatitude(),
                                location.getLongitude(),
                                results[0],
                                radius.toString()
                            ));
                contains = true;
                break;
            }
        }

        return contains;
    }

    public void addRadius(Location location, double radiusMeters) {
        Radius radius = new Radius();
        radius.latitude = location.getLatitude();
        radius.longitude = location.getLongitude();
        radius.radius = radiusMeters;
        radius.date = new Date();

        DebugLog.i(TAG, "Adding " + radius);

        mRadii.add(radius);
        // New entries are appended, so the list stays in insertion order and count trimming
        // removes the earliest additions first.
        prune();
        save();
    }

    static class SingletonHolder {
        private static RadiusCache INSTANCE = new RadiusCache();

        private SingletonHolder() {}
    }

    private List<Radius> mRadii;
    private DiskManager mDiskManager = new DiskManager();

    private RadiusCache() {
        load();
    }

    private int prune() {
        Date now = new Date();
        // serverRadiusMaxAge is in seconds; for example 3600 gives a cutoff one hour before now.
        Date oldest = new Date(now.getTime() - (1000 * ConfigManager.getInstance().serverRadiusMaxAge));
        int maxRadii = ConfigManager.getInstance().maxServerRadii;
        int n = mRadii.size();
        int count = 0;

        ListIterator<Radius> it = mRadii.listIterator();
        while (it.hasNext()) {
            Radius radius = it.next();
            if (radius.date.before(oldest)) {
                DebugLog.d(TAG, "Removing " + radius);
                it.remove();
                ++count;
            }
        }

        if (mRadii.size() > maxRadii) {
            int remove = mRadii.size() - maxRadii;
            DebugLog.d(TAG, "Removing oldest " + remove + " radii");
            // Example: 12 entries with a maximum of 10 removes the first 2.
            mRadii.subList(0, remove).clear();
            count += remove;
        }

        if (count > 0) {
            DebugLog.d(TAG, String.format("Removed %d of %d server radii (max %d)", count, n, maxRadii));
        }
        return count;
    }

    /**
     * Any failure, such as a missing file or unparseable JSON, starts an empty list and writes it
     * out.
     */
    private void load() {
        try {
            File file = mDiskManager.getApplicationFile(FILE_NAME);
            JSONArray serialized = new JSONArray(mDiskManager.readFile(file));
            //noinspection unchecked
            mRadii = (List) Json.deserializeList(ArrayList.class, Radius.class, serialized);
            DebugLog.i(TAG, "Loaded " + mRadii.size() + " server radii:");
        } catch (Exception e) {
            DebugLog.w(TAG, "Unable to load radii; creating new file", e);
            mRadii = new ArrayList<>();
            save();
        }
    }

    /**
     * On failure the in-memory list is emptied instead of being left different from the file.
     */
    private void save() {
        File file = mDiskManager.getApplicationFile(FILE_NAME);
        try {
            String contents = Json.serialize(mRadii).toString();
            mDiskManager.writeFile(file, contents);
        } catch (IOException | SerializationException e) {
            DebugLog.e(TAG, "Unable to save radii; clearing cache", e);
            mRadii.clear();
        }
    }

    static class Radius {
        public double latitude;
        public double longitude;
        public double radius;
        public Date date;

        private Radius() {}

        @Override
        public String toString() {
            // Age is shown in whole seconds since the entry was created.
            long age = (new Date().getTime() - date.getTime()) / 1000;
            return String.format("Radius %f@[%f, %f] (%ds old)", radius, latitude, longitude, age);
        }

    }



}
