package com.solbetor.mobile.common.di

import com.google.gson.reflect.TypeToken
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload
import com.solbetor.mobile.common.entities.requests.RequestObject
import com.solbetor.mobile.common.entities.requests.v2.RequestFavList
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavourite
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavouritesCollection
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.BaseV2Query
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.FavListQuery
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Request

/**
 * The signed-in member's favourite station lists and the stations each holds, as the favourites services
 * (Member_Favorites_Lists, Get_Stations_From_Favorites, Add_Stations_To_Favorites, Remove_Stations_From_Favorites)
 * last answered. Changes are sent to the services and answered on the main thread.
 */
@Singleton
open class FavoriteManagerDelegate @Inject constructor(
    private val dataManager: DataManagerDelegate,
    private val liveDataManager: LiveDataManager
) {
    @Volatile private var lists: List<FavListMessage>? = null
    @Volatile private var listsOf: String? = null
    private val stations = ConcurrentHashMap<Int, MutableSet<Int>>()
    @Volatile private var loading = false

    fun getFavourites(): List<FavListMessage> = current().orEmpty()

    /** Each of the member's lists with whether it holds the station; null until they have loaded (the first ask loads them). */
    fun getFavouriteMap(stationId: Int): Map<Int, Boolean>? {
        val loaded = current()
        if (loaded == null) {
            if (!loading && dataManager.isLoggedIn) {
                loading = true
                Single.fromCallable { current() ?: load() }.subscribeOn(Schedulers.io()).doFinally { loading = false }
                    .subscribe({ liveDataManager.favouriteUpdates().postValue(it) }, {})
            }
            return null
        }
        return loaded.associate { it.listId to (stations[it.listId]?.contains(stationId) == true) }
    }

    /** Adds the station to the member's default list (the first one when none is marked default). */
    fun addFavourite(stationId: Int): Observable<List<WsUpdatedFavourite>> = send {
        val all = current() ?: load()
        val list = all.firstOrNull { it.isDefaultYn } ?: all.firstOrNull() ?: throw IOException("no favourite list")
        update("Add_Stations_To_Favorites.ashx", stationId, list.listId)
    }

    fun addToList(stationId: Int, listId: Int): Observable<List<WsUpdatedFavourite>> =
        send { update("Add_Stations_To_Favorites.ashx", stationId, listId) }

    /** Takes the station off every list that holds it. */
    fun removeFavourite(stationId: Int): Observable<List<WsUpdatedFavourite>> = send {
        (current() ?: load()).filter { stations[it.listId]?.contains(stationId) == true }
            .flatMap { update("Remove_Stations_From_Favorites.ashx", stationId, it.listId) }
    }

    fun removeFromList(stationId: Int, listId: Int): Observable<List<WsUpdatedFavourite>> =
        send { update("Remove_Stations_From_Favorites.ashx", stationId, listId) }

    /** Home favourites: the stations on the member's default list (the first one when none is marked default), on the main thread. */
    fun getDefaultListStations(): Single<List<WsStation>> = Single.fromCallable {
        val all = current() ?: load()
        val list = all.firstOrNull { it.isDefaultYn } ?: all.firstOrNull()
        list?.let { stationsOn(it.listId) }.orEmpty()
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** FavoritesInitTask: the signed-in member's favourite lists, loaded anew. */
    fun getFavoriteLists(): Observable<List<FavListMessage>> = Observable.fromCallable { load() }

    /** FavoritesInitTask: the stations on one of the member's lists, as the service answers them. */
    fun getFavoriteStations(listId: Int): Observable<WsStationCollection> =
        Observable.fromCallable { stationCollection(listId) ?: throw IOException("no stations") }

    private fun stationsOn(listId: Int): List<WsStation> = stationCollection(listId)?.stations.orEmpty()

    /** The service's answer for the stations on one of the member's lists. */
    private fun stationCollection(listId: Int): WsStationCollection? = Query<WsStationCollection>(dataManager,
        "Get_Stations_From_Favorites.ashx", RequestFavList().apply { setListId(listId) },
        object : TypeToken<ResponseMessage<WsStationCollection>>() {}.type).responseObject?.payload

    /** The lists loaded for the member signed in now; another member's are dropped. */
    private fun current(): List<FavListMessage>? = lists.takeIf { listsOf == dataManager.memberId }

    private fun send(request: () -> List<WsUpdatedFavourite>): Observable<List<WsUpdatedFavourite>> =
        Single.fromCallable(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { current()?.let(liveDataManager.favouriteUpdates()::setValue) }.toObservable()

    @Synchronized
    private fun load(): List<FavListMessage> {
        val answer = FavListQuery(dataManager, null).responseObject
        val found = answer?.payload ?: throw IOException(answer?.responseMessage)
        stations.clear()
        for (list in found) {
            val held = stationsOn(list.listId).map { it.id }
            stations[list.listId] = ConcurrentHashMap.newKeySet<Int>().apply { addAll(held) }
        }
        listsOf = dataManager.memberId
        lists = found
        return found
    }

    @Synchronized
    private fun update(service: String, stationId: Int, listId: Int): List<WsUpdatedFavourite> {
        val params = RequestFavStation().apply { setListId(listId); setStationId(stationId) }
        val answer = Query<Updated>(dataManager, service, params, object : TypeToken<ResponseMessage<Updated>>() {}.type).responseObject
        val updated: List<WsUpdatedFavourite> = answer?.payload?.updatedFavourites ?: throw IOException(answer?.responseMessage)
        for (favourite in updated.filter { it.isSuccessful }) {
            val held = stations.getOrPut(favourite.listId) { ConcurrentHashMap.newKeySet() }
            if (service.startsWith("Add")) held.add(favourite.stationId) else held.remove(favourite.stationId)
        }
        return updated
    }

    private class Updated : WsUpdatedFavouritesCollection()

    /** A favourites service (a v2 .ashx service at the API host) called with [params]. */
    private class Query<T>(dataManager: DataManagerDelegate, service: String, params: BaseRequestPayload, private val type: Type) :
        BaseV2Query<T, BaseRequestPayload>(dataManager) {
        private val url = formUrl(service).build().toString()

        init {
            setParameters(params)
        }

        override fun getResponseType() = type

        override fun getRequest(): Request = newHttpPostRequest(url, payloadToJson(requestPayload,
            TypeToken.getParameterized(RequestObject::class.java, requestParameters.javaClass).type))
    }
}
