package sorting

import app.product.ListItem

/**
 * Any non-digit first character counts, including punctuation or a space; a null or empty title
 * gives false.
 */
private fun isStartingWithLetter(title: String?): Boolean {
  return title != null && title.isNotEmpty() && !title.first().isDigit()
}

private fun isStartingWithNumber(title: String?): Boolean {
  return title != null && title.isNotEmpty() && title.first().isDigit()
}

/**
 * Each product lands in exactly one aisle bucket: null or empty, digit-first, or other-first.
 * Numeric aisles sort by their leading digits, so "3" comes before "12B". A digit run too long for
 * Int sorts last.
 */
fun List<ListItem>.sortItems(): List<ListItem> {
  // Category 1: Write-in items (kept at top, sorted alphabetically)
  val writeInItems = this.filterIsInstance<ListItem.WriteIn>().sortedBy { it.title }
  // Category 2: Products with empty aisle, sorted alphabetically
  val productsWithEmptyAisle = this.filterIsInstance<ListItem.Product>().filter { it.aisle.isNullOrEmpty() }.sortedBy { it.title }
  // Category 3: Products with numerical aisles, sorted numerically
  val productsWithNumericAisle = this.filterIsInstance<ListItem.Product>().filter { isStartingWithNumber(it.aisle) }.sortedBy { it.aisle?.takeWhile { c -> c.isDigit() }?.toIntOrNull() ?: Int.MAX_VALUE }
  // Category 4: Products with aisles starting with a letter, sorted by aisle
  val productsWithLetterAisle = this.filterIsInstance<ListItem.Product>().filter { isStartingWithLetter(it.aisle) }.sortedBy { it.aisle }
  // Category 5: Catch-all for any remaining items, sorted alphabetically
  val remainingItems = this.filter { it !in writeInItems }.filter { it !in productsWithEmptyAisle }.filter { it !in productsWithNumericAisle }.filter { it !in productsWithLetterAisle }.sortedBy { it.title }

  return writeInItems + productsWithEmptyAisle + productsWithNumericAisle + productsWithLetterAisle + remainingItems
}
