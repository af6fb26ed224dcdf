@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Supplies the object serializer for KmpIntent.OnViewAllClicked.
private val OnViewAllClickedSerializerInit: () -> KSerializer<Any> = {
    ObjectSerializer<Any>("OnViewAllClicked", KmpIntent.OnViewAllClicked, arrayOf())
}
