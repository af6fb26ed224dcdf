package unnamed

/** Numbers the app wrote as text read back; text that is no number reads as 0. */
object NumberParser {
    @JvmStatic
    fun toDouble(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0
}
