package analytics.events

/**
 * List item action
 *
 * @property itemId ID of the list item being acted upon
 * @property listActionType Type of action
 * @property listItemType Term signifying the type of item in the list
 * @property listItemName Term signifying the specific name or value of the item in the list
 */
data class ListItemAction(
    val itemId: String,
    val listActionType: String,
    val listItemType: String,
    val listItemName: String,
) : AnalyticsEvent(
    name = "list_item_action",
    parameters = buildMap {
        /**
         * All four keys are always sent, even when a value is an empty string.
         */
        put("itemId", itemId)
        put("listActionType", listActionType)
        put("listItemType", listItemType)
        put("listItemName", listItemName)
    },
)
