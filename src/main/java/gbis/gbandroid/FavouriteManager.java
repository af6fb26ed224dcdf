/*
 * Keeps the app's favourite lists and the station ids saved in each, sends favourite queries
 * through QueryDispatcher and applies their results. Instance methods build a query and submit it
 * under this object's tag with a request code from 100 to 105. QueryDispatcher later calls
 * onQueryResult, which routes by that code to a handler. The handler updates the static favourites
 * collection or the listAssociations map, then calls the matching FavouriteListener callbacks. All
 * state is static and shared, while the single instance from getInstance is the one registered
 * with QueryDispatcher and the one that submits queries. updatePending is set when a station add
 * or remove is sent and cleared when its result comes back.
 */
package gbis.gbandroid;

import android.content.Context;
import android.location.Location;

import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.entities.requests.v2.RequestFavAddList;
import gbis.gbandroid.entities.requests.v2.RequestFavRemoveList;
import gbis.gbandroid.entities.requests.v2.RequestFavStation;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationCollection;
import gbis.gbandroid.entities.responses.v2.WsUpdatedFavourite;
import gbis.gbandroid.entities.responses.v2.WsUpdatedFavouritesCollection;
import gbis.gbandroid.queries.FavRemoveListQuery;
import gbis.gbandroid.queries.v2.favourites.FavAddListQuery;
import gbis.gbandroid.queries.v2.favourites.FavAddStationQuery;
import gbis.gbandroid.queries.v2.favourites.FavListQuery;
import gbis.gbandroid.queries.v2.favourites.FavRemoveStationQuery;
import gbis.gbandroid.queries.v3.FavGetStationsQuery;
import gbis.gbandroid.utils.GbBooleanSparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FavouriteListener;
import unnamed.FuelGradeFormatter;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;

public class FavouriteManager implements QueryDispatcher.QueryResultListener {
    private static final String TAG;
    /**
     * Shared collection of lists, filled lazily by getFavourites and updated in place when a list
     * response differs from it.
     */
    private static final FavouriteCollection favourites;
    /**
     * Weak-keyed set, so a listener that nothing else references can drop out without
     * removeListener; every access locks on the set itself.
     */
    private static final Set<FavouriteListener> listeners;
    /**
     * Maps a list id to the station ids known to be in it; filled by addStations and by add
     * responses, trimmed by removal responses, and emptied by clearAll.
     */
    private static final ConcurrentHashMap<Integer, HashSet<Integer>> listAssociations;
    /**
     * True from the moment addStationToList or removeStationFromList submits until a result with
     * code 104 or 105 comes back, whichever branch of onQueryResult handles it.
     */
    public static AtomicBoolean updatePending;

    static {
        TAG = FavouriteManager.class.getCanonicalName();
        favourites = new FavouriteCollection();
        listeners = Collections.newSetFromMap(new WeakHashMap<>());
        listAssociations = new ConcurrentHashMap<>();
        FavouriteManager.updatePending = new AtomicBoolean(false);
    }

    /**
     * Registers with QueryDispatcher so results of queries submitted under TAG come back to
     * onQueryResult; reached through the byte constructor that Holder uses.
     */
    private FavouriteManager() {
        super();
        QueryDispatcher.register(this);
    }

    FavouriteManager(byte ignored) {
        this();
    }

    /**
     * Returns true only when the listener was not already present; a null listener is ignored and
     * gives false.
     */
    public static boolean addListener(FavouriteListener listener) {
        return FavouriteManager.updateListener(listener, true);
    }

    /**
     * Merges the ids into the list's set, creating the set on first use; a null collection leaves
     * the map untouched, and duplicate ids are absorbed by the set.
     */
    public static void addStations(int favouriteListId, Collection<Integer> stationIds) {
        if (stationIds != null) {
            FavouriteManager.getOrCreateStationSet(favouriteListId).addAll(stationIds);
        }
    }

    /**
     * Empties both the list collection and every station association, so the next getFavourites
     * call finds the collection empty and triggers a load again.
     */
    public static void clearAll() {
        FavouriteManager.getFavourites().clear();
        FavouriteManager.listAssociations.toString();
        FavouriteManager.listAssociations.clear();
    }

    private static FavListMessage getCurrentFavListMessage() {
        return FavouriteManager.getFavourites().getCurrentList();
    }

    public static int getCurrentId() {
        return FavouriteManager.getCurrentFavListMessage().getId();
    }

