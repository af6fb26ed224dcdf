/*
 * Converts TripsErrorSchema to and from a JSON object holding optional code and message strings.
 * fromJson records in a bit mask which keys appeared. When both did, it calls the ordinary
 * constructor. Otherwise it calls, through reflection, the constructor that takes the mask and
 * fills default values, so absent fields take the class's defaults. That constructor is looked up
 * once and cached in a volatile field shared across calls. toJson writes code and then message.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TripsErrorSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripsErrorSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapter(moshi, String::class.java, "code", "adapter(...)")

    /**
     * Cache for the reflective constructor. Two threads may both look it up on first use, which
     * only repeats the same lookup and stores an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<TripsErrorSchema>? = null

    public override fun fromJson(reader: JsonReader): TripsErrorSchema {
        var code: String? = null
        var message: String? = null
        // Bit set for each property that was not present, so defaults apply
        var _mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    // Bit 0 tracks code. It is cleared even when the value read is JSON null, so
                    // an explicit null replaces the default instead of triggering it.
                    _mask = _mask and (1.inv())
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    // Bit 1 tracks message.
                    _mask = _mask and (2.inv())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were present. Example: if only
        // code is present the mask is -2, this check fails, and message gets its default.
        if (_mask == -4) {
           return TripsErrorSchema(code, message)
        }
        val localConstructor: Constructor<TripsErrorSchema> = this.constructorRef
            ?: TripsErrorSchema::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the constructor which parameters to replace with defaults, and the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(code, message, _mask, null)
    }

    public override fun toJson(writer: JsonWriter,
        value_: TripsErrorSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.buildString(38,
        "GeneratedJsonAdapter(TripsErrorSchema)", "toString(...)")
}
