/*
 * Gson adapter that converts a branding kind to and from its JSON string.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class BrandingTypeEnumAdapter : TypeAdapter<BrandingTypeEnum>() {
    override fun read(jsonReader: JsonReader): BrandingTypeEnum? {
        // Expects a string token, and an unrecognised string reads as null instead of failing.
        val fromValue = jsonReader.nextString()
        return BrandingTypeEnum.fromValue(fromValue.toString())
    }

    override fun write(jsonWriter: JsonWriter, enumeration: BrandingTypeEnum) {
        // Writes the wire string, not the enum constant's name.
        jsonWriter.value(enumeration.value)
    }
}
