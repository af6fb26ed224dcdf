package taxonomy

import app.taxonomy.model.TaxonomyNode
import failure.Failure
import outcome.Outcome

/**
 * The product categories of the configured taxonomy, as the category screens read them: the first level (the
 * children of the configured node, or of the taxonomy's root), chosen categories by id (null for an unknown one)
 * and a category's subcategories; at a store when one is given.
 */
interface TaxonomyInteractor {
    suspend fun loadTaxonomy(storeId: String?): Outcome<List<TaxonomyNode>, Failure>

    suspend fun loadTopCategories(categoryIds: List<String>, storeId: String?): Outcome<List<TaxonomyNode?>, Failure>

    suspend fun getSubcategories(categoryId: String, storeId: String?): Outcome<List<TaxonomyNode>, Failure>
}
