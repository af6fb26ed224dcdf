/*
 * Wraps an AddFuelLogPresenter as a no-argument function that calls its next-button handler, and
 * reports that handler's name, owner and JVM signature to Kotlin reflection.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Bound function reference to [AddFuelLogPresenter.onNextButtonClicked].
 */
internal class NextButtonClickReference(receiver: AddFuelLogPresenter) : FunctionReference(0, receiver), Function0<Unit> {
    override val name: String
        get() = "onNextButtonClicked"

    override fun getOwner(): KDeclarationContainer = AddFuelLogPresenter::class

    /**
     * JVM name and descriptor of the internal method, which carries the module suffix, takes no
     * arguments and returns void.
     */
    override fun getSignature(): String = "onNextButtonClicked\$garage_release()V"

    override fun invoke() = (receiver as AddFuelLogPresenter).onNextButtonClicked()
}
