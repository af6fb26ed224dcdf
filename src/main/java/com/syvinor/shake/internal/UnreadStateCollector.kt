/*
 * Feeds each boolean from the unread-tickets flow into the view model's hasUnreadTickets live
 * data.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

internal class UnreadStateCollector(private val viewModel: ActivityHistoryDetailViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        setUnread(value)
    }

    suspend fun setUnread(unread: Boolean) {
        viewModel.hasUnreadTickets.value = unread
    }
}
