/*
 * Holds promotion text with optional qualification and validity notes for display.
 */
package display

data class DisplayedPromotionDetails (val promo: String,val qualificationInfo: String?,val validityInfo: String?){
}
