/*
 * Keeps the app-wide favourites state and runs the favourite web requests. Request methods build a
 * query and hand it to a fresh executor with this object as listener. The executor's callbacks
 * route each result by its query class to a handler, which updates shared state and then notifies
 * listeners. That state is static, so every instance sees the same list collection, weakly held
 * listener set, station buckets and pending flag. Add and remove requests raise the pending flag
 * before sending, and their results or failures lower it. Listeners are always called from a
 * snapshot copy, so they may register or unregister during a callback.
 */
package gbis.gbandroid.managers;

import android.location.Location;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.solbetor.mobile.common.entities.FavListMessage;
import gbis.gbandroid.entities.FavouriteCollection;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavourite;
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavouritesCollection;
import gbis.gbandroid.queries.v2.favourites.FavListQuery;
import gbis.gbandroid.queries.v3.favourites.FavAddStationQuery;
import gbis.gbandroid.queries.v3.favourites.FavGetStationsQuery;
import gbis.gbandroid.queries.v3.favourites.FavRemoveStationQuery;
import gbis.gbandroid.utils.GbBooleanSparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.App;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.DataManager;
import unnamed.DefaultQueryExecutor;
import unnamed.DefaultResponseParser;
import unnamed.FavouriteController;
import unnamed.FavouriteListener;
import com.solbetor.mobile.common.managers.LocationManager2;
import unnamed.QueryExecutor;
import unnamed.QueryManager;
import unnamed.ResponseParser;

public class FavoriteManager implements QueryManager.QueryListener, FavouriteController {

    private static final String logTag = FavoriteManager.class.getCanonicalName();
    /**
     * The favourites
     */
    @VisibleForTesting
    static final FavouriteCollection favourites = new FavouriteCollection();
    /**
     * Listeners to be notified of favourite events
     */
    @VisibleForTesting
    static final Set<FavouriteListener> favouriteListeners = Collections.newSetFromMap(new WeakHashMap<FavouriteListener, Boolean>());
    /**
     * A map to associate station IDs with buckets of list IDs, thereby allowing us to track which list IDs a given station is in
     */
    @VisibleForTesting
    static final ConcurrentHashMap<Integer, HashSet<Integer>> stationIdsByList = new ConcurrentHashMap<Integer, HashSet<Integer>>();

    /**
     * One flag for all add and remove requests: set true just before either is sent, and cleared
     * when any add or remove response or failure arrives.
     */
    static AtomicBoolean updatePending = new AtomicBoolean(false);
    /**
     * Milliseconds since the epoch of the last add or remove result whose first entry targeted the
     * current list; it stays 0 until then.
     */
    private long lastUpdateTime = 0L;

