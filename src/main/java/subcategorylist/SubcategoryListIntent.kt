/*
 * User action naming a subcategory id, which is resolved against the loaded state later.
 */
package subcategorylist

import app.events.EventMarker

sealed class SubcategoryListIntent : EventMarker {

    data class OnSubcategorySelected(val subcategoryId: String) : SubcategoryListIntent()
}
