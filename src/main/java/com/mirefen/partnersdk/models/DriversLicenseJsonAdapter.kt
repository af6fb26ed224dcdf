/*
 * Reads and writes DriversLicense JSON by hand for its ten string fields. The names array fixes
 * both the index each name maps to and the order fields are written. fromJson fills one slot per
 * index and then calls the constructor positionally. toJson walks the same order, so names,
 * constructor and fields array must stay aligned.
 */
package com.mirefen.partnersdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DriversLicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DriversLicense>() {

    /**
     * Option indices follow the constructor's parameter order.
     */
    private val names = arrayOf(
        "firstName", "lastName", "licenseNumber", "licenseState", "addressCity", "addressState",
        "addressStreet", "addressZip", "birthDate", "expirationDate"
    )
    /**
     * Precomputed names let selectName match keys by index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*names)

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    override fun fromJson(reader: JsonReader): DriversLicense {
        // Slots start null, so absent fields stay null.
        val values = arrayOfNulls<String>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                // Unknown names and their values are skipped.
                reader.skipName()
                reader.skipValue()
            } else {
                // A repeated name keeps its last value. {"firstName":"Ann","x":1} gives firstName
                // "Ann" with all other fields null.
                values[index] = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Slot i becomes the i-th constructor argument, so reordering names changes which field is
        // filled.
        return DriversLicense(values[0], values[1], values[2], values[3], values[4], values[5],
            values[6], values[7], values[8], values[9])
    }

    override fun toJson(writer: JsonWriter, value: DriversLicense?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        val fields = with(value) {
            arrayOf(firstName, lastName, licenseNumber, licenseState, addressCity, addressState,
                addressStreet, addressZip, birthDate, expirationDate)
        }
        writer.beginObject()
        names.forEachIndexed { i, name ->
            writer.name(name)
            nullableStringAdapter.toJson(writer, fields[i])
        }
        writer.endObject()
    }
}
