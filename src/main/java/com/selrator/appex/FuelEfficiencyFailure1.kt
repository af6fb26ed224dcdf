/*
 * Wraps the onFailure of a QueryListener for FuelEfficiencyScoreInfo as an (Exception) -> Unit,
 * passing each error straight to the listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FuelEfficiencyFailure1(receiver: ArityApp.QueryListener<FuelEfficiencyScoreInfo?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * Casting to QueryListener<*> is enough here, since the parameter of onFailure is Exception
     * whatever the listener's type argument.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
