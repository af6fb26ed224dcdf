/*
 * Size and next-page token of a search result set, either of which may be absent.
 */
package promotions

data class ProductSearchResultInfo(
    val size: Int?,
    val nextToken: String?
)
