/*
 * Stores analyzed drives as trip rows, waypoints and driving events in a Room database built
 * lazily as a single shared instance. The static API on Companion runs each DAO call on the RxJava
 * io scheduler. Saving a drive first resolves street addresses for its first and last waypoints;
 * only when both are non-empty does it insert the trip row, then the waypoints, then the driving
 * events. Reads return the stored trips sorted by GallevoTrip's comparator, and deletes take a
 * trip ID.
 */
package com.solbetor.mobile.trips.persistence.trip.zendrivedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.google.android.gms.maps.model.LatLng;
import com.gallevo.sdk.AnalyzedDriveInfo;
import com.gallevo.sdk.LocationPointWithTimestamp;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;

import unnamed.AddressLookup;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import unnamed.DrivingEventEntity;
import unnamed.ErrorLogger;
import kotlin.jvm.functions.Function0;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.WaypointEntity;

/**
 * Room database holding Gallevo trips, waypoints and driving events under the name "gallevo_db".
 */
public abstract class GallevoDatabase extends RoomDatabase {

    /**
     * Room generates the implementation; every Companion method reaches the DAO through the shared
     * instance from getDATABASE().
     */
    public abstract GallevoDao gallevoDao();

    /**
     * The constructor is private, so this field is the only Companion instance and the entry point
     * for callers.
     */
    public static final Companion Companion = new Companion();

    /**
     * Database Singleton
     */
    private static final Lazy<GallevoDatabase> DATABASE = LazyKt.lazy(new Function0<GallevoDatabase>() {
        private GallevoDatabase buildDatabase() {
            // The context comes from DependencyGraph, so the graph must be initialized before the
            // first getDATABASE() call.
            return Room.databaseBuilder((Context) DependencyGraph.getInstance().getContext(),
                    GallevoDatabase.class, "gallevo_db").build();
        }

        // Kotlin's lazy calls invoke once, on first getValue(), and its default mode is
        // synchronized, so concurrent first calls still share one built database.
        @Override
        public GallevoDatabase invoke() {
            return buildDatabase();
        }
    });

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reference to database
         */
        public final GallevoDatabase getDATABASE() {
            // The first call builds the database on whatever thread makes it; from the Rx methods
            // below that is an io thread.
            return DATABASE.getValue();
        }

        /**
         * Get all gallevo trips
         */
        public final Maybe<List<GallevoTrip>> getAllGallevoTrips() {
            // Nothing runs until the returned Maybe is subscribed; the query and sort then run on
            // an io thread, and the caller handles the result and any error.
            return Maybe.fromCallable(new Callable<List<GallevoTrip>>() {
                private List<GallevoTrip> loadSortedTrips() {
                    List<GallevoTrip> trips = GallevoDatabase.Companion.getDATABASE().gallevoDao().getAllTrips();
                    // Sorts in place, so the list returned by the DAO must be mutable. The order
                    // comes from GallevoTrip's comparator.
                    Collections.sort(trips, GallevoTrip.Companion.comparator());
                    return trips;
                }

                /**
                 * Computes a result, or throws an exception if unable to do so.
                 */
                @Override
                public List<GallevoTrip> call() {
                    return loadSortedTrips();
                }
            }).subscribeOn(Schedulers.io());
        }

