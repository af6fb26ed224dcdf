/*
 * Turns a QueryListener of TripIntelInfo into an (Exception) -> Unit that hands each error to the
 * listener's onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FetchAllTripsFailure(receiver: ArityApp.QueryListener<TripIntelInfo>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * The wildcard cast works because onFailure takes an Exception regardless of the result type.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
