/*
 * Base for blocking workers, with the same startup checks as the coroutine variant. It also keeps
 * the engine and the registered manager in fields for subclasses, and offers a shared
 * bounded-retry policy for failures in their doWork.
 */
package com.ixtaren.internal.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimManager

internal abstract class PilgrimWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    protected val sdk: PilgrimEngine
    protected val components: PilgrimComponents

    init {

        sdk = PilgrimEngine.instance ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
        if (PilgrimManager.getInstance() == null) {
            val pilgrimManager = PilgrimManager(context, null)
            PilgrimManager.setInstance(pilgrimManager)
        }

        // The manager is exposed through its PilgrimComponents type, which subclasses use to reach
        // storage, the API service and the config handlers.
        components = PilgrimManager.getInstance()!!
    }

    // Retries while fewer than three attempts have run, then fails.
    protected fun retryOrFailure(): Result {
        // runAttemptCount starts at 0, so runs with counts 0, 1 and 2 ask for a retry, and the
        // fourth run, with count 3, returns failure.
        return if (runAttemptCount < 3) {
            Result.retry()
        } else {
            Result.failure()
        }
    }

    protected fun checkResult(tag: String, result: Result): Result {
        return result
    }
}
