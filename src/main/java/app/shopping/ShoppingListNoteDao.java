/*
 * Observes notes for one shopping list as a Query of RemoveItem, and saves a required note string
 * for that list.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ShoppingListNoteDao extends Transacter {
    @NotNull
    public Query<RemoveItem> observeNotes(@NotNull String shoppingListId);

    public void saveNote(@NotNull String shoppingListId, @NotNull String note);
}
