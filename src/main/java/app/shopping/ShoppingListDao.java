/*
 * Observes all shopping lists as a Query of Flyer and inserts one list row. In insertList,
 * trackingParams, audit, colorize and section are nullable; the other Strings are required.
 */
package app.shopping;

import org.jetbrains.annotations.NotNull;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface ShoppingListDao extends Transacter {
    @NotNull
    public Query<Flyer> observeLists();

    public void insertList(@NotNull String id, @NotNull String title, boolean active, @NotNull String subtitle, @NotNull String image, String trackingParams, @NotNull String productTitle, @NotNull String productConfigId, long order, String audit, String colorize, String section);
}
