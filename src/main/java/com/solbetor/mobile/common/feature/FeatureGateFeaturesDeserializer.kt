/*
 * Turns a JSON object carrying a "ver" string and a "features" array into a FeatureConfig, with
 * one ExperimentVariant for each array entry that binds. The Gson context binds each entry with
 * its "p" member removed, and the code then fills in defaults and the raw payload text. The result
 * is null when "features" is absent or when no entry yields a variant.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.FeatureConfig.ExperimentVariant
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FeatureGateFeaturesDeserializer : JsonDeserializer<FeatureConfig?> {
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): FeatureConfig? {
        val ver = jsonElement.asJsonObject["ver"].asString
        val featuresElement =
            jsonElement.asJsonObject["features"]
        if (featuresElement != null) {
            val jsonArray =
                featuresElement.asJsonArray
            if (jsonArray != null) {
                var variants: MutableList<ExperimentVariant> = ArrayList()
                for (feature in jsonArray) {
                    val jsonObject = feature.asJsonObject
                    // An entry that deserializes to null is skipped, and the remaining entries are
                    // still read.
                    // Read without "p" (a string field, which an object payload failed); it is set below.
                    val result =
                        jsonDeserializationContext.deserialize<Any>(jsonObject.deepCopy().apply { remove("p") }, ExperimentVariant::class.java) as ExperimentVariant?
                            ?: continue
                    // A missing "r" means analytics recording is on, so an entry such as
                    // {"v":"on"} gets recordAnalytics set to true.
                    if (jsonObject["r"] == null) {
                        result.recordAnalytics = true
                    }
                    if (jsonObject["v"] == null) {
                        result.variant = result.defaultVariant
                    }
                    // The payload keeps the entry's "p" as JSON text, so {"p":{"a":1}} stores
                    // {"a":1}. A JSON null in "p" becomes the text null, not a Kotlin null.
                    result.payload = if (jsonObject["p"] == null) null else jsonObject["p"].toString()
                    result.label = if (jsonObject["l"] == null || jsonObject["l"].isJsonNull) null else jsonObject["l"].asString
                    variants.add(result)
                }
                if (!variants.isEmpty()) {
                    return FeatureConfig(variants = variants, version = ver)
                }
            }
        }
        return null
    }
}
