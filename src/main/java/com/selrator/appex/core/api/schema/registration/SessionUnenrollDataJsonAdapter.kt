/*
 * Reads and writes SessionUnenrollData as a JSON object with a required "userId" string and a
 * required "userEnrolled" boolean. The Kotlin property for the boolean is named enrolled, so error
 * calls pass both names, the property first and the JSON key second. fromJson fills nullable
 * locals in one pass and builds the object after endObject, and toJson writes userId then
 * userEnrolled.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionUnenrollDataJsonAdapter(moshi: Moshi) : JsonAdapter<SessionUnenrollData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "userEnrolled")

    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapterFor(moshi, String::class.java, "userId", "adapter(...)")
    private val booleanAdapter: JsonAdapter<Boolean> = MoshiUtils.adapterFor(
        moshi,
        Boolean::class.javaPrimitiveType!!,
        "enrolled",
        "adapter(...)",
    )

    override fun fromJson(reader: JsonReader): SessionUnenrollData {
        var userId: String? = null
        var enrolled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is userId and index 1 is userEnrolled, matching the order given to options.
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "userId", reader)
                // A null from the adapter throws here, naming the property enrolled and the JSON
                // key userEnrolled.
                1 ->
                    enrolled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enrolled", "userEnrolled", reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is detected only here, after the whole object has been consumed, so any
        // unknown keys have already been skipped.
        return SessionUnenrollData(
            userId = userId
                ?: throw Util.missingProperty("userId", "userId", reader),
            enrolled = enrolled
                ?: throw Util.missingProperty("enrolled", "userEnrolled", reader),
        )
    }

    /**
     * Null input is rejected rather than written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, data: SessionUnenrollData?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, data.userId)
        writer.name("userEnrolled")
        booleanAdapter.toJson(writer, data.enrolled)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(41, "GeneratedJsonAdapter(SessionUnenrollData)", "toString(...)")
}
