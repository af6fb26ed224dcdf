package app.shopping

import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import promotions.ProductFlag
import com.squareup.sqldelight.ColumnAdapter

/**
 * A shopping list product change action.
 *
 * @property id The id
 * @property itemId The product item id
 * @property productId The product id
 * @property imageUrl The product image url
 * @property title The product title
 * @property aisle The product aisle
 * @property sponsored Whether the product is sponsored or not
 * @property coupons Whether the product has coupons or not
 * @property price The product price
 * @property promo The product promo
 * @property qualificationInfo The product qualification info
 * @property validityInfo The product validity info
 * @property pricingTemplate The product pricing template
 * @property pricingError The product pricing error
 * @property productFlag The product flag
 */
data class ProductAction(
    val id: String,
    val itemId: String,
    val productId: String,
    val imageUrl: String?,
    val title: String,
    val aisle: String?,
    val sponsored: Boolean,
    val coupons: Boolean,
    val price: String?,
    val promo: String?,
    val qualificationInfo: String?,
    val validityInfo: String?,
    val pricingTemplate: PricingTemplate?,
    val pricingError: PricingError?,
    val productFlag: ProductFlag?
){
    /**
     * Uses the same one-field-per-line layout as Product2, without shoppingListId or position;
     * sponsored and coupons print as isSponsored and hasCoupons.
     */
    override fun toString(): String {
        // trimMargin strips indentation up to each '|' and the blank first and last lines; null
        // fields print as "null".
        return """
  |ProductAction [
  |  id: $id
  |  itemId: $itemId
  |  productId: $productId
  |  imageUrl: $imageUrl
  |  title: $title
  |  aisle: $aisle
  |  isSponsored: $sponsored
  |  hasCoupons: $coupons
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
     * Mirrors Product2.ProductAdapter: one String converter for each of pricingTemplate,
     * pricingError and productFlag.
     */
    class ProductActionAdapter(
        val pricingTemplateAdapter: ColumnAdapter<PricingTemplate, String>,
        val pricingErrorAdapter: ColumnAdapter<PricingError, String>,
        val productFlagAdapter: ColumnAdapter<ProductFlag, String>,
    )
}
