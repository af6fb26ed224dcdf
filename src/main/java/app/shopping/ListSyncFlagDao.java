/*
 * Observes sync flags for one shopping list as a Query of SetCompletion, and sets one flag from
 * the boolean featureCode argument.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ListSyncFlagDao extends Transacter {
    @NotNull
    public Query<SetCompletion> observeSyncFlags(@NotNull String shoppingListId);

    public void setSyncFlag(@NotNull String id, @NotNull String shoppingListId, boolean featureCode);
}
