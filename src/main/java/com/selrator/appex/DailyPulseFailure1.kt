/*
 * Turns a QueryListener of DailyDriverPulse into an (Exception) -> Unit, so an error reaches that
 * listener's onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DailyPulseFailure1(receiver: ArityApp.QueryListener<DailyDriverPulse?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * A star-projected cast is enough here because onFailure takes an Exception whatever the
     * listener's result type.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
