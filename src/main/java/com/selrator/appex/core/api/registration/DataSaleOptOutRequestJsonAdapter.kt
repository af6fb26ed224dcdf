/*
 * Reads and writes DataSaleOptOutRequest as a JSON object of four string fields through Moshi.
 * fromJson matches keys against fixed options, rejects null values and uses a bitmask to record
 * whether date arrived. It then calls the plain constructor, or, when date is absent, a cached
 * reflective constructor that lets date take its default. toJson writes all four fields in a fixed
 * order.
 */
package com.selrator.appex.core.api.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class DataSaleOptOutRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DataSaleOptOutRequest>() {
    /**
     * Option indexes 0 to 3 match the when branches in fromJson, so this order must stay in step
     * with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adId", "orgId", "userId", "date")
    /**
     * One String adapter serves all four fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapterOf(moshi, String::class.java, "adId", "adapter(...)")

    /**
     * Looked up on first need and then cached; Volatile makes it visible across threads, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DataSaleOptOutRequest>? = null

    override fun toString(): String {
        return StringUtils.buildString(43, "GeneratedJsonAdapter(DataSaleOptOutRequest)", "toString(...)")
    }

    override fun fromJson(reader: JsonReader): DataSaleOptOutRequest {
        var localString1: String? = null
        var localString2: String? = null
        var localString3: String? = null
        var localString4: String? = null
        // Starts with every bit set, meaning every parameter that has a default uses it.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null throws here; a key that never appears is
                    // handled after the loop.
                    localString1 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("adId", "adId", reader)
                }
                1 -> {
                    localString2 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orgId", "orgId", reader)
                }
                2 -> {
                    localString3 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "userId", reader)
                }
                3 -> {
                    localString4 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "date", reader)
                    // Clearing bit 3 (value 8) marks date as supplied: -1 and 0xFFFFFFF7 gives -9.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()

        // all optional properties were present, so the primary constructor can be used directly
        return if (mask == -0x09) {

            @Suppress("UNCHECKED_CAST")
            DataSaleOptOutRequest(
                localString1 ?: throw Util.missingProperty("adId", "adId", reader),
                localString2 ?: throw Util.missingProperty("orgId", "orgId", reader),
                localString3 ?: throw Util.missingProperty("userId", "userId", reader),
                localString4 as String)
        } else {
            // This Kotlin default-argument constructor takes the four strings plus the mask and a
            // marker; with bit 3 set, date gets the current Unix seconds and the null passed for
            // it is ignored.
            @Suppress("DEPRECATION")
            val constructor: Constructor<DataSaleOptOutRequest> =
                constructorRef ?: DataSaleOptOutRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // A missing adId, orgId or userId still throws here; only date may be absent.
            constructor.newInstance(
                localString1 ?: throw Util.missingProperty("adId", "adId", reader),
                localString2 ?: throw Util.missingProperty("orgId", "orgId", reader),
                localString3 ?: throw Util.missingProperty("userId", "userId", reader),
                localString4, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, request: DataSaleOptOutRequest?) {
        // A null request is refused; nullable values need nullSafe.
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, request.adId)
        writer.name("orgId")
        stringAdapter.toJson(writer, request.orgId)
        writer.name("userId")
        stringAdapter.toJson(writer, request.userId)
        writer.name("date")
        // date is always written, even when it came from the default.
        stringAdapter.toJson(writer, request.date)
        writer.endObject()
    }
}
