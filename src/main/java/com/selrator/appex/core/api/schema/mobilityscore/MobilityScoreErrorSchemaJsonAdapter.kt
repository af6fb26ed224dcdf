/*
 * Reads and writes MobilityScoreErrorSchema as a JSON object with two string keys, code and
 * message. Both keys share one string adapter. Parsing walks the object and stores each string in
 * a nullable local. Only after endObject does it check that both arrived, and then it builds the
 * schema. Keys outside options are skipped, and toJson always emits code first, then message.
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
internal class MobilityScoreErrorSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreErrorSchema>() {
    /**
     * Index 0 maps to code and index 1 maps to message in the when below, so the two lists must
     * stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    /**
     * This adapter is reused for message as well as code, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapterFor(
            moshi,
            String::class.java,
            "code",
            "adapter(...)",
        )

    @Suppress("ktlint:standard:blank-line-between-when-conditions")
    override fun fromJson(reader: JsonReader): MobilityScoreErrorSchema {
        // Each local stays null until its key is read; if it is still null after the loop, the key
        // was absent.
        var code: String? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed whole, name and value, so the reader stays
                    // aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "code": null fails immediately, before the rest of the object is
                // read.
                0 ->
                    code =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("code", "code", reader)

                1 ->
                    message =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()

        // For {"code":"E1"}, the loop ends with message still null, so missingProperty throws for
        // message and no schema is built.
        return MobilityScoreErrorSchema(
            code = code ?: throw missingProperty("code", "code", reader),
            message = message ?: throw missingProperty("message", "message", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreErrorSchema?,
    ) {
        // Null input is refused; wrap the adapter with nullSafe() to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(46, "GeneratedJsonAdapter(MobilityScoreErrorSchema)", "toString(...)")
}
