package org.openapitools.client.infrastructure

/** The separator of a collection format ("multi" keeps one value per item). */
fun collectionDelimiter(collectionFormat: String) = when (collectionFormat) {
    "csv" -> ","
    "tsv" -> "\t"
    "pipe" -> "|"
    "space" -> " "
    else -> ""
}

/** Query values of a list parameter: one per item for "multi", else the items joined by the format's separator. */
fun <T> toMultiValue(items: Iterable<T>, collectionFormat: String): List<String> = when (collectionFormat) {
    "multi" -> items.map { "$it" }
    else -> listOf(items.joinToString(separator = collectionDelimiter(collectionFormat)))
}

@JvmName("toMultiValueOf")
fun <T> Iterable<T>.toMultiValue(collectionFormat: String): List<String> = toMultiValue(this, collectionFormat)
