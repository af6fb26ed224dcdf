/*
 * Converts UserBehaviorRequestSchema to and from a JSON object of nine keys, any of which may be
 * absent or null. While reading, each recognised key stores its decoded value and clears one bit
 * in an integer presence mask. After the object closes, the mask chooses the constructor. If all
 * nine keys appeared, the plain constructor is called. Otherwise Kotlin's synthetic
 * default-arguments constructor is used, found once by reflection and then cached, and it fills in
 * defaults for the absent keys. Writing always emits all nine keys in the same order.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserBehaviorRequestSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorRequestSchema>() {
    /**
     * The index of each name equals the bit cleared for it in fromJson: origin is bit 0 and
     * commuteId is bit 8. Reordering names means changing the masks too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "origin",
            "departureDayOfWeek",
            "departureTime",
            "destination",
            "arrivalDayOfWeek",
            "arrivalTime",
            "limit",
            "demo",
            "commuteId",
        )

    private val nullableUserLocationSchemaAdapter =
        MoshiUtils.adapterFor<UserLocationSchema>(moshi, UserLocationSchema::class.java, "origin", "adapter(...)")

    private val nullableIntAdapter =
        MoshiUtils.adapterFor<Int>(moshi, Int::class.javaObjectType, "departureDayOfWeek", "adapter(...)")

    private val nullableBooleanAdapter =
        MoshiUtils.adapterFor<Boolean>(moshi, Boolean::class.javaObjectType, "demo", "adapter(...)")

    private val nullableStringAdapter =
        MoshiUtils.adapterFor<String>(moshi, String::class.java, "commuteId", "adapter(...)")

    @Volatile
    private var constructorRef: Constructor<UserBehaviorRequestSchema>? = null

    override fun fromJson(reader: JsonReader): UserBehaviorRequestSchema {
        var origin: UserLocationSchema? = null
        var departureDayOfWeek: Int? = null
        var departureTime: Int? = null
        var destination: UserLocationSchema? = null
        var arrivalDayOfWeek: Int? = null
        var arrivalTime: Int? = null
        var limit: Int? = null
        var demo: Boolean? = null
        var commuteId: String? = null
        // Starts at -1 with every bit set. To the synthetic constructor, a set bit means the
        // matching parameter takes its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    origin =
                        nullableUserLocationSchemaAdapter.fromJson(reader)
                    // Clearing bit 0 marks origin as supplied even when its JSON value was null,
                    // so an explicit null overrides the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    departureDayOfWeek = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    departureTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    destination =
                        nullableUserLocationSchemaAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    arrivalDayOfWeek = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    arrivalTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    demo = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    commuteId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all nine keys appear, bits 0 through 8 are cleared, leaving exactly 0xfffffe00. A
        // body with only origin and limit clears bits 0 and 6, leaving 0xffffffbe, which takes the
        // reflective branch.
        if (mask0 == 0xfffffe00.toInt()) {
            return UserBehaviorRequestSchema(
                origin,
                departureDayOfWeek,
                departureTime,
                destination,
                arrivalDayOfWeek,
                arrivalTime,
                limit,
                demo,
                commuteId,
            )
        } else {
            // Some properties were absent: use the synthetic defaults constructor with the presence mask
            val localConstructor = constructorRef
                ?: (
                    UserBehaviorRequestSchema::class.java.getDeclaredConstructor(
                        UserLocationSchema::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        UserLocationSchema::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
                )
            // The trailing mask and null fill the synthetic constructor's extra int and marker
            // parameters. Absent fields are passed as null but are replaced by their declared
            // defaults because their mask bits are still set.
            return localConstructor.newInstance(
                origin,
                departureDayOfWeek,
                departureTime,
                destination,
                arrivalDayOfWeek,
                arrivalTime,
                limit,
                demo,
                commuteId,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserBehaviorRequestSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The object keeps no record of which keys were read, so all nine are written in options
        // order whether or not they came from JSON.
        writer.beginObject()
        writer.name("origin")
        nullableUserLocationSchemaAdapter.toJson(writer, value_.origin)
        writer.name("departureDayOfWeek")
        nullableIntAdapter.toJson(writer, value_.departureDayOfWeek)
        writer.name("departureTime")
        nullableIntAdapter.toJson(writer, value_.departureTime)
        writer.name("destination")
        nullableUserLocationSchemaAdapter.toJson(writer, value_.destination)
        writer.name("arrivalDayOfWeek")
        nullableIntAdapter.toJson(writer, value_.arrivalDayOfWeek)
        writer.name("arrivalTime")
        nullableIntAdapter.toJson(writer, value_.arrivalTime)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.name("demo")
        nullableBooleanAdapter.toJson(writer, value_.demo)
        writer.name("commuteId")
        nullableStringAdapter.toJson(writer, value_.commuteId)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(47, "GeneratedJsonAdapter(UserBehaviorRequestSchema)", "toString(...)")
}
