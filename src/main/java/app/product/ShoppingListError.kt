/*
 * Sealed list errors; the exhaustive when forces every new case to get a message.
 */
package app.product

public sealed class ShoppingListError {
    public data object DuplicateEntry : ShoppingListError()

    public fun errorMessage(): String {
        return when (this) {
            DuplicateEntry -> "Duplicate Entry Error"
        }
    }
}
