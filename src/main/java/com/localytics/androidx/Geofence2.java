/*
 * Represents one geofence (place id, identifier, optional name, center, radius, enter and exit
 * analytics flags and attributes) and moves it between memory and SQLite. New instances come from
 * Builder, which validates the fields and returns null for invalid data, or from fromCursor, which
 * reads the next row back without attributes. For writes, buildInsertSql supplies the statement
 * that bindTo fills, and buildAttributesInsertSql supplies a separate statement for key/value rows
 * tied to a place id. equals and hashCode use every field except attributes, so a geofence read
 * back from the database matches one built with the same core values.
 */
package com.localytics.androidx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

final class Geofence2 {
    /**
     * Must be above zero for Builder.build to accept it; it is bound first in the geofence row and
     * is the place_id that attribute rows refer to.
     */
    private long placeId;
    private String identifier;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * Must be positive for build to accept it; JSON input is truncated to this int.
     */
    private int radius;
    private boolean enterAnalytics;
    private boolean exitAnalytics;
    /**
     * Null for instances made by fromCursor, and ignored by equals and hashCode.
     */
    private Map<String, String> attributes;

    private Geofence2(long placeId, String identifier, String name, double latitude, double longitude, int radius, boolean enterAnalytics, boolean exitAnalytics, Map<String, String> attributes) {
        this.placeId = placeId;
        this.identifier = identifier;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.enterAnalytics = enterAnalytics;
        this.exitAnalytics = exitAnalytics;
        this.attributes = attributes;
    }

    /**
     * Attribute rows take three parameters in the order place id, key, value; unlike
     * buildInsertSql there is no OR REPLACE, so this statement itself never overwrites an existing
     * row.
     */
    static String buildAttributesInsertSql() {
        return String.format("INSERT INTO %s (%s, %s, %s) VALUES (?, ?, ?)", "geofences_attributes", "place_id", "key", "value");
    }

    /**
     * OR REPLACE makes SQLite delete a row that conflicts on a unique constraint before inserting,
     * so a rewritten geofence replaces its old row instead of failing when such a constraint
     * applies.
     */
    static String buildInsertSql() {
        return String.format("INSERT OR REPLACE INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", "geofences", "place_id", "identifier", "name", "radius", "latitude", "longitude", "enter_analytics_enabled", "exit_analytics_enabled", "schema_version", "is_monitored", "is_active", "entered_time", "exited_time");
    }

    /**
     * Moves the cursor forward one row itself, so a caller can loop on it until it returns null at
     * the end. getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent
     * from the query. Attributes and the monitoring and timing columns are not read.
     */
    static Geofence2 fromCursor(Cursor cursor) {
        if (!cursor.moveToNext()) {
            return null;
        } else {
            long placeId = cursor.getLong(cursor.getColumnIndexOrThrow("place_id"));
            String identifier = cursor.getString(cursor.getColumnIndexOrThrow("identifier"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int radius = cursor.getInt(cursor.getColumnIndexOrThrow("radius"));
            double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
            // Only a stored 1 counts as true, so any other value, such as 2 or -1, reads as false;
            // bindTo writes 1 or 0 to match.
            boolean enterAnalytics = cursor.getInt(cursor.getColumnIndexOrThrow("enter_analytics_enabled")) == 1;
            boolean exitAnalytics = cursor.getInt(cursor.getColumnIndexOrThrow("exit_analytics_enabled")) == 1;
            return new Geofence2(placeId, identifier, name, latitude, longitude, radius, enterAnalytics, exitAnalytics, (Map)null);
        }
    }

    /**
     * Parameter indexes 1 to 13 follow the column order of buildInsertSql, and changing either
     * side shifts values into other columns. chunk carries the prior row state; without it,
     * is_monitored and is_active bind 0 and the times bind NULL.
     */
    void bindTo(@NonNull SQLiteStatement statement, int schemaVersion, ContentValues chunk) {
        statement.bindLong(1, this.placeId);
        statement.bindString(2, this.identifier);
        if (this.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, this.name);
        }

        statement.bindLong(4, (long)this.radius);
        statement.bindDouble(5, this.latitude);
        statement.bindDouble(6, this.longitude);
        statement.bindLong(7, (long)(this.enterAnalytics ? 1 : 0));
        statement.bindLong(8, (long)(this.exitAnalytics ? 1 : 0));
        // The schema version comes from the caller, not from the geofence, so every row written
        // records the version the caller passes.
        statement.bindLong(9, (long)schemaVersion);
        // Defaults used when no chunk is given: not monitored, not active, and no entered or
        // exited time.
        Integer isMonitored = Integer.valueOf(0);
        Integer isActive = Integer.valueOf(0);
        Integer enteredTime = null;
        Integer exitedTime = null;
        if (chunk != null) {
            // getAsInteger returns null for an absent key, so a missing is_monitored or is_active
            // still binds 0 below.
            isMonitored = chunk.getAsInteger("is_monitored");
            isActive = chunk.getAsInteger("is_active");
            enteredTime = chunk.getAsInteger("entered_time");
            exitedTime = chunk.getAsInteger("exited_time");
        }

        statement.bindLong(10, (long)(isMonitored != null ? isMonitored.intValue() : 0));
        statement.bindLong(11, (long)(isActive != null ? isActive.intValue() : 0));
        if (enteredTime == null) {
            statement.bindNull(12);
        } else {
            // The times are read as Integer from chunk and widened to long for binding.
            statement.bindLong(12, enteredTime.intValue());
        }

        if (exitedTime == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, exitedTime.intValue());
        }

    }

