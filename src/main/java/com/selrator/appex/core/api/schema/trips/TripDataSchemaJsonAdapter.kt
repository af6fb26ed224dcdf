/*
 * Reads and writes TripDataSchema as a JSON object through Moshi's streaming JsonReader and
 * JsonWriter. fromJson matches each key against options, decodes its value with one of five
 * delegate adapters looked up in the constructor, and clears a bit in mask for each defaulted
 * property it reads. If every defaulted property appeared, it calls the primary constructor
 * directly. Otherwise it calls the Kotlin defaults constructor, found by reflection once and
 * cached in constructorRef, and passes mask so absent properties take their declared defaults.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.internal.Util
import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class TripDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDataSchema>() {

    /**
     * Each key's position here is the index selectName returns, and fromJson uses that index both
     * as its when branch and as the mask bit it clears, so key i clears bit i. The order must stay
     * fixed, and a new key needs a matching branch, bit and constructor slot.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "averageSpeed",
        "distance",
        "driverPassengerPrediction",
        "duration",
        "endLocation",
        "endTime",
        "extremeBrakingCount",
        "grade",
        "hardBrakingCount",
        "maxSpeed",
        "memberDeviceId",
        "rejectCode",
        "rejectReason",
        "speedingCount",
        "startLocation",
        "startTime",
        "userLabeledDriverPassenger",
        "userLabeledVehicleMode",
        "vehicleModePrediction",
    )

    /**
     * Used only for id; a JSON null for id is rejected in fromJson by its own elvis throw.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiUtils.adapterFor(
        moshi,
        String::class.java,
        "id",
        "adapter(...)",
    )

    /**
     * Shared by averageSpeed, distance and maxSpeed, and requested for primitive double.
     */
    private val doubleAdapter: JsonAdapter<Double> = MoshiUtils.adapterFor(
        moshi,
        Double::class.javaPrimitiveType!!,
        "averageSpeed",
        "adapter(...)",
    )

    /**
     * Shared by the ten nullable String properties; fromJson stores whatever it returns, null
     * included.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiUtils.adapterFor(
        moshi,
        String::class.java,
        "driverPassengerPrediction",
        "adapter(...)",
    )

    /**
     * Shared by duration and the three count properties, and requested for primitive int.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapterFor(
        moshi,
        Int::class.javaPrimitiveType!!,
        "duration",
        "adapter(...)",
    )

    /**
     * Shared by endLocation and startLocation, the two properties without a default.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> = MoshiUtils.adapterFor(
        moshi,
        TripLocationSchema::class.java,
        "endLocation",
        "adapter(...)",
    )

    /**
     * Keeps the reflected defaults constructor after its first lookup. Two threads may each do
     * that lookup at once and store the result, which only repeats the search.
     */
    @Volatile
    private var constructorRef: Constructor<TripDataSchema>? = null

    /**
     * Unknown keys are skipped and a repeated key keeps its last value. A JSON null for a non-null
     * property throws through Util.unexpectedNull, and a missing location throws through
     * Util.missingProperty.
     */
    override fun fromJson(reader: JsonReader): TripDataSchema {
        // The numeric locals start at zero only to fill their constructor slot. When their key is
        // absent, the mask bit stays set and the declared default replaces that filler.
        var id: String? = null
        var averageSpeed: Double? = 0.0
        var distance: Double? = 0.0
        var driverPassengerPrediction: String? = null
        var duration: Int? = 0
        var endLocation: TripLocationSchema? = null
        var endTime: String? = null
        var extremeBrakingCount: Int? = 0
        var grade: String? = null
        var hardBrakingCount: Int? = 0
        var maxSpeed: Double? = 0.0
        var memberDeviceId: String? = null
        var rejectCode: String? = null
        var rejectReason: String? = null
        var speedingCount: Int? = 0
        var startLocation: TripLocationSchema? = null
        var startTime: String? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null

        // All 32 bits start set, and each defaulted property read clears its own bit. For example,
        // distance at index 2 does mask and -5, which keeps every bit except 4.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Drops the unknown key and its whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // -2 is every bit except 1, so this clears bit 0 once a non-null id is stored.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and -2
                }

                1 -> {
                    averageSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageSpeed", "averageSpeed", reader)
                    mask = mask and -3
                }

                2 -> {
                    distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                    mask = mask and -5
                }

                3 -> {
                    // A JSON null is stored as read and still clears bit 3, so the read null, not
                    // the default, reaches the constructor.
                    driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }

                4 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and -17
                }

                5 -> {
                    // Clears no bit because endLocation has no default; its presence is checked
                    // later by testing for null.
                    endLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endLocation", "endLocation", reader)
                }

                6 -> {
                    endTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and -65
                }

                7 -> {
                    extremeBrakingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extremeBrakingCount", "extremeBrakingCount", reader)
                    mask = mask and -129
                }

                8 -> {
                    grade = nullableStringAdapter.fromJson(reader)
                    mask = mask and -257
                }

                9 -> {
                    hardBrakingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardBrakingCount", "hardBrakingCount", reader)
                    mask = mask and -513
                }

                10 -> {
                    maxSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeed", "maxSpeed", reader)
                    mask = mask and -1025
                }

                11 -> {
                    memberDeviceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -2049
                }

                12 -> {
                    rejectCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and -4097
                }

                13 -> {
                    rejectReason = nullableStringAdapter.fromJson(reader)
                    mask = mask and -8193
                }

                14 -> {
                    speedingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedingCount", "speedingCount", reader)
                    mask = mask and -16385
                }

                15 -> {
                    // Like endLocation, no bit is cleared, and a null check after parsing decides
                    // presence.
                    startLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startLocation", "startLocation", reader)
                }

                16 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and -65537
                }

                17 -> {
                    userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                    mask = mask and -131073
                }

                18 -> {
                    userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                    mask = mask and -262145
                }

                19 -> {
                    vehicleModePrediction = nullableStringAdapter.fromJson(reader)
                    mask = mask and -524289
                }
            }
        }
        reader.endObject()

        // Every property that has a default value was read, so the primary constructor can be used
        if (mask == -1015776) {
            // -1015776 is mask with exactly the 18 defaulted bits cleared. Bits 0 to 19 sum to
            // 1048575; subtracting bit 5 (32) and bit 15 (32768) leaves 1015775, whose complement
            // is -1015776. Each bit is cleared only right after a non-null store, so the cast and
            // every !! below hold.
            return TripDataSchema(
                id = id as String,
                averageSpeed = averageSpeed!!,
                distance = distance!!,
                driverPassengerPrediction = driverPassengerPrediction,
                duration = duration!!,
                endLocation = endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader),
                endTime = endTime,
                extremeBrakingCount = extremeBrakingCount!!,
                grade = grade,
                hardBrakingCount = hardBrakingCount!!,
                maxSpeed = maxSpeed!!,
                memberDeviceId = memberDeviceId,
                rejectCode = rejectCode,
                rejectReason = rejectReason,
                speedingCount = speedingCount!!,
                startLocation = startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader),
                startTime = startTime,
                userLabeledDriverPassenger = userLabeledDriverPassenger,
                userLabeledVehicleMode = userLabeledVehicleMode,
                vehicleModePrediction = vehicleModePrediction,
            )
        } else {
            // Some properties are missing: use the synthetic defaults constructor with the mask
            var constructor = constructorRef
            if (constructor == null) {
                // The defaults constructor takes the twenty property types in declaration order,
                // then an Int mask, then the marker type. Any change to TripDataSchema's
                // parameters must be mirrored here, or this lookup throws NoSuchMethodException.
                constructor = TripDataSchema::class.java.getDeclaredConstructor(
                    String::class.java,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    TripLocationSchema::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    TripLocationSchema::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = constructor
            }
            // Holds twenty property slots plus the mask and the marker, matching the constructor
            // found above.
            val objInit = arrayOfNulls<Any>(22)
            objInit[0] = id
            objInit[1] = averageSpeed
            objInit[2] = distance
            objInit[3] = driverPassengerPrediction
            objInit[4] = duration
            // Missing locations throw before newInstance, since the mask cannot supply a default
            // for them.
            objInit[5] = endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader)
            objInit[6] = endTime
            objInit[7] = extremeBrakingCount
            objInit[8] = grade
            objInit[9] = hardBrakingCount
            objInit[10] = maxSpeed
            objInit[11] = memberDeviceId
            objInit[12] = rejectCode
            objInit[13] = rejectReason
            objInit[14] = speedingCount
            objInit[15] = startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader)
            objInit[16] = startTime
            objInit[17] = userLabeledDriverPassenger
            objInit[18] = userLabeledVehicleMode
            objInit[19] = vehicleModePrediction
            // Set bits select declared defaults; if only id was missing, mask is -1015775 and id
            // gets its default.
            objInit[20] = mask
            objInit[21] = null
            // Exceptions raised inside the constructor reach the caller wrapped in
            // InvocationTargetException.
            return constructor.newInstance(*objInit)
        }
    }

    /**
     * Writes all twenty properties under the same keys fromJson reads, in declaration order.
     */
    override fun toJson(
        writer: JsonWriter,
        value: TripDataSchema?,
    ) {
        // Callers that may pass null need this adapter wrapped by nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("averageSpeed")
        doubleAdapter.toJson(writer, value.averageSpeed)

        writer.name("distance")
        doubleAdapter.toJson(writer, value.distance)

        writer.name("driverPassengerPrediction")
        nullableStringAdapter.toJson(writer, value.driverPassengerPrediction)

        writer.name("duration")
        intAdapter.toJson(writer, value.duration)

        writer.name("endLocation")
        tripLocationSchemaAdapter.toJson(writer, value.endLocation)

        writer.name("endTime")
        nullableStringAdapter.toJson(writer, value.endTime)

        writer.name("extremeBrakingCount")
        intAdapter.toJson(writer, value.extremeBrakingCount)

        writer.name("grade")
        nullableStringAdapter.toJson(writer, value.grade)

        writer.name("hardBrakingCount")
        intAdapter.toJson(writer, value.hardBrakingCount)

        writer.name("maxSpeed")
        doubleAdapter.toJson(writer, value.maxSpeed)

        writer.name("memberDeviceId")
        nullableStringAdapter.toJson(writer, value.memberDeviceId)

        writer.name("rejectCode")
        nullableStringAdapter.toJson(writer, value.rejectCode)

        writer.name("rejectReason")
        nullableStringAdapter.toJson(writer, value.rejectReason)

        writer.name("speedingCount")
        intAdapter.toJson(writer, value.speedingCount)

        writer.name("startLocation")
        tripLocationSchemaAdapter.toJson(writer, value.startLocation)

        writer.name("startTime")
        nullableStringAdapter.toJson(writer, value.startTime)

        writer.name("userLabeledDriverPassenger")
        nullableStringAdapter.toJson(writer, value.userLabeledDriverPassenger)

        writer.name("userLabeledVehicleMode")
        nullableStringAdapter.toJson(writer, value.userLabeledVehicleMode)

        writer.name("vehicleModePrediction")
        nullableStringAdapter.toJson(writer, value.vehicleModePrediction)

        writer.endObject()
    }

    override fun toString(): String {
        return StringUtils.buildString(36, "GeneratedJsonAdapter(TripDataSchema)", "toString(...)")
    }
}
