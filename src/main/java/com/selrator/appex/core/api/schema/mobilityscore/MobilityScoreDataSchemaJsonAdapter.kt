/*
 * Converts MobilityScoreDataSchema to and from a JSON object with the keys averageScore and
 * scores. fromJson walks the object once. It matches each key against options and hands the value
 * to the int adapter or the list adapter. It builds the schema only after endObject, so it can
 * first check that both fields arrived. toJson writes both keys in a fixed order, and input keys
 * outside options are dropped and never written back.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("ktlint:standard:property-naming")
internal class MobilityScoreDataSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreDataSchema>() {
    /**
     * The key order here fixes the indices that selectName returns: 0 is averageScore and 1 is
     * scores, so reordering these keys means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("averageScore", "scores")

    private val intAdapter: JsonAdapter<Int> =
        MoshiUtils.adapterFor(
            moshi,
            Int::class.java,
            "averageScore",
            "adapter(...)",
        )

    /**
     * On the JVM, MutableList::class.java is java.util.List, so this asks Moshi for a
     * List<MobilityScoreSchema> adapter with no qualifiers. The "scores" name is passed as the
     * field name for its error messages.
     */
    private val listOfMobilityScoreSchemaAdapter: JsonAdapter<List<MobilityScoreSchema>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                MobilityScoreSchema::class.java,
            ),
            emptySet(),
            "scores",
        )

    override fun fromJson(reader: JsonReader): MobilityScoreDataSchema {
        // These locals stay null until their key is read, which is how a missing key is told apart
        // after the loop.
        var averageScore: Int? = null
        var scores: List<MobilityScoreSchema>? = null

        reader.beginObject()
@Suppress("ktlint:standard:blank-line-between-when-conditions")
while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A result of -1 means the key is not in options. Its name and whole value are
                    // skipped, so an extra field such as {"extra":1} does not fail parsing and the
                    // reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here is rejected at once with unexpectedNull. If the key appears
                // twice, the last value wins.
                0 ->
                    averageScore =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("averageScore", "averageScore", reader)

                1 ->
                    scores =
                        listOfMobilityScoreSchemaAdapter.fromJson(reader)
                            ?: throw unexpectedNull("scores", "scores", reader)
            }
        }
        reader.endObject()

        // Absent keys are caught only here. {"averageScore":80} with no scores throws
        // missingProperty for scores, while {"averageScore":80,"scores":[]} yields 80 and an empty
        // list.
        return MobilityScoreDataSchema(
            averageScore = averageScore ?: throw missingProperty("averageScore", "averageScore", reader),
            scores = scores ?: throw missingProperty("scores", "scores", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreDataSchema?,
    ) {
        // A null schema is refused rather than written as JSON null; callers that need a null
        // written must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("averageScore")
        intAdapter.toJson(writer, value_.averageScore)
        writer.name("scores")
        listOfMobilityScoreSchemaAdapter.toJson(writer, value_.scores)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(45, "GeneratedJsonAdapter(MobilityScoreDataSchema)", "toString(...)")
}
