/*
 * Keeps one lazily built Room database of trips and wraps its DAO in RxJava operations. Each
 * operation defers its work until subscription, and all but initialize run it on the io scheduler.
 * Saving a server trip splits it into server info, event, speeding, waypoint and event-waypoint
 * rows, written in that order. Reading a trip sorts its event waypoints and speeding info before
 * emitting it. Every operation reaches the same database through getDATABASE, and the first call
 * builds it.
 */
package com.solbetor.mobile.trips.persistence.trip.tripsdatabase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import unnamed.Logger;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.solbetor.mobile.common.entities.WsTrip;

public abstract class TripsDatabase extends RoomDatabase {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still get a single database
     * built by DatabaseFactory.
     */
    private static final Lazy databaseDelegate = LazyKt.lazy(DatabaseFactory.instance);
    public static final Companion companion = new Companion();

    public abstract TripsDao tripDao();

    public static final class Companion {

        private Companion() {
        }

        public final TripsDatabase getDATABASE() {
            Lazy lazy = TripsDatabase.databaseDelegate;
            // The first getValue call runs the factory, and later calls return the same instance.
            return (TripsDatabase) lazy.getValue();
        }

        /** Opens the database (creating its tables on first use), off the main thread once subscribed. */
        public final Completable initialize() {
            return Completable.fromAction(() -> getDATABASE().getOpenHelper().getWritableDatabase());
        }

        /**
         * The five inserts are separate DAO calls made one after another. If one throws, the later
         * ones are skipped and rows already written remain.
         */
        public final Completable insertTrip(final WsTrip wsTrip) {
            Completable completable = Completable.fromCallable(new Callable<Object>() {

                public Object call() {
                    insertAll();
                    return Unit.INSTANCE;
                }

                public final void insertAll() {
                    TripsDatabase.companion.insertTripServerInfo(wsTrip);
                    TripsDatabase.companion.insertTripEvents(wsTrip);
                    TripsDatabase.companion.insertTripSpeedingInfo(wsTrip);
                    TripsDatabase.companion.insertTripWaypoints(wsTrip);
                    TripsDatabase.companion.insertTripEventWayPoints(wsTrip);
                }
            }).doOnError(new Consumer() {

                public void accept(Object o) {
                    logError((Throwable) o);
                }

                public final void logError(Throwable error) {
                    Logger.log("Constraint exception on trip id: " + wsTrip.getId());
                }
            }).subscribeOn(Schedulers.io());
            return completable;
        }

        private final void insertTripServerInfo(WsTrip wsTrip) {
            TripServerInfo tripServerInfo = TripServerInfo.Companion.fromWsTrip(wsTrip);
            TripsDao tripDao = getDATABASE().tripDao();
            // The DAO insert takes a list, so the single server-info row is wrapped in a
            // one-element list.
            List singletonList = Collections.singletonList(tripServerInfo);
            tripDao.insertTripServerInfo(singletonList);
        }

        private final void insertTripEvents(WsTrip wsTrip) {
            // A null events list skips this table. The event-waypoint step follows the same rule.
            if (wsTrip.getWsEvents() != null) {
                getDATABASE().tripDao().insertTripEvents(TripEvent.Companion.create(wsTrip.getId(), wsTrip.getWsEvents()));
            }
        }

        /**
         * Speeding info is derived from the events list, so it is skipped when events are null.
         */
        private final void insertTripSpeedingInfo(WsTrip wsTrip) {
            if (wsTrip.getWsEvents() != null) {
                getDATABASE().tripDao().insertTripSpeedingInfo(TripSpeedingInfo.Companion.create(wsTrip.getId(), wsTrip.getWsEvents()));
            }
        }

        private final void insertTripWaypoints(WsTrip wsTrip) {
            if (wsTrip.getWsWaypoints() != null) {
                getDATABASE().tripDao().insertTripWaypoints(TripWaypoint.Companion.create(wsTrip.getId(), wsTrip.getWsWaypoints()));
            }
        }