    public static String getCurrentName() {
        return FavouriteManager.getCurrentFavListMessage().getName();
    }

    private static DataManager getDataManager() {
        return GBApplication.getInstance().getDataManager();
    }

    /**
     * When the shared collection is empty, FavouriteCollection.load runs with the application
     * context first; the same shared instance is always returned, never a new object.
     */
    public static FavouriteCollection getFavourites() {
        if (FavouriteManager.favourites.isEmpty()) {
            FavouriteCollection.load(GBApplication.getInstance().getApplicationContext());
        }

        return FavouriteManager.favourites;
    }

    private static Location getLocation() {
        return GBApplication.getInstance().getLocationManager().getCurrentLocation();
    }

    /**
     * Copying under the lock lets callbacks add or remove listeners while the copy is being
     * iterated, without a ConcurrentModificationException.
     */
    private static ArrayList<FavouriteListener> getListenersSnapshot() {
        synchronized (FavouriteManager.listeners) {
            return new ArrayList<>(FavouriteManager.listeners);
        }
    }

    public static boolean hasCurrentList() {
        boolean hasList = FavouriteManager.getCurrentFavListMessage() != null ? true : false;
        return hasList;
    }

    public static boolean hasFavourites() {
        return FavouriteManager.getFavourites().hasFavourites();
    }