    Map<String, String> getAttributes() {
        return this.attributes;
    }

    String getIdentifier() {
        return this.identifier;
    }

    /**
     * Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which keeps equals
     * consistent with the Double-based hashCode.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && Geofence2.class == o.getClass()) {
            Geofence2 geofence = (Geofence2)o;
            return this.placeId == geofence.placeId && Double.compare(geofence.latitude, this.latitude) == 0 && Double.compare(geofence.longitude, this.longitude) == 0 && this.radius == geofence.radius && this.enterAnalytics == geofence.enterAnalytics && this.exitAnalytics == geofence.exitAnalytics && this.identifier.equals(geofence.identifier) && Objects.equals(this.name, geofence.name);
        } else {
            return false;
        }
    }

    long getPlaceId() {
        return this.placeId;
    }

    public int hashCode() {
        // Hashes the same eight fields that equals compares, leaving out attributes, so equal
        // geofences always share a hash code.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.placeId), this.identifier, this.name, Double.valueOf(this.latitude), Double.valueOf(this.longitude), Integer.valueOf(this.radius), Boolean.valueOf(this.enterAnalytics), Boolean.valueOf(this.exitAnalytics)});
    }

    @NonNull
    public String toString() {
        return "Geofence{placeId=" + this.placeId + ", identifier=\'" + this.identifier + '\'' + ", name=\'" + this.name + '\'' + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", radius=" + this.radius + ", enterAnalytics=" + this.enterAnalytics + ", exitAnalytics=" + this.exitAnalytics + ", attributes=" + this.attributes + '}';
    }


    /**
     * Unset fields keep zero or null, so build rejects a builder whose place id, identifier or
     * radius was never set; attributes start as an empty HashMap instead of null.
     */
    static final class Builder {
        private long placeId;
        private String identifier;
        private String name;
        private double latitude;
        private double longitude;
        private int radius;
        private boolean enterAnalytics = false;
        private boolean exitAnalytics = false;
        private Map<String, String> attributes = new HashMap();

        Geofence2 build() {
            // Latitude must lie in -90 to 90 and longitude in -180 to 180, bounds included; for
            // example latitude 90.0 passes while 90.5 fails, and radius 0 fails. On failure the
            // builder state is logged at WARN and null is returned, so callers must check for
            // null.
            boolean isValid = this.placeId > 0L && !TextUtils.isEmpty(this.identifier) && this.latitude >= -90.0D && this.latitude <= 90.0D && this.longitude >= -180.0D && this.longitude <= 180.0D && this.radius > 0;
            if(!isValid) {
                Logger.getInstance().log(Logger.LogLevel.WARN, String.format("geofence data is invalid:\n%s", new Object[]{this.toString()}));
                return null;
            } else {
                return new Geofence2(this.placeId, this.identifier, this.name, this.latitude, this.longitude, this.radius, this.enterAnalytics, this.exitAnalytics, this.attributes);
            }
        }

        @NonNull
        Builder setAttributes(Map<String, String> attributes) {
            // Stores the given map reference as is; null is accepted and not checked by build.
            this.attributes = attributes;
            return this;
        }

        @NonNull
        Builder setEnterAnalytics(boolean enterAnalytics) {
            this.enterAnalytics = enterAnalytics;
            return this;
        }

        @NonNull
        Builder setExitAnalytics(boolean exitAnalytics) {
            this.exitAnalytics = exitAnalytics;
            return this;
        }

        @NonNull
        Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        @NonNull
        Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        @NonNull
        Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        @NonNull
        Builder setName(String name) {
            // Name is optional; bindTo writes a null name as SQL NULL.
            this.name = name;
            return this;
        }

        @NonNull
        Builder setPlaceId(long placeId) {
            this.placeId = placeId;
            return this;
        }

        @NonNull
        Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        @NonNull
        public String toString() {
            // Used in the WARN message that build logs for rejected data.
            return "Geofence.Builder{placeId=" + this.placeId + ", identifier=\'" + this.identifier + '\'' + ", name=\'" + this.name + '\'' + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", radius=" + this.radius + ", enterAnalytics=" + this.enterAnalytics + ", exitAnalytics=" + this.exitAnalytics + ", attributes=" + this.attributes + '}';
        }
    }
}
