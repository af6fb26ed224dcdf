/*
 * Builds a cold flow that emits one Unit per collection, then completes.
 */
package shoppinglist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private suspend fun queueFlow(): Flow<Unit> = flow { emit(Unit) }
