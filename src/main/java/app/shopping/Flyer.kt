package app.shopping

/**
 * A shopping list flyer.
 *
 * @property id The flyer id
 * @property shoppingListId The shopping list id
 * @property completed Whether the flyer is completed or not
 * @property title The flyer title
 * @property flyerItemId The flyer item id
 * @property imageUrl The flyer image url
 * @property validFrom The flyer valid from date
 * @property validTo The flyer valid to date
 * @property position The flyer position in the list
 * @property prePrice The flyer pre price
 * @property postPrice The flyer post price
 * @property price The flyer price
 */
data class Flyer(
    val id: String,
    val shoppingListId: String,
    val completed: Boolean,
    val title: String,
    val flyerItemId: String,
    val imageUrl: String?,
    val validFrom: String,
    val validTo: String,
    val position: Long,
    val prePrice: String?,
    val postPrice: String?,
    val price: String?,

    ) {
    /**
     * Overrides the generated toString to print one field per line; completed is labelled
     * isCompleted, not by its property name.
     */
    override fun toString(): String {
        // trimMargin drops text up to each '|' plus the blank first and last lines; null fields
        // print as "null".
        return """
  |Flyer [
  |  id: $id
  |  shoppingListId: $shoppingListId
  |  isCompleted: $completed
  |  title: $title
  |  flyerItemId: $flyerItemId
  |  imageUrl: $imageUrl
  |  validFrom: $validFrom
  |  validTo: $validTo
  |  position: $position
  |  prePrice: $prePrice
  |  postPrice: $postPrice
  |  price: $price
  |]
  """.trimMargin()
    }

}
