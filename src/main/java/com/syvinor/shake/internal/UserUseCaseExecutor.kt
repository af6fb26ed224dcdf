package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

// Holds a CoroutineScope and a Channel the purpose of which is to enable FIFO queueing of jobs and
// run the queued user use cases one after another.
internal class UserUseCaseExecutor(
    private val registerUserUseCase: RegisterUserUseCase,
    private val updateUserMetadataUseCase: UpdateUserMetadataUseCase,
    private val updateUserIdUseCase: UpdateUserIdUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val unregisterUserUseCase: UnregisterUserUseCase,
) {

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Unlimited capacity means trySend never fails for lack of space, so callers never block and
     * no queued Job is dropped while the channel is open.
     */
    private val channel = Channel<Job>(Channel.UNLIMITED)

    init {
        // Takes the lazily started Jobs from the Channel in order and joins each one, which starts it
        // and waits for it to finish before the next one is taken.
        scope.launch {
            channel.consumeEach { job ->
                job.join()
            }
        }
    }

    fun registerUser(params: RegisterUserUseCase.Params) {
        // Started lazily so the block runs only when the consumer loop joins it; an eagerly
        // started Job would run at once, alongside the ones queued before it.
        channel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            registerUserUseCase.execute(params)
        })
    }

    fun unregisterUser() {
        // Queued like the others, so it runs after every call made before it.
        channel.trySend(scope.launch(start = CoroutineStart.LAZY) { unregisterUserUseCase.execute() })
    }

    fun updateUserMetadata(params: UpdateUserMetadataUseCase.Params) {
        channel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            updateUserMetadataUseCase.execute(params)
        })
    }

    fun updateUserId(params: UpdateUserIdUseCase.Params) {
        channel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            updateUserIdUseCase.execute(params)
        })
    }

    fun syncUser() {
        channel.trySend(scope.launch(start = CoroutineStart.LAZY) {
            syncUserUseCase.execute()
        })
    }
}
