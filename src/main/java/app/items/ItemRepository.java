/*
 * Extends ItemSource with two Card lookups that both return Object and take a d_2 typed over an
 * Outcome with a Failure error. fetchItems takes one page id plus page size, resource ids and a
 * filter string, none of them marked @NotNull. fetchItemsByKeys takes a list of card keys and
 * yields a map from String to Card.
 */
package app.items;

import app.cards.Card;
import app.failures.Failure;
import outcome.Outcome;
import app.sources.ItemSource;
import fb0.d_2;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ItemRepository extends ItemSource {
    Object fetchItems(
            @NotNull String pageId,
            Integer pageSize,
            List<String> resourceIds,
            String pageStateFilter,
            @NotNull d_2<? super Outcome<Card, ? extends Failure>> continuation
    );

    Object fetchItemsByKeys(
            @NotNull List<String> cardKeys,
            Integer pageSize,
            List<String> resourceIds,
            String cardFilter,
            @NotNull d_2<? super Outcome<? extends Map<String, Card>, ? extends Failure>> continuation
    );
}
