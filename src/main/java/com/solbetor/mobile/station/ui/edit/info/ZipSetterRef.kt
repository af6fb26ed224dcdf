/*
 * Wraps one StationEditInfoFragmentDelegate as a (String) -> Unit function that forwards each
 * string to its setZip. The name, owner and signature overrides describe that setter to
 * reflection.
 */
package com.solbetor.mobile.station.ui.edit.info

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import kotlin.jvm.functions.Function1

private class ZipSetterRef(receiver: StationEditInfoFragmentDelegate) :
    FunctionReference(1, receiver),
    Function1<String, Unit> {

    override fun getName() = "setZip"

    override fun getOwner(): KDeclarationContainer = StationEditInfoFragmentDelegate::class

    override fun getSignature() = "setZip(Ljava/lang/String;)V"

    /**
     * The receiver is the delegate passed to the constructor, so each call reaches that instance.
     */
    override fun invoke(p1: String) {
        (receiver as StationEditInfoFragmentDelegate).setZip(p1)
    }
}
