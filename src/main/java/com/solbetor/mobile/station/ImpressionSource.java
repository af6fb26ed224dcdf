package com.solbetor.mobile.station;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.json.GsonInstances;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stations shown in the station list, by day (UTC, yyyy-MM-dd), until the station impression service takes them to
 * report. They are also kept on the device, so what a run did not report yet is reported after the next start
 * (ImpressionsUtility.processStoredImpressions).
 */
public final class ImpressionSource {
    private static final String PREFERENCES = "station_impressions";
    private static final String KEY = "impressions";
    private static final Type storedType = new TypeToken<LinkedHashMap<String, List<ImpressionEntry>>>() {
    }.getType();

    private static final Map<String, List<ImpressionEntry>> impressions = new LinkedHashMap<>();

    private ImpressionSource() {
    }

    /** One showing of the station today: its day's entry counts it. */
    public static synchronized void addImpression(int stationId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<ImpressionEntry> entries = impressions.computeIfAbsent(format.format(new Date()), day -> new ArrayList<>());
        ImpressionEntry counted = null;
        for (ImpressionEntry entry : entries) {
            if (entry.stationId == stationId) counted = entry;
        }
        if (counted != null) counted.count++;
        else entries.add(new ImpressionEntry(stationId, 1));
        store();
    }

    /** The impressions kept so far, by day; they are handed over once (the device's copy goes with them). */
    public static synchronized Map<String, List<ImpressionEntry>> getImpressions() {
        Map<String, List<ImpressionEntry>> handed = new LinkedHashMap<>(impressions);
        impressions.clear();
        store();
        return handed;
    }

    /** Takes the impressions kept on the device (a run before this one left them unreported). */
    public static synchronized void restore() {
        Map<String, List<ImpressionEntry>> stored = GsonInstances.gson.fromJson(preferences().getString(KEY, null), storedType);
        impressions.clear();
        if (stored != null) impressions.putAll(stored);
    }

    private static void store() {
        preferences().edit().putString(KEY, GsonInstances.gson.toJson(impressions, storedType)).apply();
    }

    private static SharedPreferences preferences() {
        return ServiceLocator.get().getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A station's showings on one day. */
    public static class ImpressionEntry {
        @SerializedName("Station_Id")
        private final int stationId;

        @SerializedName("Count")
        private int count;

        ImpressionEntry(int stationId, int count) {
            this.stationId = stationId;
            this.count = count;
        }
    }
}