    /**
     * Handles request 100; an invalid or wrongly typed response becomes onRequestFailed(100).
     */
    private static void handleFavouriteList(QueryDispatcher.QueryResult result) {
        int currentId;
        if (FavouriteManager.isResponseInvalid(result, FavouriteCollection.class)) {
            FavouriteManager.notifyListeners(100);
            return;
        }

        FavouriteCollection collection = (FavouriteCollection) result.response.getPayload();
        if (collection != null) {
            // The current list id is read before update so the selection survives a refresh: with
            // current list 7 and new ids {3, 7}, list 7 is selected again, while if 7 is gone it
            // is not restored.
            currentId = FavouriteManager.getFavourites().getCurrentListId();
            // Listeners hear onFavouritesLoaded only when the received collection is empty or
            // differs from the stored one; an identical non-empty collection changes nothing.
            if ((collection.isEmpty()) || !collection.equals(FavouriteManager.getFavourites())) {
                FavouriteManager.getFavourites().update(collection);
                if (FavouriteManager.getFavourites().getListIds().contains(currentId)) {
                    FavouriteManager.setCurrentList(currentId);
                }

                Iterator<FavouriteListener> listenerIterator = FavouriteManager.getListenersSnapshot().iterator();
                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onFavouritesLoaded(collection);
                }
            }
        }

    }

    /**
     * Handles request 101; for a valid payload each listener receives the station list after
     * FuelGradeFormatter.format has been applied with the response's fuel grade.
     */
    private static void handleStationsResponse(QueryDispatcher.QueryResult result) {
        if (FavouriteManager.isResponseInvalid(result, FavGetStationsQuery.FavGetStationsResponse.class)) {
            FavouriteManager.notifyListeners(101);
            return;
        }

        FavGetStationsQuery.FavGetStationsResponse stationsResponse = (FavGetStationsQuery.FavGetStationsResponse) result.response.getPayload();
        Iterator<FavouriteListener> listenerIterator = FavouriteManager.getListenersSnapshot().iterator();
        while (listenerIterator.hasNext()) {
            FavouriteListener listener = listenerIterator.next();
            if (stationsResponse != null) {
                ArrayList<WsStation> stations = stationsResponse.getStations();
                FuelGradeFormatter.format(stations, stationsResponse.getFuelGrade());
                listener.onStationsLoaded(stations);
            }

        }

    }

    /**
     * Handles request 104; each updated favourite's station id is added to its list's set,
     * creating the set if needed, and every listener gets onStationAdded with that entry's own
     * result.
     */
    private static void handleUpdatedAdditions(QueryDispatcher.QueryResult result) {
        if (FavouriteManager.isResponseInvalid(result, WsUpdatedFavouritesCollection.class)) {
            FavouriteManager.notifyListeners(104);
            return;
        }

        Iterator<WsUpdatedFavourite> favouriteIterator = ((WsUpdatedFavouritesCollection) result.response.getPayload()).getUpdatedFavourites().iterator();
        while (favouriteIterator.hasNext()) {
            WsUpdatedFavourite favourite = favouriteIterator.next();
            String.format("+ %d,%d", Integer.valueOf(favourite.getListId()), Integer.valueOf(favourite.getStationId()));
            FavouriteManager.getOrCreateStationSet(favourite.getListId()).add(Integer.valueOf(favourite.getStationId()));
            String.format("+ %s", FavouriteManager.getStationSet(favourite.getListId()));
            Iterator<FavouriteListener> listenerIterator = FavouriteManager.getListenersSnapshot().iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onStationAdded(favourite, favourite.getResult());
            }
        }

    }

    /**
     * Handles request 105 by dropping each returned station from its list's set and notifying
     * listeners per entry; a list with no set is skipped without error.
     */
    private static void handleUpdatedRemovals(QueryDispatcher.QueryResult result) {
        if (FavouriteManager.isResponseInvalid(result, WsUpdatedFavouritesCollection.class)) {
            FavouriteManager.notifyListeners(105);
            return;
        }

        Iterator<WsUpdatedFavourite> favouriteIterator = ((WsUpdatedFavouritesCollection) result.response.getPayload()).getUpdatedFavourites().iterator();
        while (favouriteIterator.hasNext()) {
            WsUpdatedFavourite favourite = favouriteIterator.next();
            FavouriteManager.removeStation(favourite.getListId(), favourite.getStationId());
            Iterator<FavouriteListener> listenerIterator = FavouriteManager.getListenersSnapshot().iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onStationRemoved(favourite, favourite.getResult());
            }
        }

    }

    /**
     * Handles request 102; a true payload triggers requestFavourites so the new list arrives
     * through request 100, while false or an invalid response reports onRequestFailed(102).
     */
    private void handleAddListResponse(QueryDispatcher.QueryResult result) {
        if (FavouriteManager.isResponseInvalid(result, Boolean.class)) {
            FavouriteManager.notifyListeners(102);
            return;
        }

        Object payload = result.response.getPayload();
        String.format("onFavouriteListAddResponse :: Addition successful? %s", payload);
        if (((Boolean) payload).booleanValue()) {
            this.requestFavourites();
        }
        else {
            FavouriteManager.notifyListeners(102);
        }
    }

    /**
     * Reached for results whose status is 1. For codes 100 to 105 it clears updatePending when the
     * code is 104 or 105, then reports onRequestFailed with that code; other codes are ignored.
     */
    private static void handleKnownResponses(QueryDispatcher.QueryResult result) {
        List<Integer> knownRequestCodes = Arrays.asList(Integer.valueOf(100), Integer.valueOf(101), Integer.valueOf(102), Integer.valueOf(103), Integer.valueOf(104), Integer.valueOf(105));
        if (knownRequestCodes.contains(Integer.valueOf(result.requestCode))) {
            switch (result.requestCode) {
                case 104:
                case 105: {
                    FavouriteManager.updatePending.set(false);
                    break;
                }
            }

            FavouriteManager.notifyListeners(result.requestCode);
        }

    }

    /**
     * The checks are ordered so a null result is caught before result.response is touched; true
     * means the caller should report failure.
     */
    private static boolean isResponseInvalid(QueryDispatcher.QueryResult result, Class<?> expectedClass) {
        return result == null || !ResponseValidator.isValid(GBApplication.getInstance(), result)
                || result.response.getPayload() == null || !expectedClass.isInstance(result.response.getPayload());
    }

    private static boolean isManagerReady(DataManager dataManager) {
        return dataManager.isReady();
    }

    /**
     * Calls onRequestFailed with the given code on each listener in a snapshot.
     */
    private static void notifyListeners(int requestCode) {
        Iterator<FavouriteListener> listenerIterator = FavouriteManager.getListenersSnapshot().iterator();
        while (listenerIterator.hasNext()) {
            listenerIterator.next().onRequestFailed(requestCode);
        }
    }

    /**
     * Routes a result by request code; unknown codes fall through silently. Codes 104 and 105
     * clear updatePending before their handler runs, so the flag is false even when that handler
     * then reports failure.
     */
    private void dispatchResponse(QueryDispatcher.QueryResult result) {
        switch (result.requestCode) {
            case 100: {
                FavouriteManager.handleFavouriteList(result);
                break;
            }
            case 101: {
                FavouriteManager.handleStationsResponse(result);
                break;
            }
            case 102: {
                this.handleAddListResponse(result);
                break;
            }
            case 103: {
                this.handleRemoveListResponse(result);
                break;
            }
            case 104: {
                FavouriteManager.updatePending.set(false);
                FavouriteManager.handleUpdatedAdditions(result);
                break;
            }
            case 105: {
                FavouriteManager.updatePending.set(false);
                FavouriteManager.handleUpdatedRemovals(result);
                break;
            }
        }
    }

    /**
     * Returns the live set stored in listAssociations, so additions made by callers change the map
     * directly.
     */
    private static HashSet<Integer> getOrCreateStationSet(int favouriteListId) {
        HashSet<Integer> stationIds = FavouriteManager.getStationSet(favouriteListId);
        if (stationIds == null) {
            stationIds = new HashSet<>();
            FavouriteManager.listAssociations.put(Integer.valueOf(favouriteListId), stationIds);
        }

        stationIds.toString();
        return stationIds;
    }

    /**
     * Returns null when the list has no known station set. Otherwise every list id in the
     * collection is first given false, then each station id in the set is set to true, so list ids
     * not among the station ids stay false.
     */
    public static FavouriteStationListAssociationArray getAssociations(int favouriteListId) {
        HashSet<Integer> stationIds = FavouriteManager.getStationSet(favouriteListId);
        FavouriteStationListAssociationArray associations = null;
        if (stationIds != null) {
            associations = new FavouriteStationListAssociationArray();
            Iterator<FavListMessage> listIterator = FavouriteManager.getFavourites().iterator();
            while (listIterator.hasNext()) {
                associations.initValue(listIterator.next().getId(), Boolean.valueOf(false));
            }

            Iterator<Integer> stationIterator = stationIds.iterator();
            while (stationIterator.hasNext()) {
                associations.setValue(stationIterator.next().intValue(), Boolean.valueOf(true));
            }
        }

        return associations;
    }

    private static HashSet<Integer> getStationSet(int favouriteListId) {
        return FavouriteManager.listAssociations.get(Integer.valueOf(favouriteListId));
    }

    @Override
    public final String getTag() {
        return FavouriteManager.TAG;
    }

    /**
     * Compares against getCurrentId, which reads the id of the collection's current list.
     */
    public static boolean isCurrentList(int listId) {
        boolean isCurrent = FavouriteManager.getCurrentId() == listId ? true : false;
        return isCurrent;
    }

    public static boolean isUpdatePending() {
        return FavouriteManager.updatePending.get();
    }

    /**
     * A status of 1 goes to handleKnownResponses, which only reports failure for codes 100 to 105;
     * any other status is dispatched to the per-code handlers that read the payload.
     */
    @Override
    public final void onQueryResult(QueryDispatcher.QueryResult result) {
        boolean isKnownStatus = result.status == 1 ? true : false;
        if (isKnownStatus) {
            FavouriteManager.handleKnownResponses(result);
        }
        else {
            this.dispatchResponse(result);
        }
    }

    /**
     * Holder defers construction, and with it QueryDispatcher registration, until the first call;
     * JVM class initialisation makes that happen once.
     */
    public static FavouriteManager getInstance() {
        return FavouriteManager.Holder.INSTANCE;
    }

    private static void removeStation(int favouriteListId, int stationId) {
        HashSet<Integer> stationIds = FavouriteManager.getStationSet(favouriteListId);
        if (stationIds != null) {
            stationIds.remove(Integer.valueOf(stationId));
        }

    }

    public static boolean removeListener(FavouriteListener listener) {
        return FavouriteManager.updateListener(listener, false);
    }

    /**
     * Shared by addListener and removeListener; the boolean is what Set.add or Set.remove
     * returned, so it is false for a duplicate add, a missing remove or a null listener.
     */
    private static boolean updateListener(FavouriteListener listener, boolean addTo) {
        boolean changed = false;
        if (listener != null) {
            String.format("removeFavouriteListener :: removing listener %s to %s", listener.toString(), FavouriteManager.listeners.toString());
            synchronized (FavouriteManager.listeners) {
                if (addTo) {
                    changed = FavouriteManager.listeners.add(listener);
                }
                else {
                    changed = FavouriteManager.listeners.remove(listener);
                }
            }
        }

        return changed;
    }

    /**
     * Does nothing unless the DataManager reports ready; the result comes back as request 100 and
     * goes to handleFavouriteList.
     */
    public final void requestFavourites() {
        if (FavouriteManager.isManagerReady(FavouriteManager.getDataManager())) {
            FavListQuery query = new FavListQuery(FavouriteManager.getContext(), FavouriteManager.getLocation());
            QueryDispatcher.submit(this.getTag(), 100, query);
        }

    }

    /**
     * Sends the name as request 102 only when the DataManager is ready; on success the lists are
     * fetched again.
     */
    public final void addFavouriteList(String listName) {
        if (FavouriteManager.isManagerReady(FavouriteManager.getDataManager())) {
            FavAddListQuery query = new FavAddListQuery(FavouriteManager.getContext(), FavouriteManager.getLocation());
            RequestFavAddList requestFavAddList = new RequestFavAddList();
            requestFavAddList.setName(listName);
            query.setRequest(requestFavAddList);
            QueryDispatcher.submit(this.getTag(), 102, query);
        }
    }

    private static Context getContext() {
        return FavouriteManager.getDataManager().getContext();
    }

    private void handleRemoveListResponse(QueryDispatcher.QueryResult result) {
        if (FavouriteManager.isResponseInvalid(result, Boolean.class)) {
            FavouriteManager.notifyListeners(103);
            return;
        }

        Object payload = result.response.getPayload();
        String.format("onFavouriteListRemoveResponse :: Removal successful? %s", payload);
        if (((Boolean) payload).booleanValue()) {
            this.requestFavourites();
        } else {
            FavouriteManager.notifyListeners(103);
        }
    }

    /**
     * Calls getFavourites first so a load is attempted before the current id is stored through the
     * static FavouriteCollection setter.
     */
    public static void setCurrentList(int favouriteListId) {
        FavouriteManager.getFavourites();
        FavouriteCollection.setCurrentListId(favouriteListId);
    }

    /**
     * Sets updatePending before submitting, so isUpdatePending is already true while request 105
     * is in flight.
     */
    public final void removeStationFromList(int stationId, int listId) {
        FavRemoveStationQuery query = new FavRemoveStationQuery(FavouriteManager.getContext(), FavouriteManager.getLocation());
        RequestFavStation request = new RequestFavStation();
        request.setListId(listId);
        request.setStationId(stationId);
        query.setRequest(request);
        FavouriteManager.updatePending.set(true);
        QueryDispatcher.submit(this.getTag(), 105, query);
    }

    public final void addStationToList(int stationId, int listId) {
        FavAddStationQuery query = new FavAddStationQuery(FavouriteManager.getContext(), FavouriteManager.getLocation());
        RequestFavStation request = new RequestFavStation();
        request.setListId(listId);
        request.setStationId(stationId);
        query.setRequest(request);
        FavouriteManager.updatePending.set(true);
        QueryDispatcher.submit(this.getTag(), 104, query);
    }

    /**
     * The result comes back as request 101; the query's flags are set before submission.
     */
    public final void requestStations(int id) {
        FavGetStationsQuery query = new FavGetStationsQuery(FavouriteManager.getContext(), FavouriteManager.getLocation(), id);
        query.setFlags(224);
        QueryDispatcher.submit(this.getTag(), 101, query);
    }

    /**
     * The result comes back as request 103; a true payload leads to a fresh request 100.
     */
    public final void removeFavouriteList(int favouriteListId) {
        FavRemoveListQuery query = new FavRemoveListQuery(FavouriteManager.getContext(), FavouriteManager.getLocation());
        RequestFavRemoveList req = new RequestFavRemoveList();
        req.setListId(favouriteListId);
        query.setRequest(req);
        QueryDispatcher.submit(this.getTag(), 103, query);
    }

    /**
     * Uses the collection's current list id at call time; the station leaves listAssociations only
     * when the 105 response arrives.
     */
    public final void removeFromCurrentList(int stationId) {
        FavouriteCollection collection = FavouriteManager.getFavourites();
        int listId = collection.getCurrentListId();
        this.removeStationFromList(stationId, listId);
    }

    public final void addToCurrentList(int stationId) {
        this.addStationToList(stationId, FavouriteManager.getFavourites().getCurrentListId());
    }

    /**
     * Holds the single instance; the byte argument only selects the package-private constructor.
     */
    static final class Holder {
        public static final FavouriteManager INSTANCE;

        static {
            INSTANCE = new FavouriteManager(((byte) 0));
        }
    }

    /**
     * Maps ids to booleans for getAssociations; all its behaviour comes from GbBooleanSparseArray.
     */
    public static class FavouriteStationListAssociationArray extends GbBooleanSparseArray {
    }

}
