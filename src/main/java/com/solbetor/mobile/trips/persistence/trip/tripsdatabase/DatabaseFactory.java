/*
 * Builds the Room database of trips, stored as "trips_db", on demand. As a zero-argument Kotlin
 * function, its one shared instance is handed to TripsDatabase's lazy holder, so invoke runs only
 * when that holder first needs a value.
 */
package com.solbetor.mobile.trips.persistence.trip.tripsdatabase;

import android.content.Context;
import androidx.room.Room;
import com.solbetor.mobile.common.di.DependencyGraph;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DatabaseFactory extends Lambda implements Function0 {
    public static final DatabaseFactory instance = new DatabaseFactory();

    DatabaseFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createDatabase();
    }

    public final TripsDatabase createDatabase() {
        // When the schema version changes and no migration is given, Room drops and recreates the
        // tables, so stored trips are lost instead of the build failing.
        return (TripsDatabase) Room.databaseBuilder((Context) DependencyGraph.getInstance().getContext(), TripsDatabase.class, "trips_db").fallbackToDestructiveMigration().build();
    }
}
