/*
 * Adapts an ArityApp.InitializationCallback into an (ArityInitializationFailure) -> Unit, so any
 * code that takes that function type can report failures to the callback's
 * onArityInitializationFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AttachCallbackFailure(receiver: ArityApp.InitializationCallback) :
    FunctionReferenceImpl(
        1, receiver, ArityApp.InitializationCallback::class.java,
        "onArityInitializationFailure", "onArityInitializationFailure(Lcom/selrator/appex/core/api/registration/ArityInitializationFailure;)V", 0
    ), (ArityInitializationFailure) -> Unit {
    /**
     * The base class stores the receiver as Any, so it is cast back to the callback type before
     * forwarding.
     */
    override fun invoke(failure: ArityInitializationFailure) = (receiver as ArityApp.InitializationCallback).onArityInitializationFailure(failure)
}
