/*
 * Wraps a DailyDriverPulse QueryListener's onFailure as a one-argument function, so an error
 * passed to it goes straight to the listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DailyPulseFailure2(receiver: ArityApp.QueryListener<DailyDriverPulse?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * Casting to QueryListener<*> is enough, since onFailure's parameter does not depend on the
     * type argument.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
