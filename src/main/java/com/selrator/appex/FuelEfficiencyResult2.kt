/*
 * Gives a FuelEfficiencyScoreDetail QueryListener's onResult the shape
 * (FuelEfficiencyScoreDetail?) -> Unit, passing each value, null included, to the listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FuelEfficiencyResult2(receiver: ArityApp.QueryListener<FuelEfficiencyScoreDetail?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (FuelEfficiencyScoreDetail?) -> Unit {
    /**
     * onResult needs the concrete FuelEfficiencyScoreDetail? type argument to take the value, and
     * the stored receiver is Any, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: FuelEfficiencyScoreDetail?) = (receiver as ArityApp.QueryListener<FuelEfficiencyScoreDetail?>).onResult(result)
}
