package app.shopping;

import org.jetbrains.annotations.NotNull;

import qs.Query;
import qs.Transacter;

public interface ListSyncFlagDao extends Transacter {
    @NotNull
    public Query<SetCompletion> observeSyncFlags(@NotNull String shoppingListId);

    /**
     * The flag is a primitive boolean, so a value must always be given.
     */
    public void setSyncFlag(@NotNull String id, @NotNull String shoppingListId, boolean featureCode);
}
