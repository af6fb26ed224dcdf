/*
 * Converts PrefillProperties to and from JSON objects with Moshi. Reading matches each known name
 * against a fixed option list, stores the value in a local and clears that property's bit in a
 * mask. It then builds the object through the Kotlin default-argument constructor, which is found
 * once by reflection and cached. Writing emits all twelve names in a fixed order. The option
 * order, the when branches, the mask bits and the constructor's parameter order must all agree.
 */
package com.mirefen.partnersdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class PrefillPropertiesJsonAdapter(
    moshi: Moshi
    ) : JsonAdapter<PrefillProperties>() {

    /**
     * A name's index here is both the value selectName returns and the mask bit its branch clears,
     * so inserting a name shifts both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email", "firstName", "lastName", "birthDate", "licenseNumber",
        "licenseState", "vehicleVin", "addressStreet1", "addressStreet2", "addressCity", "addressState",
        "addressZip"
    )

    /**
     * One adapter serves all twelve properties, since each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Volatile makes a stored constructor visible to other threads; if two threads race, each only
     * repeats the lookup and stores an equivalent reference.
     */
    @Volatile
    private var constructorRef: Constructor<PrefillProperties>? = null

    override fun fromJson(reader: JsonReader): PrefillProperties? {
        reader.beginObject()

        /** set bits mark parameters not read, which the constructor fills with their defaults */
        var mask = -1

        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var birthDate: String? = null
        var licenseNumber: String? = null
        var licenseState: String? = null
        var vehicleVin: String? = null
        var addressStreet1: String? = null
        var addressStreet2: String? = null
        var addressCity: String? = null
        var addressState: String? = null
        var addressZip: String? = null

        while (reader.hasNext()) {

            // Example: a body holding only firstName reaches branch 1, so mask becomes -1 and
            // 0xfffffffd, which leaves bit 1 clear and every other property bit set.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Name and value are both skipped, nested objects included, so the reader
                    // stays positioned at the next name.
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the constructor gets null as
                    // read rather than the default; a repeated key overwrites the earlier value.
                    mask =  mask and 0xfffffffe.toInt()
                }
                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffffffd.toInt()
                }
                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffffffb.toInt()
                }
                3 -> {
                    birthDate = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffffff7.toInt()
                }
                4 -> {
                    licenseNumber = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xffffffef.toInt()
                }
                5 -> {
                    licenseState = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xffffffdf.toInt()
                }
                6 -> {
                    vehicleVin = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xffffffbf.toInt()
                }
                7 -> {
                    addressStreet1 = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xffffff7f.toInt()
                }
                8 -> {
                    addressStreet2 = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffffeff.toInt()
                }
                9 -> {
                    addressCity = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffffdff.toInt()
                }
                10 -> {
                    addressState = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffffbff.toInt()
                }
                11 -> {
                    addressZip = nullableStringAdapter.fromJson(reader)
                    mask =  mask and 0xfffff7ff.toInt()
                }
            }
        }

        // A missing closing brace throws here, before any object is built.
        reader.endObject()

        // The local copy keeps the null check and the later use on a single read of the volatile
        // field.
        var ref = constructorRef
        if (ref == null) {
            // Kotlin's default-argument constructor takes the twelve values, then the mask, where
            // a set bit i makes parameter i take its declared default, then a marker that is
            // passed as null.
            ref = PrefillProperties::class.java.getDeclaredConstructor(
                String::class.java, // email: String? = null
                String::class.java, // firstName: String? = null
                String::class.java, // lastName: String? = null
                String::class.java, // birthDate: String? = null
                String::class.java, // licenseNumber: String? = null
                String::class.java, // licenseState: String? = null
                String::class.java, // vehicleVin: String? = null
                String::class.java, // addressStreet1: String? = null
                String::class.java, // addressStreet2: String? = null
                String::class.java, // addressCity: String? = null
                String::class.java, // addressState: String? = null
                String::class.java, // addressZip: String? = null
                Int::class.javaPrimitiveType, // mask: Int
                DefaultConstructorMarker::class.java
            )
            this.constructorRef = ref
        }
        // With the example mask, firstName keeps its read value and the other eleven properties
        // come from their defaults.
        return ref!!.newInstance(
            email,
            firstName,
            lastName,
            birthDate,
            licenseNumber,
            licenseState,
            vehicleVin,
            addressStreet1,
            addressStreet2,
            addressCity,
            addressState,
            addressZip,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PrefillProperties?) {
        // A null top-level value is rejected here; callers that need one use the adapter's
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, in declaration order; whether null values appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)

        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)

        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)

        writer.name("birthDate")
        nullableStringAdapter.toJson(writer, value.birthDate)

        writer.name("licenseNumber")
        nullableStringAdapter.toJson(writer, value.licenseNumber)

        writer.name("licenseState")
        nullableStringAdapter.toJson(writer, value.licenseState)

        writer.name("vehicleVin")
        nullableStringAdapter.toJson(writer, value.vehicleVin)

        writer.name("addressStreet1")
        nullableStringAdapter.toJson(writer, value.addressStreet1)

        writer.name("addressStreet2")
        nullableStringAdapter.toJson(writer, value.addressStreet2)

        writer.name("addressCity")
        nullableStringAdapter.toJson(writer, value.addressCity)

        writer.name("addressState")
        nullableStringAdapter.toJson(writer, value.addressState)

        writer.name("addressZip")
        nullableStringAdapter.toJson(writer, value.addressZip)

        writer.endObject()
    }

    /**
     * Capacity 39 equals the result's length: 21 characters for the prefix, 17 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString() = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("PrefillProperties")
        append(')')
    }
}
