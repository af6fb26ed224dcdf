package com.syvinor.shake.internal

import kotlinx.coroutines.flow.MutableStateFlow

/** One flag per table group; ShakeDatabase toggles a flag after each write so observers re-read. */
class DbObservables {
    private val tickets = MutableStateFlow(false)
    private val user = MutableStateFlow(false)
    private val chatMessages = MutableStateFlow(false)
    private val chatParticipants = MutableStateFlow(false)

    fun ticketsChanged() = tickets
    fun userChanged() = user
    fun chatMessagesChanged() = chatMessages
    fun chatParticipantsChanged() = chatParticipants
}
