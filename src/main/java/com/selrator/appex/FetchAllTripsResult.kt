/*
 * Exposes a TripIntelInfo QueryListener's onResult as a function of a non-null TripIntelInfo,
 * unlike the nullable result wrappers beside it.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FetchAllTripsResult(receiver: ArityApp.QueryListener<TripIntelInfo>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (TripIntelInfo) -> Unit {
    /**
     * onResult needs the concrete type argument to accept the value, and the receiver is stored as
     * Any, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: TripIntelInfo) = (receiver as ArityApp.QueryListener<TripIntelInfo>).onResult(result)
}
