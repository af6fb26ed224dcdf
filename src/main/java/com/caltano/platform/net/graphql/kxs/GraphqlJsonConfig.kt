/*
 * Configures a kotlinx.serialization JSON builder for GraphQL traffic. applyGraphqlDefaults
 * relaxes decoding and drops nulls, and swiftlyGraphqlVariableValueSerializer installs a module
 * that routes every contextual Any through VariableValueSerializer. That serializer turns Kotlin
 * values into JSON elements and back, so untyped variable maps can be written and read.
 */
package com.caltano.platform.net.graphql.kxs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder

/**
 * The JSON the SDK's HTTP client reads and writes GraphQL with (`app.di5.ServiceModules`): unknown fields are skipped
 * and nulls left out, and a document's variables ([KXSGraphqlExecutableDocument.variables], each `@Contextual Any?`)
 * are written as the JSON values they hold.
 */
object GraphqlJsonConfig {
    /**
     * Changes only these two flags on the caller's builder and leaves its other settings as they
     * were.
     */
    fun applyGraphqlDefaults(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.explicitNulls = false
    }

    /** Registers the variables' serializer, then the caller's own [serializers]. */
    fun swiftlyGraphqlVariableValueSerializer(builder: JsonBuilder, serializers: SerializersModuleBuilder.() -> Unit) {
        // Replaces the builder's serializersModule outright, so a module set on this builder
        // earlier is dropped. The caller's serializers go into the same new module.
        builder.serializersModule = SerializersModule {
            contextual(Any::class, VariableValueSerializer)
            serializers()
        }
    }

    private object VariableValueSerializer : KSerializer<Any> {
        /**
         * Borrows JsonElement's descriptor because the value can be any JSON shape.
         */
        override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

        /**
         * Works only with a JSON encoder; any other format fails on this cast.
         */
        override fun serialize(encoder: Encoder, value: Any) {
            (encoder as JsonEncoder).encodeJsonElement(toJson(value))
        }

        /**
         * JSON null comes back as the JsonNull object, since the return type cannot be null.
         */
        override fun deserialize(decoder: Decoder): Any = fromJson((decoder as JsonDecoder).decodeJsonElement()) ?: JsonNull

        /**
         * Traces listOf(1, "x", null) to [1,"x",null]. Map keys go through toString, enums are
         * written by name, and any other type becomes its toString as a JSON string.
         */
        private fun toJson(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is JsonElement -> value
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Enum<*> -> JsonPrimitive(value.name)
            is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
            is Iterable<*> -> JsonArray(value.map(::toJson))
            else -> JsonPrimitive(value.toString())
        }

        /**
         * Quoted text always stays a String, so "true" in quotes is not a Boolean. Unquoted values
         * try Boolean, then Long, then Double: 3 gives 3L and 3.5 gives 3.5.
         */
        private fun fromJson(element: JsonElement): Any? = when (element) {
            is JsonNull -> null
            is JsonObject -> element.mapValues { fromJson(it.value) }
            is JsonArray -> element.map(::fromJson)
            is JsonPrimitive -> if (element.isString) element.content
            else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull ?: element.content
        }
    }
}
