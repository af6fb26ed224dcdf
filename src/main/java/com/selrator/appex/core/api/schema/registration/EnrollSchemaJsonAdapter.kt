/*
 * Converts EnrollSchema to and from a JSON object with the snake_case keys user_id, org_id and
 * device_id, all read through one nullable String adapter. A bit mask records which keys appeared.
 * If all three did, the regular constructor is called. Otherwise a constructor found by reflection
 * takes the mask and fills in defaults for the absent ones. Nulls are accepted and written back as
 * they are.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EnrollSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "org_id", "device_id")

  private val nullableStringAdapter: JsonAdapter<String?> = MoshiUtils.adapterFor(moshi, String::class.java,
      "userId", "adapter(...)")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EnrollSchema").append(')') }

  /**
   * Cached so the reflective lookup runs once; volatile makes a stored constructor visible across
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<EnrollSchema>? = null

  public override fun fromJson(reader: JsonReader): EnrollSchema {
    reader.beginObject()
    var userId: String? = null
    var orgId: String? = null
    var deviceId: String? = null
    // Starts with all bits set, and bits 0, 1 and 2 are cleared when user_id, org_id and device_id
    // are seen, even if the value is null.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x01.inv()
        }
        1 -> {
          orgId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x02.inv()
        }
        2 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x04.inv()
        }
      }
    }
    reader.endObject()
    // Clearing all three leaves 0xfffffff8, while reading only user_id leaves 0xfffffffe, which
    // takes the reflective path.
    if (mask == 0xfffffff8.toInt()) {
      // Every property was read, so the primary constructor applies
      return EnrollSchema(
        userId = userId,
        orgId = orgId,
        deviceId = deviceId
      )
    }
    val localConstructor: Constructor<EnrollSchema> = this.constructorRef ?:
        EnrollSchema::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Under Kotlin's default-argument convention, each set bit makes that parameter take its
    // default, and the trailing null fills the marker slot.
    return localConstructor.newInstance(
      userId,
      orgId,
      deviceId,
      mask,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EnrollSchema?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("org_id")
    nullableStringAdapter.toJson(writer, value_.orgId)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }
}
