package unnamed

import com.solbetor.mobile.common.entities.garage.Recall

/** A row of the recall list. */
data class RecallListItem(val recall: Recall)
