package app.util3

import com.urbanairship.json.JsonMap
import com.urbanairship.json.JsonValue

/**
 * General helper to create json objects readably
 *
 * val json = jsonOf(
 *  "a" to "a",
 *  "b" to 1,
 *  "c" to true,
 *  "d" to jsonOf("inner" to "something")
 * )
 */
fun jsonOf(vararg fields: Pair<String, Any>): JsonMap =
    JsonMap
        .newBuilder()
        .apply {
            // Each value passes through `JsonValue.wrap`. A repeated key keeps the last pair put.
            fields.forEach { (key, value) -> put(key, JsonValue.wrap(value)) }
        }.build()

/**
 * General helper to create a json object from a map
 */
fun Map<String, JsonValue>.toJsonMap(): JsonMap = JsonMap(this)
