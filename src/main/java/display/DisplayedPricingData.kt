/*
 * Carries the price text shown for a product and its optional promotion details.
 */
package display

data class DisplayedPricingData(val price: String,val promotion: DisplayedPromotionDetails?){

}
