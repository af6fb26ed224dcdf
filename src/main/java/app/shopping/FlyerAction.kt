package app.shopping

/**
 * A shopping list flyer change action.
 *
 * @property id The flyer id
 * @property itemId The item id
 * @property flyerItemId The flyer item id
 * @property title The flyer title
 * @property imageUrl The flyer image url
 * @property validFrom The flyer valid from
 * @property validTo The flyer valid to
 * @property prePrice The flyer pre price
 * @property postPrice The flyer post price
 * @property price The flyer price
 */
data class FlyerAction(
    val id: String,
    val itemId: String,
    val flyerItemId: String,
    val title: String,
    val imageUrl: String?,
    val validFrom: String,
    val validTo: String,
    val prePrice: String?,
    val postPrice: String?,
    val price: String?
){
    /**
     * Prints one field per line instead of the generated single-line form; labels match property
     * names.
     */
    override fun toString(): String {
        // Nullable fields such as imageUrl and the prices appear as "null" rather than being
        // omitted.
        return """
  |FlyerAction [
  |  id: $id
  |  itemId: $itemId
  |  flyerItemId: $flyerItemId
  |  title: $title
  |  imageUrl: $imageUrl
  |  validFrom: $validFrom
  |  validTo: $validTo
  |  prePrice: $prePrice
  |  postPrice: $postPrice
  |  price: $price
  |]
  """.trimMargin()
    }
}