    /**
     * Protected so subclasses can be made; normal callers use getInstance, and all instances share
     * the static state.
     */
    protected FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        // InstanceHolder is loaded on the first call, so the singleton is created lazily and only
        // once, under the JVM's class-initialization locking.
        return InstanceHolder.instance;
    }

    @Override
    public boolean addFavouriteListener(FavouriteListener listener) {
        return updateFavouriteListener(listener, true);
    }

    @Override
    public boolean removeFavouriteListener(FavouriteListener listener) {
        return updateFavouriteListener(listener, false);
    }

    /**
     * Shared by add and remove. A null listener is only logged and returns false. Otherwise it
     * returns whether the set changed, so adding a listener already registered, or removing one
     * that is absent, returns false.
     */
    private boolean updateFavouriteListener(FavouriteListener listener, final boolean add) {
        boolean r = false;
        if (listener == null) {
            Log.d(logTag, "removeFavouriteListener :: removing listener failed, listener is null.");
        } else {
            // The set is backed by a WeakHashMap, which is not thread-safe, so every access in
            // this class goes through this lock. Listeners are held weakly and drop out once
            // nothing else references them.
            synchronized (favouriteListeners) {
                Log.d(logTag, String.format("removeFavouriteListener :: removing listener %s to %s", listener.toString(), favouriteListeners.toString()));
                if (add) {
                    r = favouriteListeners.add(listener);
                } else {
                    r = favouriteListeners.remove(listener);
                }
            }
        }
        return r;
    }

    protected DataManager getSession() {
        return (DataManager) App.getInstance().getDataManager();
    }

    /**
     * The snapshot is taken under the lock, so callbacks run without holding it and can add or
     * remove listeners mid-loop without a ConcurrentModificationException.
     */
    private ArrayList<FavouriteListener> copyFavouriteListeners() {
        synchronized (favouriteListeners) {
            return new ArrayList<FavouriteListener>(favouriteListeners);
        }
    }

    protected LocationManager2 getLocationProvider() {
        return App.getInstance().getLocationProvider();
    }

    /**
     * While the collection is empty, each call first asks it to refresh its default list id;
     * otherwise the shared instance is returned as is.
     */
    public static FavouriteCollection getFavourites() {
        if (favourites.isEmpty()) {
            favourites.refreshDefaultListId();
        }
        return favourites;
    }

    /**
     * Adds a set of ids to the bucket for the given key, creating the bucket if necessary
     *
     * @param listId key of the bucket to add them to.
     * @param ids    to add.
     */
    public void addStationIds(int listId, Collection<Integer> ids) {
        // A null collection is ignored and creates no bucket; the add and remove handlers key
        // these buckets by station id and fill them with list ids.
        if (ids != null) {
            getOrCreateStationIds(listId).addAll(ids);
        }
    }

    /**
     * Does nothing when no bucket exists for the key, and a bucket emptied here stays in the map.
     */
    public void removeStationId(int listId, int stationId) {
        HashSet<Integer> bucket = getStationIds(listId);
        if (bucket != null) {
            bucket.remove(stationId);
        }
    }

    public HashSet<Integer> getStationIds(int listId) {
        return stationIdsByList.get(listId);
    }

    /**
     * Returns the bucket for the given key, creating the bucket if necessary
     */
    public HashSet<Integer> getOrCreateStationIds(int listId) {
        // Example: the first successful add of station 42 to list 7 finds no bucket for 42, stores
        // a new empty set, and the caller then adds 7 to it.
        HashSet<Integer> bucket = getStationIds(listId);
        if (bucket == null) {
            bucket = new HashSet<Integer>();
            stationIdsByList.put(listId, bucket);
        }
        Log.d(logTag, bucket.toString());
        return bucket;
    }

    /**
     * Returns null when nothing has been recorded for the station, so callers must check for null
     * before reading the array.
     */
    public FavouriteStationListAssociationArray buildAssociationArray(final int stationId) {
        final HashSet<Integer> bucket = getStationIds(stationId);
        if (bucket == null)
            return null;

        final FavouriteStationListAssociationArray array = new FavouriteStationListAssociationArray();
        for (FavListMessage list : getFavourites()) {
            array.append(list.getListId(), false);
        }
        // Every list is first appended as false, then the station's list ids are put as true. With
        // lists 3, 5 and 8 and bucket {5}, the result reads 3 false, 5 true, 8 false.
        for (int id : bucket) {
            array.put(id, true);
        }

        return array;
    }

    /**
     * Logs when logged out and has no other side effect.
     */
    private boolean isLoggedIn(final DataManager sessionManager) {
        final boolean loggedIn = sessionManager.isLoggedIn();
        if (!loggedIn) {
            Log.d(logTag, "requestFavouriteCollection !! not logged in");
            return false;
        }
        return true;
    }

    // QueryListener methods

    @Override
    public void onQueryResult(QueryManager.RequestPayload payload) {
        // Every successful query result, whatever its class, arrives here and is routed by
        // dispatchResponse.
        dispatchResponse(payload);
    }

    @Override
    public void handleRequestError(QueryManager.RequestPayload requestPayload) {
        // Errors go through notifyFailure, which ignores any query class other than the four
        // favourite ones.
        notifyFailure(requestPayload);
    }

    @Override
    public QueryManager.ResponseCache getResponseCache() {
        return null;
    }

    /**
     * Nothing to do on completion; successes and errors are already handled in onQueryResult and
     * handleRequestError.
     */
    @Override
    public void onRequestFinished(QueryManager.RequestPayload requestPayload) {

    }

    /**
     * Dispatches the response
     *
     * @param requestPayload The response
     */
    private void dispatchResponse(final QueryManager.RequestPayload requestPayload) {
        // Matching uses exact class equality, so a subclass of these queries is not routed, and
        // any other query class is dropped silently.
        if (requestPayload.queryClass.equals(FavListQuery.class)) {
            handleCollectionResponse(requestPayload);
        } else if (requestPayload.queryClass.equals(FavGetStationsQuery.class)) {
            handleStationsResponse(requestPayload);
        } else if (requestPayload.queryClass.equals(FavAddStationQuery.class)) {
            // Cleared before the handler runs, so the flag drops even when the handler returns
            // early on an empty payload.
            updatePending.set(false);
            handleAddResponse(requestPayload);
        } else if (requestPayload.queryClass.equals(FavRemoveStationQuery.class)) {
            updatePending.set(false);
            handleRemoveResponse(requestPayload);
        }
    }

    /**
     * Notifies the listeners of a failed favourite request
     *
     * @param requestPayload The failed request
     */
    void notifyFailure(final QueryManager.RequestPayload requestPayload) {
        // Only the four favourite query classes reach listeners; add and remove failures also
        // clear the pending flag, just as their results do.
        if (requestPayload.queryClass.equals(FavListQuery.class) || requestPayload.queryClass.equals(FavGetStationsQuery.class) || requestPayload.queryClass.equals(FavAddStationQuery.class) || requestPayload.queryClass.equals(FavRemoveStationQuery.class)) {
            if (requestPayload.queryClass.equals(FavRemoveStationQuery.class) || requestPayload.queryClass.equals(FavAddStationQuery.class)) {
                updatePending.set(false);
            }
            notifyListenersOfFailure(requestPayload);
        }
    }

    private void notifyListenersOfFailure(QueryManager.RequestPayload requestPayload) {
        Log.d(logTag, "onFavouriteRequestFailure -- start");
        final ArrayList<FavouriteListener> listeners = copyFavouriteListeners();
        for (FavouriteListener listener : listeners) {
            // Listeners learn only which query class failed, not the request's parameters.
            listener.onFavouriteRequestFailure(requestPayload.queryClass);
        }
        Log.d(logTag, "onFavouriteRequestFailure -- finished");
    }

    // Requests -- Begin

    @Override
    public void requestCollection() {
        Log.d(logTag, "requestFavouriteCollection -- start");
        // Is logged in ?
        final DataManager dataManager = getSession();
        // When logged out nothing is sent and no listener is told, so a caller waiting for
        // onFavouriteCollectionReceived gets no callback.
        if (isLoggedIn(dataManager)) {
            // Build the request
            final FavListQuery favouriteListRequest = new FavListQuery(getSession(), getLocationProvider().getLastLocation());
            Log.d(logTag, "requestFavouriteCollection :: execute");
            // Execute request
            createQueryExecutor().execute(favouriteListRequest, this);
            Log.d(logTag, "requestFavouriteCollection -- finished");
        }
    }

    /**
     * Called once per request, so each request gets a new executor; subclasses can override this
     * to supply another one.
     */
    protected QueryExecutor createQueryExecutor() {
        return new DefaultQueryExecutor();
    }

    /**
     * Called for each stations response, and in fact once per listener; see
     * handleStationsResponse.
     */
    protected ResponseParser createResponseParser() {
        return new DefaultResponseParser();
    }

    // Requests -- End

    // Responses -- Begin

    private void handleCollectionResponse(final QueryManager.RequestPayload response) {
        Log.d(logTag, "onFavouriteCollectionResponse -- start");
        final FavouriteCollection favouriteCollection = (FavouriteCollection) response.result.getPayload();
        // A null payload ends the handler with no state change and no listener callback.
        if (favouriteCollection != null) {
            // save the currently selected list id
            int selectedListId = getFavourites().getDefaultListId();
            // reset base favourite collection
            getFavourites().resetWith(favouriteCollection);
            // restore the selected list id, if it's still in the collection
            if (getFavourites().getListIds().contains(selectedListId)) {
                // Restores the default list id held before the reset when the new collection still
                // contains it; otherwise the id left by resetWith stands.
                setCurrentListId(selectedListId);
            }
            // notify listeners
            for (FavouriteListener listener : copyFavouriteListeners()) {
                // Listeners receive the response's own collection object, not the shared
                // collection that was reset with it.
                listener.onFavouriteCollectionReceived(favouriteCollection);
            }
            Log.d(logTag, "onFavouriteCollectionResponse -- finish");
        }
    }

    // Responses -- end

    public void removeStation(int stationId) {
        // Targets the collection's current default list.
        requestStationRemove(stationId, getFavourites().getDefaultListId());
    }

    public void requestStationRemove(int stationId, int listId) {
        Log.d(logTag, "requestFavouriteStationRemove -- start");
        final FavRemoveStationQuery stationRemoveRequest = new FavRemoveStationQuery(stationId, listId);
        // Raised before execute, so a response delivered during execute clears the flag instead of
        // being overwritten afterward.
        updatePending.set(true);
        createQueryExecutor().execute(stationRemoveRequest, this);
        Log.d(logTag, "requestFavouriteStationRemove -- finish");
    }

    private void handleRemoveResponse(final QueryManager.RequestPayload response) {
        Log.d(logTag, "onFavouriteStationRemoveResponse -- start");
        final WsUpdatedFavouritesCollection responsePayload = (WsUpdatedFavouritesCollection) response.result.getPayload();
        // A missing payload or entry list ends the handler silently; dispatchResponse has already
        // cleared the pending flag.
        if (responsePayload == null || responsePayload.getUpdatedFavourites() == null) {
            return;
        }

        if (!CollectionUtils.isEmpty(responsePayload.getUpdatedFavourites())) {
            // Only the first entry's list id decides whether lastUpdateTime moves. For example,
            // entries for lists 7 then 2, with current list 2, leave it unchanged.
            updateTimestamp(responsePayload.getUpdatedFavourites().get(0).getListId());
        }

        // Notify all listeners we have updated a station
        for (WsUpdatedFavourite updatedStation : responsePayload.getUpdatedFavourites()) {
            // Drops the list id from the station's bucket whether or not the entry reports
            // success, unlike the add path.
            removeStationId(updatedStation.getStationId(), updatedStation.getListId());
            for (FavouriteListener listener : copyFavouriteListeners()) {
                // One callback per entry per listener, each carrying that entry's own success
                // flag.
                listener.onFavouriteStationRemoved(updatedStation, updatedStation.getListId(), updatedStation.isSuccessful());
            }
        }
        Log.d(logTag, "onFavouriteStationRemoveResponse -- finish");
    }

    /**
     * A null station is ignored: no request is sent and the pending flag is not raised.
     */
    public void addStation(WsStation station) {
        if (station != null) {
            requestStationAdd(station, getFavourites().getDefaultListId());
        }
    }

    public void requestStationAdd(WsStation station, int listId) {
        if (station != null) {
            Log.d(logTag, "requestFavouriteStationAdd -- start");
            final FavAddStationQuery stationAddRequest = new FavAddStationQuery(station, listId);
            // Raised before execute for the same reason as in requestStationRemove.
            updatePending.set(true);
            createQueryExecutor().execute(stationAddRequest, this);
            Log.d(logTag, "requestFavouriteStationAdd -- finish");
        }
    }

    private void handleAddResponse(final QueryManager.RequestPayload response) {
        Log.d(logTag, "onFavouriteStationAddResponse -- start");
        final WsUpdatedFavouritesCollection responsePayload = (WsUpdatedFavouritesCollection) response.result.getPayload();
        // The station comes from the originating query, so listeners get the station the query was
        // built with, not one taken from the response.
        WsStation station = ((FavAddStationQuery) response.query).getStation();
        if (responsePayload == null || CollectionUtils.isEmpty(responsePayload.getUpdatedFavourites())) {
            return;
        }

        // As on removal, only the first entry decides the timestamp.
        updateTimestamp(responsePayload.getUpdatedFavourites().get(0).getListId());

        // Notify all listeners we have updated a station
        for (WsUpdatedFavourite updatedStation : responsePayload.getUpdatedFavourites()) {
            final int stationId = updatedStation.getStationId();
            final int listId = updatedStation.getListId();
            Log.d(logTag, String.format("+ %d,%d", stationId, listId));
            // The bucket is keyed by station id and gains the list id only when the entry reports
            // success.
            if (updatedStation.isSuccessful()) {
                getOrCreateStationIds(stationId).add(listId);
            }
            Log.d(logTag, String.format("+ %s", getStationIds(stationId)));
            for (FavouriteListener listener : copyFavouriteListeners()) {
                // Every entry reaches listeners, failed ones included, with the same query station
                // each time.
                listener.onFavouriteStationAdded(station, updatedStation, updatedStation.getListId(), updatedStation.isSuccessful());
            }
        }
        Log.d(logTag, "onFavouriteStationAddResponse -- finish");
    }

    @Override
    public String requestStations(int listId) {
        Log.d(logTag, "requestFavouriteStations -- start");
        final Location location = getLocationProvider().getLastLocation();
        final FavGetStationsQuery stationsRequest = new FavGetStationsQuery(location, listId);
        // Unlike requestCollection there is no login check here, and the executor's returned
        // string is passed back unchanged.
        return createQueryExecutor().execute(stationsRequest, this);
    }

    private void handleStationsResponse(final QueryManager.RequestPayload response) {
        Log.d(logTag, "onFavouriteStationResponse -- start");
        final FavGetStationsQuery.ResponsePayload responsePayload = (FavGetStationsQuery.ResponsePayload) response.result.getPayload();
        // The list id is taken from the query rather than the response, so listeners learn which
        // list was asked for.
        final int requestListId = ((FavGetStationsQuery) response.query).getListId();
        // Notify all listeners we have retrieved the stations
        for (FavouriteListener listener : copyFavouriteListeners()) {
            // The parse runs inside the listener loop, so it runs once per listener and not at all
            // when none are registered; a null payload reaches no listener.
            if (responsePayload != null) {
                final ArrayList<WsStation> wsStations = responsePayload.getStations();
                createResponseParser().parseStations(Station.fromWsStations(wsStations), responsePayload.getStationDetails(), responsePayload.getStationFeatures(), responsePayload.getStationPrices());
                // Notify listeners
                listener.onFavouriteStationsReceived(wsStations, requestListId);
            }
        }
        Log.d(logTag, "onFavouriteStationResponse -- finish");
    }

    /**
     * Synchronized on the singleton; a result for any list other than the current one leaves the
     * time untouched.
     */
    private synchronized void updateTimestamp(int listId) {
        if (listId == getCurrentListId()) {
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears both the individual stations and list favourites
     */
    public static void clearFavourites() {
        // Static: clears the shared collection and all station buckets, but notifies no listener
        // and leaves the pending flag and lastUpdateTime as they were.
        getFavourites().clear();
        Log.d("FavouriteManager", stationIdsByList.toString());
        stationIdsByList.clear();
    }

    public FavListMessage getCurrentList() {
        // The collection's default list is what this class treats as the current list.
        return getFavourites().getDefaultList();
    }

    @Override
    public int getCurrentListId() {
        return getCurrentList().getListId();
    }

    public boolean hasFavourites() {
        // True only when the collection reports multiple lists, not whenever any favourite exists.
        return getFavourites().hasMultipleLists();
    }

    @Override
    public boolean isCurrentList(int listId) {
        return getCurrentListId() == listId;
    }

    public boolean isUpdatePending() {
        return updatePending.get();
    }

    @Override
    public void setCurrentListId(final int listId) {
        // Changes the default list id, so later removeStation and addStation calls target that
        // list.
        getFavourites().setDefaultListId(listId);
    }

    @Override
    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    static class InstanceHolder {
        public static FavoriteManager instance = new FavoriteManager();
    }

    /**
     * Names the sparse boolean array type that buildAssociationArray returns and adds nothing of
     * its own.
     */
    public static class FavouriteStationListAssociationArray extends GbBooleanSparseArray {
    }
}
