package text.notation

internal object BracketNormalizer {
  internal fun normalize(format: String): String {
    return swapBrackets(format)
  }

  // Swaps opening and closing brackets, moving the escape backslash to the other side.
  private fun swapBrackets(format: String): String {
    // Example: "{a}" becomes "}a{", while an escaped "{\" becomes "\{" and keeps its kind; outer
    // whitespace is trimmed first.
    val swapped = format
      .trim()
      .replace("[\\", "\\]")
      .replace("]\\", "\\[")
      .replace("{\\", "\\}")
      .replace("}\\", "\\{")
      .map {
        when (it) {
          '[' -> ']'
          ']' -> '['
          '{' -> '}'
          '}' -> '{'
          else -> it
        }
      }
    return swapped.joinToString("")
  }
}
