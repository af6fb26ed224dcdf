/*
 * Exposes the onResult of a QueryListener for FuelEfficiencyScoreInfo as a function of a nullable
 * score info, forwarding null results unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FuelEfficiencyResult1(receiver: ArityApp.QueryListener<FuelEfficiencyScoreInfo?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (FuelEfficiencyScoreInfo?) -> Unit {
    /**
     * The receiver is stored as Any, and a star-projected listener could not accept the value, so
     * the cast to the concrete nullable type is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: FuelEfficiencyScoreInfo?) = (receiver as ArityApp.QueryListener<FuelEfficiencyScoreInfo?>).onResult(result)
}
