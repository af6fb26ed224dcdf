package analytics.events

/**
 * Analytics event for: clicked_item_position
 *
 * @property itemId Selected item id
 * @property numberResultsReturned Number of results returned
 * @property resultItemId Returned item id
 * @property resultItemType Returned item's type
 * @property position Position in the returned set of results
 * @property priceDiscounted Item's current price
 */
internal data class ClickedItemPositionEvent(
    private val itemId: String,
    private val numberResultsReturned: Int,
    private val resultItemId: String,
    private val resultItemType: String,
    private val resultsReturned: String,
    private val searchTerm: String,
    private val searchType: String,
    private val position: Int,
    private val priceDiscounted: String,
) : AnalyticsEvent(
    name = "clicked_item_position",
    parameters = buildMap {
        /**
         * No type is passed, so this event is sent as the default Telemetry type.
         */
        put("itemId", itemId)
        /**
         * Parameters hold only Strings, so counts become decimal text; for example, 12 results
         * become "12".
         */
        put("numberResultsReturned", numberResultsReturned.toString())
        put("resultItemId", resultItemId)
        put("resultItemType", resultItemType)
        put("resultsReturned", resultsReturned)
        put("searchTerm", searchTerm)
        put("searchType", searchType)
        /**
         * Same conversion for the position in the results, e.g. position 3 becomes "3".
         */
        put("position", position.toString())
        put("priceDiscounted", priceDiscounted)
    },
) {
    // Lists every constructor field in declaration order, including those absent from the KDoc.
    override fun toString(): String =
        "ClickedItemPosition(" +
                "itemId=$itemId" +
                ", numberResultsReturned=$numberResultsReturned" +
                ", resultItemId=$resultItemId" +
                ", resultItemType=$resultItemType" +
                ", resultsReturned=$resultsReturned" +
                ", searchTerm=$searchTerm" +
                ", searchType=$searchType" +
                ", position=$position" +
                ", priceDiscounted=$priceDiscounted" +
                ")"
}
