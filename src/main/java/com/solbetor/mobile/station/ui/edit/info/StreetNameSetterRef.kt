/*
 * Wraps one StationEditInfoFragmentDelegate as a (String) -> Unit function that forwards each
 * string to its setStreetName. The name, owner and signature overrides describe that setter to
 * reflection.
 */
package com.solbetor.mobile.station.ui.edit.info

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.jvm.functions.Function1

private class StreetNameSetterRef(receiver: StationEditInfoFragmentDelegate) :
    FunctionReference(1, receiver),
    Function1<String, Unit> {

    override fun getName() = "setStreetName"

    override fun getOwner(): KDeclarationContainer = StationEditInfoFragmentDelegate::class

    override fun getSignature() = "setStreetName(Ljava/lang/String;)V"

    /**
     * The receiver is the delegate passed to the constructor, so every call reaches that one
     * instance.
     */
    override fun invoke(p1: String) {
        (receiver as StationEditInfoFragmentDelegate).setStreetName(p1)
    }
}
