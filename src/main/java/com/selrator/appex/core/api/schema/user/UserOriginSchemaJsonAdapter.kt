/*
 * Converts between a JSON object with keys "northeast", "southwest" and "dwellDuration" and a
 * UserOriginSchema. The two corners go through a UserLocationSchema adapter and the duration
 * through a UserDurationSchema adapter, both obtained from Moshi at construction. fromJson reads
 * keys in any order, skips unknown ones and fails on explicit nulls. After the object closes it
 * requires all three values. toJson writes the keys in a fixed order. Because UserOriginSchema
 * carries @JsonClass(generateAdapter = true), Moshi locates this class by its name and its single
 * Moshi constructor.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserOriginSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<UserOriginSchema>() {
    /**
     * Positions 0, 1 and 2 select the when branches below, so a new key must be appended here and
     * given a matching branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("northeast", "southwest", "dwellDuration")

    private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> =
        moshi.adapter(UserLocationSchema::class.java, emptySet(), "northeast")

    /**
     * The nested duration object is parsed entirely by this delegate, so its own required fields
     * and errors apply inside dwellDuration.
     */
    private val userDurationSchemaAdapter: JsonAdapter<UserDurationSchema> =
        moshi.adapter(UserDurationSchema::class.java, emptySet(), "dwellDuration")

    override fun fromJson(reader: JsonReader): UserOriginSchema {
        reader.beginObject()

        var northeast: UserLocationSchema? = null
        var southwest: UserLocationSchema? = null
        var dwellDuration: UserDurationSchema? = null

        while (reader.hasNext()) {
            val selected = reader.selectName(options)

            if (selected != -1) {
                when (selected) {
                    // The same location adapter serves both corners, and a repeated key keeps only
                    // its last value.
                    0 -> northeast = userLocationSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("northeast", "northeast", reader)
                    1 -> southwest = userLocationSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("southwest", "southwest", reader)
                    2 -> dwellDuration = userDurationSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dwellDuration", "dwellDuration", reader)

                }
            } else {
                // Unmatched keys are consumed with their values, so the payload may carry fields
                // this schema does not model.
                reader.skipName()
                reader.skipValue()
            }
        }

        reader.endObject()

        // The presence checks run in declaration order, so the first missing field reported is
        // northeast, then southwest, then dwellDuration.
        if (northeast == null) {
            throw Util.missingProperty("northeast", "northeast", reader)
        }
        if (southwest == null) {
            throw Util.missingProperty("southwest", "southwest", reader)
        }
        if (dwellDuration == null) {
            throw Util.missingProperty("dwellDuration", "dwellDuration", reader)
        }

        return UserOriginSchema(northeast, southwest, dwellDuration)
    }

    override fun toJson(writer: JsonWriter, value: UserOriginSchema?) {
        // A null value is rejected; writing nullable values needs the adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northeast")
        userLocationSchemaAdapter.toJson(writer, value.northeast)
        writer.name("southwest")
        userLocationSchemaAdapter.toJson(writer, value.southwest)
        writer.name("dwellDuration")
        userDurationSchemaAdapter.toJson(writer, value.dwellDuration)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length: 21-character prefix, 16-character type name and closing
        // parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("UserOriginSchema").append(')')
        return sb.toString()
    }
}
