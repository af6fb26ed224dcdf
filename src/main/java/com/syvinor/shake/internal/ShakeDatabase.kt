package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every nested flow here re-reads this database each time its source emits, so each source value
 * acts as an "invalidated" signal.
 */
class ShakeDatabase {

    /**
     * Nothing is emitted until the source emits, so there is no initial snapshot at collection
     * start.
     */
    class ChatMessagesFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
    ) : Flow<List<DbChatMessage>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            // Each collection builds a new collector, so concurrent collectors each query
            // independently.
            source.collect(ChatMessagesFlowCollector(collector, database))
        }

        class ChatMessagesFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatMessage>>,
            private val database: ShakeDatabase,
        ) : FlowCollector<T> {
            /**
             * The source value is ignored. True and false both trigger a full re-read of all chat
             * messages.
             */
            override suspend fun emit(value: T) = collector.emit(database.getAllChatMessages())
        }
    }

    class ChatMessagesByTicketFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
        private val ticketId: String
    ) : Flow<List<DbChatMessage>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            // The ticket id is fixed when the flow is built. Watching another ticket needs a new
            // flow.
            source.collect(ChatMessagesByTicketFlowCollector(collector, database, ticketId))
        }

        class ChatMessagesByTicketFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatMessage>>,
            private val database: ShakeDatabase,
            private val ticketId: String
        ) : FlowCollector<T> {
            /**
             * The query runs inside emit, on the coroutine that collects the source, once per
             * source value.
             */
            override suspend fun emit(value: T) =
                collector.emit(database.getChatMessagesForTicket(ticketId))
        }
    }

    class ChatParticipantsFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
    ) : Flow<List<DbChatParticipant>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatParticipant>>) {
            source.collect(ChatParticipantsFlowCollector(collector, database))
        }

        class ChatParticipantsFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatParticipant>>,
            private val database: ShakeDatabase,
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) = collector.emit(database.getChatParticipants())
        }
    }

    class TicketsFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase
    ) : Flow<List<DbTicket>> {
        override suspend fun collect(collector: FlowCollector<List<DbTicket>>) {
            source.collect(TicketsFlowCollector(collector, database))
        }

        class TicketsFlowCollector<T>(
            private val collector: FlowCollector<List<DbTicket>>,
            private val database: ShakeDatabase
        ) : FlowCollector<T> {
            /**
             * One source value yields exactly one ticket-list emission, even if nothing changed.
             */
            override suspend fun emit(value: T) = collector.emit(database.getTickets())
        }
    }

    class TicketFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
        private val ticketId: String
    ) : Flow<DbTicket?> {
        override suspend fun collect(collector: FlowCollector<DbTicket?>) {
            source.collect(TicketFlowCollector(collector, database, ticketId))
        }

        class TicketFlowCollector<T>(
            private val collector: FlowCollector<DbTicket?>,
            private val database: ShakeDatabase,
            private val ticketId: String
        ) : FlowCollector<T> {
            /**
             * Emits whatever getTicket returns, and the collector type allows null, so consumers
             * must handle a null ticket.
             */
            override suspend fun emit(value: T) = collector.emit(database.getTicket(ticketId))
        }
    }

    class UserFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase
    ) : Flow<DbUser?> {
        override suspend fun collect(collector: FlowCollector<DbUser?>) {
            source.collect(UserFlowCollector(collector, database))
        }

        class UserFlowCollector<T>(
            private val collector: FlowCollector<DbUser?>,
            private val database: ShakeDatabase
        ) : FlowCollector<T> {
            /**
             * A null user is passed downstream as-is, not filtered out.
             */
            override suspend fun emit(value: T) = collector.emit(database.getUser())
        }
    }

}