        private final void insertTripEventWayPoints(WsTrip wsTrip) {
            if (wsTrip.getWsEvents() != null) {
                // Only events are checked here, and the waypoints list is passed to create as it
                // is.
                getDATABASE().tripDao().insertTripEventWayPoints(TripEventWayPoint.Companion.create(wsTrip.getId(), wsTrip.getWsWaypoints(), wsTrip.getWsEvents()));
            }
        }

        /**
         * Only the server-info row is updated, and event, speeding and waypoint rows stay as they
         * were.
         */
        public final Completable updateTrip(final WsTrip wsTrip) {
            Completable completable = Completable.fromCallable(new Callable<Object>() {

                public Object call() {
                    insertTripServerInfoToDao();
                    return Unit.INSTANCE;
                }

                public final void insertTripServerInfoToDao() {
                    TripsDatabase.companion.getDATABASE().tripDao().updateTripServerInfo(TripServerInfo.Companion.fromWsTrip(wsTrip));
                }
            }).subscribeOn(Schedulers.io());
            return completable;
        }

        public final Completable clear() {
            Completable completable = Completable.fromCallable(new Callable<Object>() {

                public Object call() {
                    clearAll();
                    return Unit.INSTANCE;
                }

                public final void clearAll() {
                    // One DAO call removes the stored trips. Like the other writes, it runs only
                    // when the returned Completable is subscribed.
                    TripsDatabase.companion.getDATABASE().tripDao().deleteAll();
                }
            }).subscribeOn(Schedulers.io());
            return completable;
        }

        public final Maybe<Trip> getTripById(final String tripId) {
            // With defer, the query runs again on each subscription rather than once when the
            // Maybe is built.
            Maybe maybe = Maybe.defer(new Supplier() {

                public Object get() {
                    return queryTripById();
                }

                public final Maybe queryTripById() {
                    Trip trip = TripsDatabase.companion.getDATABASE().tripDao().getTripById(tripId);
                    if (trip == null) {
                        // A missing trip completes the Maybe without a value and does not raise an
                        // error.
                        return Maybe.empty();
                    }
                    // Both lists are sorted in place on the loaded trip with the companions'
                    // comparators, so subscribers receive them already ordered.
                    Collections.sort(trip.getEventWayPoints(), TripEventWayPoint.Companion.comparator());
                    Collections.sort(trip.getSpeedingInfo(), TripSpeedingInfo.Companion.comparator());
                    return Maybe.just(trip);
                }
            }).subscribeOn(Schedulers.io());
            return maybe;
        }

        public final Completable deleteTrip(final Trip trip) {
            Completable completable = Completable.fromCallable(new Callable<Object>() {

                public Object call() {
                    deleteTripFromDao();
                    return Unit.INSTANCE;
                }

                public final void deleteTripFromDao() {
                    // The trip is deleted by passing its server-info entity to the DAO.
                    TripsDatabase.companion.getDATABASE().tripDao().deleteTrip(trip.getTripServerInfo());
                }
            }).subscribeOn(Schedulers.io());
            return completable;
        }

        public final Maybe<List<Trip>> getAllTrips(final Integer pageSize, final Integer offset) {
            Maybe maybe = Maybe.defer(new Supplier() {

                public Object get() {
                    return queryAllTrips();
                }

                public final Maybe queryAllTrips() {
                    List trips;
                    // Paging is applied only when both values are given.
                    if (pageSize == null || offset == null) {
                        trips = TripsDatabase.companion.getDATABASE().tripDao().getAllTrips();
                    } else {
                        // For example, pageSize 20 and offset 40 call getTrips(20, 40), while a
                        // null in either value loads every trip.
                        trips = TripsDatabase.companion.getDATABASE().tripDao().getTrips(pageSize.intValue(), offset.intValue());
                    }
                    Maybe maybe;
                    // An empty result completes the Maybe without a value, so subscribers see
                    // completion rather than an empty list.
                    if (trips.isEmpty()) {
                        maybe = Maybe.empty();
                    } else {
                        maybe = Maybe.just(trips);
                    }
                    return maybe;
                }
            }).subscribeOn(Schedulers.io());
            return maybe;
        }
    }

}
