@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.caltano.platform.framework.reactnative.intent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Supplies the object serializer for KmpIntent.OnPhoneNumberDialogDismissed.
private val DismissedSerializerProvider: () -> KSerializer<Any> = {
    ObjectSerializer<Any>("OnPhoneNumberDialogDismissed", KmpIntent.OnPhoneNumberDialogDismissed, arrayOf())
}
