/*
 * Observes category rows as a Query of WriteIn and writes one category row. Transacter lets
 * callers group writes in a transaction.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ItemCategoryDao extends Transacter {
    @NotNull
    public Query<WriteIn> observeCategories();

    public void upsertCategory(@NotNull String id, @NotNull String title, boolean itemCount, @NotNull String localTitle, long hasOrder);
}
