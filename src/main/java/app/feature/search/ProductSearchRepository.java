/*
 * Declares two suspending product queries, one for a single id and one for a list of ids. Both
 * accept a nullable limit, tag list and source, and each wraps its Card result, or map of Cards,
 * in an Outcome with a Failure.
 */
package app.feature.search;

import card.Card;

import failure.Failure;

import kotlin.coroutines.Continuation;

import outcome.Outcome;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ProductSearchRepository {
    public Object searchProducts(@NotNull String id, Integer limit, List<String> tags, String source, @NotNull Continuation<? super Outcome<Card, ? extends Failure>> continuation);

    public Object fetchProductsByIds(@NotNull List<String> ids, Integer limit, List<String> tags, String source, @NotNull Continuation<? super Outcome<? extends Map<String, Card>, ? extends Failure>> continuation);
}
