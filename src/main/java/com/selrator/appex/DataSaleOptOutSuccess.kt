/*
 * Exposes an UpdateListener's onSuccess as a no-argument function. The arity 0 and the ()V
 * signature match that method.
 */
package com.selrator.appex

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DataSaleOptOutSuccess(receiver: ArityApp.UpdateListener) :
    FunctionReferenceImpl(
        0, receiver, ArityApp.UpdateListener::class.java, "onSuccess", "onSuccess()V", 0
    ), () -> Unit {
    override fun invoke() = (receiver as ArityApp.UpdateListener).onSuccess()
}
