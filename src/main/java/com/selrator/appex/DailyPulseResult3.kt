/*
 * Exposes the onResult of a QueryListener for DailyDriverPulseDetail as a one-argument function of
 * a nullable detail, which it forwards as given.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DailyPulseResult3(receiver: ArityApp.QueryListener<DailyDriverPulseDetail?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (DailyDriverPulseDetail?) -> Unit {
    /**
     * The stored receiver is Any, and onResult must see the concrete DailyDriverPulseDetail? type
     * to take the value, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: DailyDriverPulseDetail?) = (receiver as ArityApp.QueryListener<DailyDriverPulseDetail?>).onResult(result)
}
