package platform.config

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorCoroutine
import kotlinx.coroutines.SupervisorJobImpl
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

fun newSupervisorJob(parent: Job? = null): CompletableJob = SupervisorJobImpl(parent)

/**
 * Runs block in a supervisor coroutine under the caller's job. It starts undispatched and returns
 * the result directly when block never suspends.
 */
suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = SupervisorCoroutine(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }
