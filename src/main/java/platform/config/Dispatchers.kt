/*
 * Wraps coroutine supervision: a job whose failing children do not cancel their siblings, and a
 * supervised scope for a block.
 */
package platform.config

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.supervisorScope

fun newSupervisorJob(parent: Job? = null): CompletableJob = SupervisorJob(parent)

suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R = supervisorScope(block)
