/*
 * Writes one flyer list item into the item table for a list, copying its fields across.
 */
package shoppinglist

import app.product.ListItem

private class InsertProductBlock(
    private val database: Database,
    private val flyer: ListItem.Flyer,
    private val listId: String,
) : () -> Unit {
    override fun invoke() {
        // The flyer's flyerItemId fills the productId column and currentPrice fills price, while
        // both validity dates are stored as their toString text.
        database.shoppingListItemDao().insertItem(
            listId = listId,
            id = flyer.id,
            productId = flyer.flyerItemId,
            title = flyer.title,
            imageUrl = flyer.imageUrl,
            validFrom = flyer.validFrom.toString(),
            validTo = flyer.validTo.toString(),
            price = flyer.currentPrice,
            prePriceText = flyer.prePriceText,
            postPriceText = flyer.postPriceText,
        )
    }
}
