/*
 * Registers itself with the background observer and, whenever onAppForeground is called, looks up
 * the current user and starts observing that user's messages in a coroutine on the main
 * dispatcher. Callbacks only arrive after synchronize is called, and going to the background does
 * nothing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatSynchronizer(
    private val backgroundObserver: BackgroundObserver,
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository
) : BackgroundListener {
    private val scope = CoroutineScope(Dispatchers.Main)

    fun synchronize() {
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onAppForeground() {
        scope.launch {
            // If there is no user or no user id, no messages are observed.
            userRepository.getUser()?.userId?.let {
                ticketRepository.observeMessages(
                    userId = it
                )
            }
        }
    }

    override fun onAppBackground() {
    }
}
