/*
 * Exposes a DailyDriverPulse QueryListener's onResult as a function of a nullable pulse, so a null
 * result reaches the listener unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DailyPulseResult1(receiver: ArityApp.QueryListener<DailyDriverPulse?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (DailyDriverPulse?) -> Unit {
    /**
     * The receiver is held as Any, and onResult needs the concrete type argument to accept the
     * value, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: DailyDriverPulse?) = (receiver as ArityApp.QueryListener<DailyDriverPulse?>).onResult(result)
}
