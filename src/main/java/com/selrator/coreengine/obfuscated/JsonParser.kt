package com.selrator.coreengine.obfuscated

/** The engine's JSON reading; [DateFormat] marks date fields written in the engine's time format. */
object JsonParser {
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DateFormat
}
