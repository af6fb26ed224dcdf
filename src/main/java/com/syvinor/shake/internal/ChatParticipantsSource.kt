package com.syvinor.shake.internal

/** The chat's participants (agents and the app's user) as the local store holds them. */
internal class ChatParticipantsSource(private val chatRepository: ChatRepository) {
    fun execute() = chatRepository.observeParticipants()
}
