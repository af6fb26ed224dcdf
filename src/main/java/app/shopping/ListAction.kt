package app.shopping

import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb
import com.squareup.sqldelight.ColumnAdapter

/**
 * A shopping list change action.
 *
 * @property correlationId The correlation id for the action
 * @property type The type of action
 */
data class ListAction(
    val correlationId: String,
    val type: ActionTypeDb?
){
    /**
     * Holds the converter between ActionTypeDb and its String form for the type property.
     */
    class ActionAdapter(
        val typeAdapter: ColumnAdapter<ActionTypeDb, String>,
    )

    override fun toString(): String {
        return """
  |Action [
  |  correlationId: $correlationId
  |  type: $type
  |]
  """.trimMargin()
    }
}
