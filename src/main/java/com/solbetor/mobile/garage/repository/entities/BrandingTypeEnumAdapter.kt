/*
 * Lets Gson turn BrandingTypeEnum into its lowercase string value and back. The two directions
 * mirror each other through toString and findByValue.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class BrandingTypeEnumAdapter : TypeAdapter<BrandingTypeEnum>() {

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): BrandingTypeEnum? {
        // JsonReader.nextString also accepts a numeric token and returns it as text, which then
        // matches no constant.
        val value = jsonReader.nextString()
        // When the text is unknown this returns null and does not throw.
        return BrandingTypeEnum.findByValue(value.toString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: BrandingTypeEnum) {
        jsonWriter.value(enumeration.toString())
    }
}
