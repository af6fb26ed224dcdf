/*
 * Reads and writes TripsPagingSchema, a JSON object whose single count field is a required
 * integer. fromJson skips unknown keys. It rejects an explicit null count at once and rejects a
 * missing count after the object is closed. toJson writes just the count.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TripsPagingSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripsPagingSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")

    /**
     * The primitive Int class is used, so this adapter yields a non-null number. javaPrimitiveType
     * is never null for Int.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapter(moshi, Int::class.javaPrimitiveType!!,
        "count", "adapter(...)")

    public override fun fromJson(reader: JsonReader): TripsPagingSchema {
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"count":null} throws here, {} throws after the loop, and
                // {"count":3,"x":1} gives count 3.
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                    "count", reader)
                -1 -> {
                    // An unmatched name stays unread after selectName, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripsPagingSchema(
            count = count ?: throw Util.missingProperty("count", "count", reader)
        )
    }

    public override fun toJson(writer: JsonWriter,
        value_: TripsPagingSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.buildString(39,
        "GeneratedJsonAdapter(TripsPagingSchema)", "toString(...)")
}
