package com.selrator.coreengine.obfuscated

/**
 * The engine's JSON reading: [DateFormat] marks date fields written in the engine's time format,
 * [Ignored] fields left out of the JSON.
 */
object JsonParser {
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DateFormat

    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Ignored
}
