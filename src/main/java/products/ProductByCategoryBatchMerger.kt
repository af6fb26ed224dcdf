/*
 * Splits and joins batched category requests. merge folds several single-category requests into
 * one multi-category request. demultiplex picks one request's results out of the category-keyed
 * map that the grouped fetch returns.
 */
package products

import app.batcher.BatchMerger
import errors.Failure
import outcome.Outcome
import promotions.ProductSearchResults

internal class ProductByCategoryBatchMerger :
    BatchMerger<
        ProductByCategoryBatchedRequestArguments,
        Outcome<@JvmSuppressWildcards Map<String, ProductSearchResults>, @JvmSuppressWildcards Failure>,
        ProductByCategorySingleRequestArguments,
        Outcome<@JvmSuppressWildcards ProductSearchResults, @JvmSuppressWildcards Failure>,
        > {
    override fun demultiplex(
        data: Outcome<@JvmSuppressWildcards Map<String, ProductSearchResults>, @JvmSuppressWildcards Failure>,
        arg: ProductByCategorySingleRequestArguments
    ): Outcome<@JvmSuppressWildcards ProductSearchResults, @JvmSuppressWildcards Failure> {
        return data.map {
            // A category missing from the map yields empty results rather than a failure.
            it[arg.categoryIds] ?: ProductSearchResults(emptyList(), null, null, null)
        }
    }

    /**
     * An empty list gives no category ids, null filters and a false preview flag.
     */
    override fun merge(args: List<ProductByCategorySingleRequestArguments>): ProductByCategoryBatchedRequestArguments {
        // Shared options are taken from the first request
        return ProductByCategoryBatchedRequestArguments(
            args.map { it.categoryIds },
            args.firstOrNull()?.filters,
            args.firstOrNull()?.isPreview ?: false,
            args.firstOrNull()?.storeId ?: "",
        )

    }

}
