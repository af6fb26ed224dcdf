/*
 * Forwards an Exception to an UpdateListener's onFailure through a one-argument function, so the
 * listener can serve wherever an (Exception) -> Unit is expected.
 */
package com.selrator.appex

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DataSaleOptOutFailure(receiver: ArityApp.UpdateListener) :
    FunctionReferenceImpl(
        1, receiver, ArityApp.UpdateListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0
    ), (Exception) -> Unit {
    override fun invoke(exception: Exception) = (receiver as ArityApp.UpdateListener).onFailure(exception)
}
