/*
 * Creates and caches message formats keyed by the bracket-normalized pattern; parse passes the
 * text's content to the base parser and finishes the result.
 */
package text.notation

import notation.CustomNotation
import notation.Text

internal class CachedMessageFormat(format: String, customNotations: List<CustomNotation>) :
  BaseMessageFormat(BracketNormalizer.normalize(format), customNotations) {

  override fun parse(text: Text): ParseResult = super.parse(text.content).finish()

  override fun createFormatter(text: Text): Formatter {
    return TextFormatter(text)
  }

  /** Factory for [CachedMessageFormat] */
  companion object Factory {
    private val instances = HashMap<String, CachedMessageFormat>()

    /**
     * The key ignores customNotations, so a later call with the same pattern but other notations
     * gets the first instance. Patterns that differ only in surrounding whitespace share one entry
     * after trimming.
     */
    fun getOrCreate(format: String, customNotations: List<CustomNotation>): CachedMessageFormat =
      instances[BracketNormalizer.normalize(format)] ?: CachedMessageFormat(format, customNotations)
        .also { instances[BracketNormalizer.normalize(format)] = it }
  }
}
