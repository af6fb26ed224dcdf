package shoppinglist

import app.mapping.ShoppingListOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the head of each queued list, or null when the list is empty.
class MappedFlow(
    private val source: Flow<List<ShoppingListOperation>>
) : Flow<ShoppingListOperation?> {
    override suspend fun collect(
        collector: FlowCollector<ShoppingListOperation?>
    ) {
        // Emits once per upstream list, so an empty list yields null rather than being skipped.
        source.collect { value ->
            collector.emit(value.firstOrNull())
        }
    }
}
