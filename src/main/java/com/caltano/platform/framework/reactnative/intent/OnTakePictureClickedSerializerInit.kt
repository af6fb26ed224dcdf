@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Supplies the object serializer for KmpIntent.OnTakePictureClicked.
private val OnTakePictureClickedSerializerInit: () -> KSerializer<Any> = {
    ObjectSerializer<Any>("OnTakePictureClicked", KmpIntent.OnTakePictureClicked, arrayOf())
}
