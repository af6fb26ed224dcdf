/*
 * Reads and writes TripUpdatePropertiesSchema as a JSON object with two optional string fields.
 * Both fields share one nullable string adapter. fromJson collects whichever of the two keys
 * appear and skips any others. It builds the result with null for anything missing, so absent keys
 * never cause an error. toJson writes both keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TripUpdatePropertiesSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripUpdatePropertiesSchema>() {
    /**
     * Position in this table is the branch number in fromJson: 0 is the vehicle mode, 1 is the
     * driver-passenger label.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("userLabeledVehicleMode", "userLabeledDriverPassenger")

    /**
     * Shared by both fields, even though it is requested under the first field's name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapter(moshi, String::class.java, "userLabeledVehicleMode", "adapter(...)")

    public override fun fromJson(reader: JsonReader): TripUpdatePropertiesSchema {
        var userLabeledVehicleMode: String? = null
        var userLabeledDriverPassenger: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null and an absent key give the same null result.
                0 -> userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                1 -> userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed name first, then value, so the reader is left
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripUpdatePropertiesSchema(
            userLabeledVehicleMode = userLabeledVehicleMode,
            userLabeledDriverPassenger = userLabeledDriverPassenger
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TripUpdatePropertiesSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are handed to the writer in this order even when their values are null.
        writer.name("userLabeledVehicleMode")
        nullableStringAdapter.toJson(writer, value_.userLabeledVehicleMode)
        writer.name("userLabeledDriverPassenger")
        nullableStringAdapter.toJson(writer, value_.userLabeledDriverPassenger)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.buildString(48,
        "GeneratedJsonAdapter(TripUpdatePropertiesSchema)", "toString(...)")
}
