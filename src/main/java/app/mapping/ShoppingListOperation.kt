/*
 * Models each edit to a shopping list as a variant of a sealed operation that carries a
 * correlation id and is applied to the current items through mapAll. Most variants change the
 * passed list in place and return that same instance, but Reorder returns a new list and leaves
 * its input untouched. Items are found by id, and when no item matches, every variant except Add
 * and Reorder returns the list unchanged. When applying several operations in a row, feed each
 * result into the next call, since Reorder's output is a different object.
 */
package app.mapping

import app.product.ListItem
import app.product.ListItem.Flyer
import app.product.ListItem.Product
import app.product.ListItem.WriteIn

/**
 * Every variant passes its correlationId up to this constructor and overrides it, so the same
 * value is read through the base type or the subclass.
 */
sealed class ShoppingListOperation(open val correlationId: String) : EntityMapper {

    data class Add(override val correlationId: String, val item: ListItem) : ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            // Inserting at index 0 puts the new item at the top and shifts the rest down by one;
            // duplicate ids are not checked.
            shoppingListItems.add(0, item)
            return shoppingListItems
        }
    }

    data class Remove(
        override val correlationId: String,
        val itemId: String
    ) : ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            // Only the first item with a matching id is removed; an id that is not present leaves
            // the list unchanged.
            val item = shoppingListItems.firstOrNull { it.id == itemId }
            item?.let {
                shoppingListItems.remove(it)
            }
            return shoppingListItems
        }
    }

    data class SetCompletion(
        override val correlationId: String,
        val itemId: String,
        val isCompleted: Boolean
    ) : ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            val position = shoppingListItems.indexOfFirst { it.id == itemId }
            if (position != -1) {
                val item = shoppingListItems[position]
                // With no else branch, this when must cover every ListItem kind; each branch
                // copies the item with only the completion flag changed.
                val newItem = when (item) {
                    is Flyer -> item.copy(isCompleted = isCompleted)
                    is Product -> item.copy(isCompleted = isCompleted)
                    is WriteIn -> item.copy(isCompleted = isCompleted)
                }
                // Removing and then inserting at the saved position keeps the item in place: with
                // ids a, b, c and itemId b, the new b lands back at index 1.
                shoppingListItems.remove(item)
                shoppingListItems.add(position, newItem)
            }
            return shoppingListItems
        }
    }

    data class Reorder(override val correlationId: String, val idsOrder: List<String>) :
        ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            // Items sort by their index in idsOrder, and ids absent from it get -1, so they come
            // first; for example, order [c, a] on a, b, c gives b, c, a.
            return shoppingListItems.sortedWith { listItem, other ->
                compareValues(
                    idsOrder.indexOf(listItem.id),
                    idsOrder.indexOf(other.id)
                )
            }.toMutableList()
        }
    }

    data class UpdateTitle(override val correlationId: String, val itemId: String, val title: String) :
        ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            val position = shoppingListItems.indexOfFirst { it.id == itemId }
            if (position != -1) {
                // The item with this id must be a WriteIn; any other kind makes this cast throw
                // ClassCastException.
                val item = shoppingListItems[position] as WriteIn
                val newItem = item.copy(title = title)
                shoppingListItems.remove(item)
                shoppingListItems.add(position, newItem)
            }
            return shoppingListItems
        }
    }

    data class ReplaceWithProduct(
        override val correlationId: String,
        val product: Product
    ) : ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            // The product's own id picks the item to replace, so the replaced item and the new
            // product share an id.
            val item = shoppingListItems.firstOrNull { it.id == product.id }
            item?.let {
                shoppingListItems.remove(it)
                // The product is appended at the end of the list rather than at the replaced
                // item's position.
                shoppingListItems.add(product)
            }
            return shoppingListItems
        }
    }

    data class ReplaceWithFlyer(
        override val correlationId: String,
        val flyer: Flyer
    ) : ShoppingListOperation(correlationId) {

        override fun mapAll(shoppingListItems: MutableList<ListItem>): MutableList<ListItem> {
            val itemToReplace = shoppingListItems.firstOrNull { it.id == flyer.id }

            itemToReplace?.let {
                // A fresh Flyer is built from the given flyer's listed fields and then appended at
                // the end, not at the old position.
                val newFlyer = Flyer(
                    id = flyer.id,
                    flyerItemId = flyer.flyerItemId,
                    title = flyer.title,
                    imageUrl = flyer.imageUrl,
                    prePriceText = flyer.prePriceText,
                    postPriceText = flyer.postPriceText,
                    currentPrice = flyer.currentPrice,
                    validFrom = flyer.validFrom,
                    validTo = flyer.validTo,
                    isCompleted = flyer.isCompleted
                )

                shoppingListItems.remove(it)
                shoppingListItems.add(newFlyer)
            }

            return shoppingListItems
        }
    }

}
