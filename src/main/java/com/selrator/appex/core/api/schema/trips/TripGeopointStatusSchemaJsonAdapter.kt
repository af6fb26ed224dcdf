/*
 * Converts TripGeopointStatusSchema to and from JSON with four optional keys: an integer code, the
 * strings version and requestId, and a list of error entries. fromJson fills local variables as
 * matching keys arrive, in any order, and builds the schema once the object closes. toJson writes
 * the keys in the order code, version, requestId, errors. The errors list goes through a
 * parameterized List adapter, so each element is handled by the adapter Moshi resolves for
 * TripGeopointStatusErrorSchema. No key is required, and unknown keys are ignored.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TripGeopointStatusSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointStatusSchema>() {
    /**
     * Indices 0 to 3 map to the when branches in fromJson. requestId, at index 2, shares the
     * string adapter with version.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "version",
        "requestId",
        "errors"
    )

    /**
     * Int::class.javaObjectType is the boxed java.lang.Integer class rather than primitive int,
     * which matches the Int? type of this field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiUtils.adapterFor(moshi, Int::class.javaObjectType, "code", "adapter(...)")

    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapterFor(moshi, String::class.java, "version", "adapter(...)")

    /**
     * Types.newParameterizedType builds the List<TripGeopointStatusErrorSchema> type at runtime,
     * because a class literal cannot carry the element type. The empty set means no qualifier
     * annotations.
     */
    private val nullableListOfTripGeopointStatusErrorSchemaAdapter =
        moshi.adapter<List<TripGeopointStatusErrorSchema>?>(
            Types.newParameterizedType(
                List::class.java,
                TripGeopointStatusErrorSchema::class.java
            ), emptySet(), "errors"
        )

    override fun fromJson(reader: JsonReader): TripGeopointStatusSchema {
        reader.beginObject()
        var code: Int? = null
        var version: String? = null
        var requestId: String? = null
        var errors: List<TripGeopointStatusErrorSchema>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = nullableIntAdapter.fromJson(reader)
                1 -> version = nullableStringAdapter.fromJson(reader)
                2 -> requestId = nullableStringAdapter.fromJson(reader)
                // An "errors": [] value gives an empty list, which is distinct from a missing key
                // or an explicit null; both of those leave errors null.
                3 -> errors = nullableListOfTripGeopointStatusErrorSchemaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TripGeopointStatusSchema(
            code = code,
            version = version,
            requestId = requestId,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointStatusSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("requestId")
        nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("errors")
        nullableListOfTripGeopointStatusErrorSchemaAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(46, "GeneratedJsonAdapter(TripGeopointStatusSchema)", "toString(...)")

}
