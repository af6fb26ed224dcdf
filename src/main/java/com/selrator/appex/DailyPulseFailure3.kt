/*
 * Presents the onFailure of a QueryListener for DailyDriverPulseDetail as an (Exception) -> Unit
 * that forwards the error unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DailyPulseFailure3(receiver: ArityApp.QueryListener<DailyDriverPulseDetail?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * No concrete type argument is needed for this cast, because onFailure accepts any Exception.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
