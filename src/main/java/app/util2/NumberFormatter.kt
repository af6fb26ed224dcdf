package app.util2

/** Formats a count (points, items) for display. */
interface NumberFormatter {
    fun format(number: Int): String
}
