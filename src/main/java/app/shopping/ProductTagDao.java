/*
 * Observes tags for one UPC as a Query of ReorderItems, and writes that UPC's tags from a given
 * list of Strings.
 */
package app.shopping;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ProductTagDao extends Transacter {
    @NotNull
    public Query<ReorderItems> observeTags(@NotNull String upc);

    public void replaceTags(@NotNull String upc, @NotNull List<String> tags);
}
