/*
 * Parses and writes the MobilityScoreResponseSchema envelope: a required int status plus optional
 * data and error objects. fromJson routes each key by its options index to the int adapter or to
 * the nested data or error adapters, and it skips unknown keys. It demands status only once the
 * object is closed. data and error may be absent or null, and then they stay null, so a response
 * can carry either, both or neither. toJson always writes all three names.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("ktlint:standard:property-naming")
internal class MobilityScoreResponseSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreResponseSchema>() {
    /**
     * Indices 0, 1 and 2 stand for status, data and error in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "error")

    private val intAdapter: JsonAdapter<Int> =
        MoshiUtils.adapterFor(
            moshi,
            Int::class.java,
            "status",
            "adapter(...)",
        )

    /**
     * This adapter is typed as nullable because data may be missing or null in a response, and its
     * result is stored as is.
     */
    private val nullableMobilityScoreDataSchemaAdapter: JsonAdapter<MobilityScoreDataSchema?> =
        MoshiUtils.adapterFor(
            moshi,
            MobilityScoreDataSchema::class.java,
            "data",
            "adapter(...)",
         )

    /**
     * This adapter is typed as nullable because error, like data, may be missing or null, and its
     * result is stored without any check.
     */
    private val nullableMobilityScoreErrorSchemaAdapter: JsonAdapter<MobilityScoreErrorSchema?> =
        MoshiUtils.adapterFor(
            moshi,
            MobilityScoreErrorSchema::class.java,
            "error",
            "adapter(...)",
         )

    @Suppress("ktlint:standard:blank-line-between-when-conditions")
override fun fromJson(reader: JsonReader): MobilityScoreResponseSchema {
        // Only status is checked after the loop; data and error stay null when their keys never
        // appear.
        var status: Int? = null
        var data: MobilityScoreDataSchema? = null
        var error: MobilityScoreErrorSchema? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // status is required, so "status": null throws unexpectedNull at once.
                0 ->
                    status =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("status", "status", reader)

                // There is no null check here: a JSON null and an absent data key both leave data
                // null.
                1 ->
                    data = nullableMobilityScoreDataSchemaAdapter.fromJson(reader)

                2 ->
                    error = nullableMobilityScoreErrorSchemaAdapter.fromJson(reader)
            }
        }
        reader.endObject()

// For {"status":200,"data":null}, this returns status 200 with data and error null, while
// {"data":null} alone throws missingProperty for status.
return MobilityScoreResponseSchema(
            status =
                status ?: throw missingProperty("status", "status", reader),
            data = data,
            error = error,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreResponseSchema?,
    ) {
        // A null response is refused; wrap the adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        // The data and error names are written even when their values are null, and those nulls
        // are handed on to the nullable adapters.
        writer.name("data")
        nullableMobilityScoreDataSchemaAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableMobilityScoreErrorSchemaAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(49, "GeneratedJsonAdapter(MobilityScoreResponseSchema)", "toString(...)")
}
