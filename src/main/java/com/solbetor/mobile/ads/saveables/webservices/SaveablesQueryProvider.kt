package com.solbetor.mobile.ads.saveables.webservices

import com.solbetor.mobile.ads.saveables.webservices.entities.SaveableSettings
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.common.utils.RxUtils
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * The saveables service's calls as queries in the device's region. An executed query is a request with an id: executed
 * again with the id of a request still in flight, it gives that request back instead of sending another.
 */
class SaveablesQueryProvider @Inject constructor() {
    fun getSaveableQuery(id: Int) = Query { SaveablesWebServices.getApi().getSaveable(DeviceUtils.getLocale(), id) }

    fun addSaveableQuery(id: Int, notificationsEnabled: Boolean) =
        Query { SaveablesWebServices.getApi().addSaveable(DeviceUtils.getLocale(), id, SaveableSettings(notificationsEnabled)) }

    fun removeSaveableQuery(id: Int) = Query { SaveablesWebServices.getApi().deleteSaveable(DeviceUtils.getLocale(), id) }

    class Query<T : Any>(private val call: () -> io.reactivex.rxjava3.core.Single<T>) {
        fun execute(requestId: String?, scheduler: Scheduler): Request<T> {
            @Suppress("UNCHECKED_CAST")
            (requestId?.let { inFlight[it] } as Single<T>?)?.let { return Request(requestId!!, it) }
            val id = UUID.randomUUID().toString()
            val single = RxUtils.compose(io.reactivex.rxjava3.core.Single.defer(call)).subscribeOn(scheduler)
                .doFinally { inFlight.remove(id) }.cache()
            inFlight[id] = single
            return Request(id, single)
        }
    }

    class Request<T : Any>(val requestId: String, val single: Single<T>)

    private companion object {
        val inFlight = ConcurrentHashMap<String, Single<*>>()
    }
}
