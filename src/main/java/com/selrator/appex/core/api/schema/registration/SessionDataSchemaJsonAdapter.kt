/*
 * Converts SessionDataSchema to and from a JSON object with seven required strings and one
 * required boolean. In init one String adapter and one boolean adapter are fetched from Moshi, and
 * every field goes through one of them. fromJson fills eight nullable locals as their keys arrive
 * in any order and skips unknown keys. After endObject, it throws for the first missing field in
 * declaration order, or else calls the constructor. toJson writes the same eight keys in a fixed
 * order. The boolean is stored in Kotlin as enrolled, but its JSON name is userEnrolled.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionDataSchema>() {
    /**
     * The index of each name here is the branch number in fromJson's when. Reordering or inserting
     * names shifts those indices, so the branches must change with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orgId",
        "userId",
        "deviceId",
        "groupId",
        "modelName",
        "mobileToken",
        "refreshToken",
        "userEnrolled"
    )
    private val stringAdapter: JsonAdapter<String>
    /**
     * The single boolean adapter serves userEnrolled, the only non-string field.
     */
    private val booleanAdapter: JsonAdapter<Boolean>
    override fun fromJson(reader: JsonReader): SessionDataSchema {
        var orgId: String? = null
        var userId: String? = null
        var deviceId: String? = null
        var groupId: String? = null
        var modelName: String? = null
        var mobileToken: String? = null
        var refreshToken: String? = null
        var enrolled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0 to 6 are the strings in options order, and 7 is userEnrolled; a name not
            // in options gives -1.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orgId = stringAdapter.fromJson(reader)
                    if (orgId == null) throw Util.unexpectedNull("orgId", "orgId", reader)
                }
                1 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) throw Util.unexpectedNull("userId", "userId", reader)
                }
                2 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                3 -> {
                    groupId = stringAdapter.fromJson(reader)
                    if (groupId == null) throw Util.unexpectedNull("groupId", "groupId", reader)
                }
                4 -> {
                    modelName = stringAdapter.fromJson(reader)
                    if (modelName == null) throw Util.unexpectedNull("modelName", "modelName", reader)
                }
                5 -> {
                    mobileToken = stringAdapter.fromJson(reader)
                    if (mobileToken == null) throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
                }
                6 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull(
                            "refreshToken",
                            "refreshToken",
                            reader
                        )
                    }
                }
                7 -> {
                    enrolled = booleanAdapter.fromJson(reader)
                    if (enrolled == null) {
                        // Property and JSON names differ here, so the error names the Kotlin
                        // property enrolled as well as the JSON key userEnrolled.
                        throw Util.unexpectedNull(
                            "enrolled",
                            "userEnrolled",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // The checks run in constructor order, so an input lacking both userId and modelName
        // reports only userId.
        return if (orgId == null) {
            throw Util.missingProperty("orgId", "orgId", reader)
        } else if (userId == null) {
            throw Util.missingProperty("userId", "userId", reader)
        } else if (deviceId == null) {
            throw Util.missingProperty("deviceId", "deviceId", reader)
        } else if (groupId == null) {
            throw Util.missingProperty("groupId", "groupId", reader)
        } else if (modelName == null) {
            throw Util.missingProperty("modelName", "modelName", reader)
        } else if (mobileToken == null) {
            throw Util.missingProperty("mobileToken", "mobileToken", reader)
        } else if (refreshToken == null) {
            throw Util.missingProperty("refreshToken", "refreshToken", reader)
        } else if (enrolled == null) {
            throw Util.missingProperty("enrolled", "userEnrolled", reader)
        } else {
            // The non-null assertions cannot fail, since every null case has already thrown;
            // enrolled needs no assertion because the final branch smart-casts it.
            SessionDataSchema(
                orgId!!, userId!!, deviceId!!, groupId!!, modelName!!,
                mobileToken!!, refreshToken!!, enrolled
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SessionDataSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("groupId")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("modelName")
        stringAdapter.toJson(writer, value_.modelName)
        writer.name("mobileToken")
        stringAdapter.toJson(writer, value_.mobileToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("userEnrolled")
        // The Boolean is boxed explicitly to match the adapter's object type before it is written.
        booleanAdapter.toJson(writer, java.lang.Boolean.valueOf(value_.enrolled))
        writer.endObject()
    }

    override fun toString(): String {
        return StringUtils.build(
            39,
            "GeneratedJsonAdapter(SessionDataSchema)",
            "toString(...)"
        )
    }

    init {
        // "orgId" is only the lookup label; the same String adapter handles all seven string
        // fields.
        stringAdapter = MoshiUtils.adapterFor(moshi, String::class.java, "orgId", "adapter(...)")
        booleanAdapter = MoshiUtils.adapterFor(
            moshi,
            Boolean::class.javaPrimitiveType!!,
            "enrolled",
            "adapter(...)"
        )
    }
}
