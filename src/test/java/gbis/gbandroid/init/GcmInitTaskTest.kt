/*
 * Runs the GCM init task as a queue task on its own single-thread executor and polls until its
 * state is COMPLETED. A registration id already in the data manager completes the task and is
 * handed to the manager's listeners. Without one, the task stays pending until a token reaches the
 * messaging service the manifest resolves. The manager also takes intents through onReceive: a
 * success intent carries a new token, and a failure intent leaves the stored id in place.
 */
package gbis.gbandroid.init

import android.content.Intent
import android.os.Looper
import com.solbetor.mobile.main.ua.GcmInstanceIDListenerService
import com.solbetor.mobile.common.entities.init.InitTask
import gbis.gbandroid.GBApplication
import gbis.gbandroid.init.tasks.GcmInitTask
import gbis.gbandroid.managers.GcmManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.waitFor
import unnamed.TestApi
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class GcmInitTaskTest {
    private val app = GBApplication.getInstance()
    private val dataManager = app.dataManager
    /**
     * A separate GcmManager built on the app's data manager, so the ids it stores are the ones the
     * tests read back.
     */
    private val manager = GcmManager(app, dataManager, TestApi())

    private fun runTask(): InitTask {
        val task = GcmInitTask(manager, app.analyticsTracker).toQueueTask()
        task.executeOnExecutor(Executors.newSingleThreadExecutor())
        waitFor { task.taskStatus == InitTask.State.COMPLETED }
        return task
    }

    @Test
    fun theTaskCompletesWithTheStoredRegistrationIdHandedToTheListeners() {
        dataManager.setGcmRegistrationId("stored-id")
        val heard = mutableListOf<String?>()
        val listener = GcmManager.GcmRegistrationListener { heard += it }
        manager.addListener(listener)
        runTask()
        assertEquals("stored-id", heard.last())
        manager.removeListener(listener)
    }

    @Test
    fun withoutAStoredIdTheTaskWaitsForTheTokenTheMessagingServiceGets() {
        val task = GcmInitTask(manager, app.analyticsTracker).toQueueTask()
        task.executeOnExecutor(Executors.newSingleThreadExecutor())
        // Half a second with the main looper idled gives the task time to finish if it could; it
        // must still not be COMPLETED.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(InitTask.State.COMPLETED, task.taskStatus)
        // the token as Firebase hands it: to the service the manifest gives the messaging event
        val service = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)!!
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(GcmInstanceIDListenerService::class.java))
            .create().get().onNewToken("fcm-token")
        waitFor { task.taskStatus == InitTask.State.COMPLETED }
        assertEquals("fcm-token", dataManager.gcmRegistrationId)
    }

    @Test
    fun aRegistrationIdThatArrivesIsKeptAndAFailureKeepsTheLastOne() {
        // onReceive is called directly with the intent actions, skipping any broadcast delivery.
        manager.onReceive(app, Intent("InstanceIdSuccess").putExtra("InstanceIdToken", "new-id"))
        assertEquals("new-id", dataManager.gcmRegistrationId)
        manager.onReceive(app, Intent("InstanceIdFailure"))
        assertEquals("new-id", dataManager.gcmRegistrationId)
    }
}
