package taxonomy

import app.config.ConfigProvider
import app.taxonomy.model.TaxonomyNode
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyNodeType
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate
import com.caltano.platform.swiftlyservice.parseAsDto
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import com.caltano.platform.swiftlyservice.taxonomy.model.TaxonomyDto
import com.caltano.platform.swiftlyservice.taxonomy.model.TaxonomyNodeDto
import com.caltano.platform.swiftlyservice.taxonomy.model.TaxonomyNodeTypeDto
import failure.Failure
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import outcome.flatMapSuspend

/**
 * The taxonomy routes as the category screens need them: a node's children are browsed (their ids), then the nodes
 * are fetched by id. The taxonomy is the configured one (`taxonomyConfiguration`); a store, when given, asks the
 * store's routes.
 */
class DefaultTaxonomyInteractor(
    dispatcher: CoroutineDispatcher,
    private val taxonomyApi: TaxonomyApi,
    private val configProvider: ConfigProvider,
) : BaseInteractor(dispatcher), TaxonomyInteractor {

    private val taxonomyId: String
        get() = configProvider.getAppConfig().taxonomyConfiguration.taxonomyId

    override suspend fun loadTaxonomy(storeId: String?): Outcome<List<TaxonomyNode>, Failure> = withContext(dispatcher) {
        val configuredNode = configProvider.getAppConfig().taxonomyConfiguration.taxonomyNodeId
        if (configuredNode != null) {
            children(configuredNode, storeId)
        } else {
            // Without a configured node the first level is under the taxonomy's root (the node without parents); a
            // taxonomy with several roots lists them.
            taxonomy(storeId).flatMapSuspend { taxonomy ->
                val roots = taxonomy.graph.filterValues { it.parents.isEmpty() }.keys.toList()
                roots.singleOrNull()?.let { children(it, storeId) } ?: nodes(roots, storeId).map { it.filterNotNull() }
            }
        }
    }

    override suspend fun loadTopCategories(categoryIds: List<String>, storeId: String?): Outcome<List<TaxonomyNode?>, Failure> =
        withContext(dispatcher) { nodes(categoryIds, storeId) }

    override suspend fun getSubcategories(categoryId: String, storeId: String?): Outcome<List<TaxonomyNode>, Failure> =
        withContext(dispatcher) { children(categoryId, storeId) }

    private suspend fun taxonomy(storeId: String?): Outcome<TaxonomyDto, Failure> =
        (storeId?.let { taxonomyApi.taxonomyApiV2StoresStoreIdTaxonomiesGet(it, taxonomyId) }
            ?: taxonomyApi.taxonomyApiV2TaxonomiesGet(taxonomyId)).parseAsDto()

    /** A node's children in the taxonomy's order; ids the nodes route doesn't know are left out. */
    private suspend fun children(nodeId: String, storeId: String?): Outcome<List<TaxonomyNode>, Failure> =
        (storeId?.let { taxonomyApi.taxonomyApiV2StoresStoreIdCategoriesBrowseGet(it, taxonomyId, nodeId) }
            ?: taxonomyApi.taxonomyApiV2CategoriesBrowseGet(taxonomyId, nodeId))
            .parseAsDto<List<String>>()
            .flatMapSuspend { ids -> nodes(ids, storeId).map { it.filterNotNull() } }

    /** The nodes of the ids, in their order (null for an unknown id). */
    private suspend fun nodes(ids: List<String>, storeId: String?): Outcome<List<TaxonomyNode?>, Failure> {
        if (ids.isEmpty()) return Outcome.Success(emptyList())
        return (storeId?.let { taxonomyApi.taxonomyApiV2StoresStoreIdTaxonomiesNodesGet(it, taxonomyId, ids) }
            ?: taxonomyApi.taxonomyApiV2TaxonomiesNodesGet(taxonomyId, ids))
            .parseAsDto<Map<String, TaxonomyNodeDto>>()
            .map { found -> ids.map { id -> found[id]?.toTaxonomyNode(id) } }
    }

    private fun TaxonomyNodeDto.toTaxonomyNode(id: String) = TaxonomyNode(
        id,
        displayName,
        when (type) {
            TaxonomyNodeTypeDto.Product -> TaxonomyNodeType.Product
            TaxonomyNodeTypeDto.Coupon -> TaxonomyNodeType.Coupon
        },
        TaxonomyRenderingTemplate.values().firstOrNull { it.name.equals(renderingTemplate, ignoreCase = true) }
            ?: TaxonomyRenderingTemplate.Unknown,
        imageUrl ?: images.firstNotNullOfOrNull { it.url }.orEmpty(),
    )
}
