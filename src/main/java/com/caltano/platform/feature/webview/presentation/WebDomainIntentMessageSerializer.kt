/*
 * Decodes a JSON web message into one WebDomainIntentMessage subtype, chosen by the string in its
 * "intent" field. Returns null when that field is missing or names no known intent. Only decoding
 * is handled; encoding writes nothing.
 */
package com.caltano.platform.feature.webview.presentation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object WebDomainIntentMessageSerializer : KSerializer<WebDomainIntentMessage?> {
    /**
     * Used to decode the chosen subtype: unknown keys are skipped, and null or unknown enum values
     * for properties that have defaults take those defaults.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
        coerceInputValues = true
        prettyPrint = true
    }

    override val descriptor: SerialDescriptor
        get() = PolymorphicSerializer(WebDomainIntentMessage::class).descriptor

    override fun deserialize(decoder: Decoder): WebDomainIntentMessage? {
        // The cast throws ClassCastException under any non-JSON format, so this serializer works
        // only inside Json.
        val jsonDecoder = decoder as JsonDecoder
        val element = jsonDecoder.decodeJsonElement()

        val intent = element.jsonObject["intent"]

        // For example, {"intent":"CloseWebView"} picks Close. A non-primitive intent value throws
        // instead of yielding null.
        val propertyName = intent?.jsonPrimitive?.content
        val intentMessage = when (propertyName) {
            "Navigate" -> json.decodeFromJsonElement(WebDomainIntentMessage.Navigate.serializer(), element)
            "CloseWebView" -> json.decodeFromJsonElement(WebDomainIntentMessage.Close.serializer(), element)
            "ErrorIntent" -> json.decodeFromJsonElement(WebDomainIntentMessage.Error.serializer(), element)
            else -> null
        }

        return intentMessage
    }

    override fun serialize(encoder: Encoder, value: WebDomainIntentMessage?) {
        // Only decoding is supported; nothing is written.
    }
}
