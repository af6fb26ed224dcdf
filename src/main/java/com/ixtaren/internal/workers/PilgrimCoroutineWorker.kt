/*
 * Base for coroutine workers that need the Pilgrim engine before any work runs. Construction
 * throws when PilgrimEngine.instance is null. Otherwise it creates and registers a PilgrimManager
 * if none exists yet, so subclasses can rely on both singletons.
 */
package com.ixtaren.internal.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimManager

abstract class PilgrimCoroutineWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    init {
        if (PilgrimEngine.instance == null) {
            throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
        }

        if (PilgrimManager.getInstance() == null) {
            val pilgrimManager = PilgrimManager(context, null)
            PilgrimManager.setInstance(pilgrimManager)
        }

        // Fails fast if the manager could not be set up
        PilgrimManager.getInstance()!!
    }
}
