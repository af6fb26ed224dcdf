package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * A managed search query.
 *
 * @property id The identifier of the Managed Query.
 * @property name The name of the Managed Query.
 * @property entityType The entity type of the Managed Query.
 * @property context The context of the Managed Query.
 * @property enabled Whether the Managed Query is enabled. Defaults to `true`.
 * @property keywords The keyword phrases of the Managed Query.
 * @property priorityIdList The IDs of the entities the query prioritizes.
 * @property etag The etag of the Managed Query.
 */
@Serializable
public data class ManagedQuery(
    public val name: String,
    public val entityType: SearchEntityType,
    public val context: QueryContext,
    public val keywords: List<String>,
    public val priorityIdList: List<String>,
    public val id: String? = null,
    public val enabled: Boolean? = true,
    public val etag: String? = null,
)
