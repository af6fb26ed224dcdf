/*
 * Backs m_2 with one shared flow that both emit paths and collectors use.
 */
package app.mvi.action

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class n_2 : m_2 {
    /**
     * There is no replay, so collectors only see later events, and a slow collector loses the
     * oldest of more than 16 pending ones.
     */
    private val interactions: MutableSharedFlow<j_2> = MutableSharedFlow(
        extraBufferCapacity = 16, // replay will be 0
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * With DROP_OLDEST, tryEmit does not fail for lack of buffer space.
     */
    override fun a(interaction: j_2): Boolean {
        return c().tryEmit(interaction)
    }

    override suspend fun b(interaction: j_2) {
        c().emit(interaction)
    }

    override fun c(): MutableSharedFlow<j_2> {
        return interactions
    }
}
