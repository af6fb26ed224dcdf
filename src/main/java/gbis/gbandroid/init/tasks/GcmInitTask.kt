/*
 * Suspends an init step until the GCM manager reports a registration id. A one-shot listener is
 * attached before register() is called. It removes itself on the first response, and it is also
 * removed if the waiting coroutine is cancelled.
 */
package gbis.gbandroid.init.tasks

import com.solbetor.mobile.common.entities.init.TaskStatus
import com.solbetor.mobile.init.ui.InitTask
import com.solbetor.mobile.init.ui.resumeIfActive
import gbis.gbandroid.managers.GcmManager
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AnalyticsDelegate

class GcmInitTask(
    private val gcmManager: GcmManager,
    analyticsDelegate: AnalyticsDelegate
) : InitTask("GcmInitTask", analyticsDelegate) {
    override suspend fun start(): TaskStatus = suspendCancellableCoroutine { cont ->
        val gcmRegistrationListener = object : GcmManager.GcmRegistrationListener {
            override fun onGcmRegistrationIdResponse(gcmRegistrationId: String) {
                gcmManager.removeListener(this)
                cont.resumeIfActive(TaskStatus.COMPLETED)
            }
        }
        cont.invokeOnCancellation {
            gcmManager.removeListener(gcmRegistrationListener)
        }
        // The listener is added before register() is called, so a response delivered during
        // registration still reaches it.
        gcmManager.addListener(gcmRegistrationListener)
        gcmManager.register()
    }
}
