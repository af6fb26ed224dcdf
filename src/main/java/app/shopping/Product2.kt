package app.shopping

import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import promotions.ProductFlag
import com.squareup.sqldelight.ColumnAdapter

/**
 * A shopping list product.
 *
 * @property id The id
 * @property productId The product id
 * @property shoppingListId The shopping list id
 * @property completed Whether the product is completed or not
 * @property title The product title
 * @property imageUrl The product image url
 * @property aisle The product aisle
 * @property sponsored Whether the product is sponsored or not
 * @property coupons Whether the product has coupons or not
 * @property position The product position in the list
 * @property price The product price
 * @property promo The product promo
 * @property qualificationInfo The product qualification info
 * @property validityInfo The product validity info
 * @property pricingTemplate The product pricing template
 * @property pricingError The product pricing error
 * @property productFlag The product flag
 */
data class Product2(
    val id: String,
    val productId: String,
    val shoppingListId: String,
    val completed: Boolean,
    val title: String,
    val imageUrl: String?,
    val aisle: String?,
    val sponsored: Boolean,
    val coupons: Boolean,
    val position: Long,
    val price: String?,
    val promo: String?,
    val qualificationInfo: String?,
    val validityInfo: String?,
    val pricingTemplate: PricingTemplate?,
    val pricingError: PricingError?,
    val productFlag: ProductFlag?
) {

    /**
     * The header reads "Product", not Product2, and completed, sponsored and coupons print as
     * isCompleted, isSponsored and hasCoupons, so log text won't match property names.
     */
    override fun toString(): String {
        // trimMargin removes each line's indent up to '|' and the blank first and last lines;
        // pricingTemplate, pricingError and productFlag print through their own toString, or
        // "null".
        return """
  |Product [
  |  id: $id
  |  productId: $productId
  |  shoppingListId: $shoppingListId
  |  isCompleted: $completed
  |  title: $title
  |  imageUrl: $imageUrl
  |  aisle: $aisle
  |  isSponsored: $sponsored
  |  hasCoupons: $coupons
  |  position: $position
  |  price: $price
  |  promo: $promo
  |  qualificationInfo: $qualificationInfo
  |  validityInfo: $validityInfo
  |  pricingTemplate: $pricingTemplate
  |  pricingError: $pricingError
  |  productFlag: $productFlag
  |]
  """.trimMargin()
    }

    /**
     * Holds one converter to and from String for each of pricingTemplate, pricingError and
     * productFlag.
     */
    class ProductAdapter(
        val pricingTemplateAdapter: ColumnAdapter<PricingTemplate, String>,
        val pricingErrorAdapter: ColumnAdapter<PricingError, String>,
        val productFlagAdapter: ColumnAdapter<ProductFlag, String>,
    )
}
