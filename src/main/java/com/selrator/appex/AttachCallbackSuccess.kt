/*
 * Wraps an InitializationCallback as a two-argument function. The arity 2 and JVM signature given
 * to FunctionReferenceImpl describe onArityInitializationSuccess, which invoke calls with the
 * ArityApp and its InitializationType.
 */
package com.selrator.appex

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AttachCallbackSuccess(receiver: ArityApp.InitializationCallback) :
    FunctionReferenceImpl(
        2, receiver, ArityApp.InitializationCallback::class.java,
        "onArityInitializationSuccess", "onArityInitializationSuccess(Lcom/selrator/appex/ArityApp;Lcom/selrator/appex/ArityApp\$InitializationType;)V", 0
    ), (ArityApp, ArityApp.InitializationType) -> Unit {
    /**
     * Both arguments are passed through unchanged after the stored receiver is cast back to the
     * callback type.
     */
    override fun invoke(arityApp: ArityApp, initializationType: ArityApp.InitializationType) = (receiver as ArityApp.InitializationCallback).onArityInitializationSuccess(arityApp, initializationType)
}
