/*
 * Maps MobilityScoreEventSchema to and from a JSON object that holds an int id and a string type.
 * fromJson matches each key through options and decodes the value with the int or string adapter,
 * skipping any other key. It builds the schema only once the object is closed and both values are
 * confirmed. toJson mirrors this, writing id first and then type.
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
internal class MobilityScoreEventSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreEventSchema>() {
    /**
     * selectName returns 0 for id and 1 for type. Key order in the JSON does not matter, so
     * {"type":"x","id":3} still yields id 3 and type x.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val intAdapter: JsonAdapter<Int> =
        MoshiUtils.adapterFor(
            moshi,
            Int::class.java,
            "id",
            "adapter(...)",
        )

    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapterFor(
            moshi,
            String::class.java,
            "type",
            "adapter(...)",
        )

    @Suppress("ktlint:standard:blank-line-between-when-conditions")
override fun fromJson(reader: JsonReader): MobilityScoreEventSchema {
        // Null marks a key not yet seen; these locals are checked after the loop, not during it.
        var id: Int? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name and its whole value, nested objects included, are skipped
                    // so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null id throws unexpectedNull right away, and a later duplicate id
                // overwrites an earlier one.
                0 ->
                    id =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("id", "id", reader)

                1 ->
                    type =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()

        // A missing id or type throws missingProperty here, after endObject has consumed the
        // object.
        return MobilityScoreEventSchema(
            id = id ?: throw missingProperty("id", "id", reader),
            type = type ?: throw missingProperty("type", "type", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreEventSchema?,
    ) {
        // Only non-null values are accepted; wrap the adapter with nullSafe() to accept null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Output order is fixed, id first and then type, whatever order the input had.
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(46, "GeneratedJsonAdapter(MobilityScoreEventSchema)", "toString(...)")
}
