/*
 * Pairs the search term as entered with its corrected spelling.
 */
package promotions

data class ProductSearchResultSpellingInfo(
    val originalTerm: String,
    val correctedTerm: String
)
