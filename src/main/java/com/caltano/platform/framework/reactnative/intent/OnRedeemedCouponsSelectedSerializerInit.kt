@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Supplies the object serializer for KmpIntent.OnRedeemedCouponsSelected.
private val OnRedeemedCouponsSelectedSerializerInit: () -> KSerializer<Any> = {
    ObjectSerializer<Any>("OnRedeemedCouponsSelected", KmpIntent.OnRedeemedCouponsSelected, arrayOf())
}
