/*
 * Converts TripsStatusSchema to and from a JSON object with the keys code, version, requestId and
 * errors. All four keys must be present and non-null when reading. Reading matches each key
 * against a prebuilt options table, decodes the value with a per-type delegate adapter and holds
 * it in a local until the object closes. Writing emits the four keys in a fixed order through the
 * same delegates, and version and requestId share one string delegate.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TripsStatusSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsStatusSchema>() {
    /**
     * The position of each name sets the index that selectName returns, so reordering these names
     * means reordering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "version", "requestId", "errors")

    private val intAdapter: JsonAdapter<Int> =
        MoshiUtils.adapterFor<Int>(moshi, Int::class.javaPrimitiveType!!, "code", "adapter(...)")

    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapterFor<String>(moshi, String::class.java, "version", "adapter(...)")

    private val listOfTripsErrorSchemaAdapter: JsonAdapter<List<TripsErrorSchema>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            TripsErrorSchema::class.java
        ),
        emptySet(), "errors"
    )

    override fun fromJson(reader: JsonReader): TripsStatusSchema {
        var aInt: Int? = null

        var aString: String? = null

        var aString1: String? = null

        var aList: List<TripsErrorSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, its second value overwrites the first, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key is
                // only reported after endObject by missingProperty; for example, {"code":null}
                // fails at once, but {} fails at construction.
                0 -> aInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code",
                    reader
                )

                1 -> aString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version",
                    "version",
                    reader
                )

                2 -> aString1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "requestId",
                    "requestId",
                    reader
                )

                3 -> aList = listOfTripsErrorSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "errors",
                    "errors",
                    reader
                )

                -1 -> {
                    // Keys not in options return -1. Both the name and the value are skipped so
                    // the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after the whole JSON object is consumed, so when several keys
        // are missing, the one reported is the first in the order code, version, requestId,
        // errors.
        return TripsStatusSchema(
            aInt ?: throw Util.missingProperty(
                "code",
                "code",
                reader
            ),
            aString ?: throw Util.missingProperty(
                "version",
                "version",
                reader
            ),
            aString1 ?: throw Util.missingProperty(
                "requestId",
                "requestId",
                reader
            ),
            aList ?: throw Util.missingProperty(
                "errors",
                "errors",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripsStatusSchema?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null; callers that need null
            // output wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("errors")
        listOfTripsErrorSchemaAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(39, "GeneratedJsonAdapter(TripsStatusSchema)", "toString(...)")
}
