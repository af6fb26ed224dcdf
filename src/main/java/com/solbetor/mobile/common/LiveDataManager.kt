package com.solbetor.mobile.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.entities.SearchTrigger
import javax.inject.Inject
import javax.inject.Singleton

/** App-wide live values the screens observe. */
@Singleton
class LiveDataManager @Inject constructor() {
    /** The instant-win contest the member has just won an entry to, as it arrives. */
    val contestLiveData = MutableLiveData<WsInstantWinContest>()

    /** The member's primary account (its member id) as it changes: signed in, out or switched. */
    private val primaryAccountLiveData = MutableLiveData<String>()

    fun getPrimaryAccountLiveData() = primaryAccountLiveData

    /** Asks the screens that watch it to reload (the value names who asked). */
    private val refresh = MutableLiveData<String>()

    fun refreshLiveData(): LiveData<String> = refresh

    /** The station searches asked for (the trigger of each), as they are asked. */
    private val searchRequests = MutableLiveData<SearchTrigger>()

    fun getSearchRequests(): LiveData<SearchTrigger> = searchRequests

    /** The member's sign-in as it changes (the drawer): the member's id, blank when signed out. */
    private val loginState = MutableLiveData<String?>()

    fun loginStateLiveData(): MutableLiveData<String?> = loginState

    /** The same sign-in as the member's id (blank when signed out), as the parking booking waits for it. */
    fun getMemberId(): LiveData<String?> = loginState

    /** The inbox's unread messages as they change. */
    private val unreadInboxCount = MutableLiveData<Int?>()

    fun unreadInboxCountLiveData(): MutableLiveData<Int?> = unreadInboxCount

    /** The same count under the name the inbox's count manager writes it. */
    val messageCountLiveData get() = unreadInboxCount

    /** The member's favourite lists, each time they load or change. */
    private val favourites = MutableLiveData<List<FavListMessage>>()

    fun favouriteUpdates(): MutableLiveData<List<FavListMessage>> = favourites

    /** Whether the station list shows cash prices, as the filter ribbon's cash section changes it. */
    private val cashPrice = MutableLiveData<Boolean>()

    fun cashPriceLiveData(): MutableLiveData<Boolean> = cashPrice

    /** The location the drawer shows as the member's current one, as it changes (the challenges list waits on it). */
    private val drawerCurrentLocation = MutableLiveData<String>()

    fun onDrawerCurrentLocationChanged(): MutableLiveData<String> = drawerCurrentLocation
}
