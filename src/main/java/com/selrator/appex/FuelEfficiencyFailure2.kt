/*
 * Presents a FuelEfficiencyScoreDetail QueryListener's onFailure as a one-argument function, so an
 * error is delivered to that listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FuelEfficiencyFailure2(receiver: ArityApp.QueryListener<FuelEfficiencyScoreDetail?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * onFailure does not depend on the type argument, so the star-projected cast is enough to
     * forward the exception.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
