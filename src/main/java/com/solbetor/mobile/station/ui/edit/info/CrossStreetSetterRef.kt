/*
 * Wraps one StationEditInfoFragmentDelegate as a (String) -> Unit function that forwards each
 * string to its setCrossStreetAddress. The name, owner and signature overrides describe that
 * setter to reflection.
 */
package com.solbetor.mobile.station.ui.edit.info

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.jvm.functions.Function1

private class CrossStreetSetterRef(receiver: StationEditInfoFragmentDelegate) :
    FunctionReference(1, receiver),
    Function1<String, Unit> {

    override fun getName() = "setCrossStreetAddress"

    override fun getOwner(): KDeclarationContainer = StationEditInfoFragmentDelegate::class

    override fun getSignature() = "setCrossStreetAddress(Ljava/lang/String;)V"

    /**
     * Casts the stored receiver back to the delegate given to the constructor, so every call
     * reaches that one instance.
     */
    override fun invoke(p1: String) {
        (receiver as StationEditInfoFragmentDelegate).setCrossStreetAddress(p1)
    }
}