        /**
         * Insert Gallevo trip
         *
         * @param analyzedDriveInfo - drive info
         */
        public final void insertGallevoTrip(final AnalyzedDriveInfo analyzedDriveInfo) {
            // A null drive is ignored without logging.
            if (analyzedDriveInfo != null) {
                // Deferring means the address lookups in getAddress run at subscription, on the io
                // thread chosen below, not on the caller's thread.
                Maybe.defer(new Supplier<Maybe<Pair<String, String>>>() {
                    /**
                     * Computes a result, or throws an exception if unable to do so.
                     *
                     * @return computed result
                     */
                    @Override
                    public Maybe<Pair<String, String>> get() {
                        return getAddress(analyzedDriveInfo);
                    }
                }).doOnSuccess(new Consumer<Pair<String, String>>() {
                    // Runs only when getAddress emits, so a drive with fewer than two waypoints or
                    // an unresolved address is never stored. The inserts are separate calls in
                    // this order; an exception part-way stops the rest, and rows already written
                    // stay.
                    public final void accept(Pair<String, String> pair) {
                        try {
                            insertTripInformation(analyzedDriveInfo, pair.getFirst(), pair.getSecond());
                            insertWaypoints(analyzedDriveInfo);
                            insertDrivingEvents(analyzedDriveInfo);
                        } catch (Exception e) {
                            // Catching here stops the exception from erroring the stream; it is
                            // reported and the drive is not retried.
                            DependencyGraph.getInstance().getCrashReporter().logException(e);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }

        /**
         * Deletes trip by trip ID
         *
         * @param tripId - to delete
         */
        public final void clearTripById(final String tripId) {
            // Fire-and-forget: the Completable is subscribed here, so the caller cannot observe
            // when or whether the delete finished.
            Completable.fromCallable(new Callable<Unit>() {
                private void clearTrip() {
                    GallevoDatabase.Companion.getDATABASE().gallevoDao().deleteTrip(tripId);
                }

                /**
                 * Computes a result, or throws an exception if unable to do so.
                 *
                 * @return computed result
                 */
                @Override
                public Unit call() {
                    clearTrip();
                    // Completable.fromCallable discards the returned value; Unit only satisfies
                    // the Callable type.
                    return Unit.INSTANCE;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }

        /**
         * Get address at start and end location
         *
         * @return Pair of addresses
         */
        private Maybe<Pair<String, String>> getAddress(AnalyzedDriveInfo analyzedDriveInfo) {
            // Two points are needed, one for the start address and one for the end; for example,
            // one waypoint yields an empty Maybe, so nothing is inserted.
            if (analyzedDriveInfo != null
                    && !analyzedDriveInfo.waypoints.isEmpty()
                    && analyzedDriveInfo.waypoints.size() >= 2) {
                LocationPointWithTimestamp startLocation =
                        CollectionsKt.first(analyzedDriveInfo.waypoints);
                LocationPointWithTimestamp endLocation =
                        CollectionsKt.last(analyzedDriveInfo.waypoints);

                // Two synchronous lookups per drive; the results are used without a null check, so
                // isEmpty() below needs a non-null string.
                String startLocationAddress = AddressLookup.INSTANCE.resolveAddress(
                        new LatLng(startLocation.location.latitude,
                                startLocation.location.longitude));
                String endLocationAddress = AddressLookup.INSTANCE.resolveAddress(
                        new LatLng(endLocation.location.latitude,
                                endLocation.location.longitude));

                // If either address is empty, the Maybe completes empty and the whole drive is
                // dropped, not stored without an address.
                if (!startLocationAddress.isEmpty() && !endLocationAddress.isEmpty()) {
                    return Maybe.just(new Pair<>(startLocationAddress, endLocationAddress));
                } else {
                    return Maybe.empty();
                }
            } else {
                return Maybe.empty();
            }
        }

        /**
         * Insert trip information to database
         *
         * @param analyzedDriveInfo - drive info
         * @param startLocation     - start location
         * @param endLocation       - end location
         */
        private void insertTripInformation(AnalyzedDriveInfo analyzedDriveInfo,
                                           String startLocation, String endLocation) {
            if (analyzedDriveInfo != null) {
                TripInformation tripInformation = TripInformation.Companion.create(
                        analyzedDriveInfo, startLocation, endLocation);
                // Only a corruption exception is caught here and logged through ErrorLogger; the
                // caller then still inserts waypoints and events. Any other exception reaches the
                // catch in insertGallevoTrip.
                try {
                    GallevoDatabase.Companion.getDATABASE().gallevoDao().
                            insertTripInformation(Collections.singletonList(tripInformation));
                } catch (SQLiteDatabaseCorruptException e) {
                    ErrorLogger.logError(e);
                }
            }
        }

        /**
         * Insert waypoints to database
         *
         * @param analyzedDriveInfo - drive info
         */
        private void insertWaypoints(AnalyzedDriveInfo analyzedDriveInfo) {
            if (analyzedDriveInfo != null) {
                // The drive info is turned into waypoint rows by WaypointEntity's factory; unlike
                // the trip insert, failures here are not caught locally.
                List<WaypointEntity> waypointEntities =
                        WaypointEntity.Companion.fromDriveInfo(analyzedDriveInfo);
                GallevoDatabase.Companion.getDATABASE().gallevoDao()
                        .insertWaypoints(waypointEntities);
            }
        }

        /**
         * Insert trip events to database
         *
         * @param analyzedDriveInfo - drive info
         */
        private void insertDrivingEvents(AnalyzedDriveInfo analyzedDriveInfo) {
            if (analyzedDriveInfo != null) {
                // Driving events are converted and inserted last, so an earlier failure leaves the
                // trip without events.
                List<DrivingEventEntity> drivingEvents =
                        DrivingEventEntity.Companion.fromDriveInfo(analyzedDriveInfo);
                GallevoDatabase.Companion.getDATABASE().gallevoDao()
                        .insertDrivingEvents(drivingEvents);
            }
        }
    }
}
