/*
 * Gives a DailyDriverPulse QueryListener's onResult the shape (DailyDriverPulse?) -> Unit,
 * forwarding each value, null included, to the listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DailyPulseResult2(receiver: ArityApp.QueryListener<DailyDriverPulse?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (DailyDriverPulse?) -> Unit {
    /**
     * A star-projected listener could not accept the value, so the receiver is cast to the
     * concrete nullable type, unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: DailyDriverPulse?) = (receiver as ArityApp.QueryListener<DailyDriverPulse?>).onResult(result)
}
