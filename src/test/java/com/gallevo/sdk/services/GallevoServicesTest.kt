/*
 * Exercises the Gallevo SDK's Android services under Robolectric. TripService goes foreground with
 * a notification from a provider class named in its start intent, GallevoService wakes threads
 * waiting on SdkController's lock, and FileUploaderService and the content provider are covered as
 * well, along with cleanup and upload jobs run through GallevoJobService. Each start is steered by
 * the intent's "calledFrom" extra. Job tests set up SdkController first, then read results from
 * GallevoJobService.finishedJobs and from JobStore's job timestamps.
 */
package com.gallevo.sdk.services

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobTrigger
import com.firebase.jobdispatcher.Trigger
import com.gallevo.sdk.GallevoNotificationContainer
import com.gallevo.sdk.GallevoNotificationProvider
import com.gallevo.sdk.internal.CleanupJob
import com.gallevo.sdk.internal.JobStore
import com.gallevo.sdk.internal.SdkController
import com.gallevo.sdk.utilities.GallevoContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The test passes this class only by name. Id 7 is the in-drive notification and 8 the
 * maybe-in-drive one, so the foreground id shows which one the service used.
 */
class TestNotificationProvider : GallevoNotificationProvider {
    override fun getInDriveNotificationContainer(context: Context) =
        GallevoNotificationContainer(7, Notification.Builder(context).setContentTitle("Driving").build())

    override fun getMaybeInDriveNotificationContainer(context: Context) =
        GallevoNotificationContainer(8, Notification.Builder(context).setContentTitle("Maybe driving").build())
}

/**
 * A minimal JobParameters built from a tag, a trigger and extras. It is not a data class, so
 * finishedJobs finds it by identity and runJob must look up the very object it started.
 */
private class Job(private val tag: String, private val trigger: JobTrigger, private val extras: Bundle?) : JobParameters {
    override fun getTag() = tag
    override fun getExtras() = extras
    override fun getTrigger() = trigger
}

@RunWith(RobolectricTestRunner::class)
class GallevoServicesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun tripServiceGoesForegroundWithTheProvidersNotificationAndStops() {
        val controller = Robolectric.buildService(TripService::class.java).create()
        val service = controller.get()
        val start = Intent().putExtra("calledFrom", 1)
            .putExtra("notificationProviderClassName", TestNotificationProvider::class.java.name)

        // calledFrom 1 starts a trip. The service returns START_STICKY and goes foreground with
        // the provider's in-drive notification, id 7.
        assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, 1))
        assertTrue(TripService.isInForeground())
        assertEquals(7, shadowOf(service).lastForegroundNotificationId)

        // calledFrom 3 ends the trip, dropping foreground and stopping the service itself.
        service.onStartCommand(Intent().putExtra("calledFrom", 3), 0, 2)
        assertFalse(TripService.isInForeground())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun tripServiceStaysInBackgroundWhenTheProviderCannotBeLoaded() {
        val service = Robolectric.buildService(TripService::class.java).create().get()
        // A provider class that cannot be loaded leaves the service in the background with no
        // foreground notification, and the start call still returns normally.
        service.onStartCommand(Intent().putExtra("calledFrom", 1)
            .putExtra("notificationProviderClassName", "com.example.Missing"), 0, 1)
        assertFalse(TripService.isInForeground())
        assertNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun gallevoServiceWakesThreadsWaitingForIt() {
        // waiting is counted down inside the synchronized block, before wait releases the lock.
        // The service therefore cannot notify until the thread is already waiting, so the notify
        // cannot be missed.
        val woken = CountDownLatch(1)
        val waiting = CountDownLatch(1)
        Thread {
            synchronized(SdkController.gallevoServiceLock) {
                waiting.countDown()
                (SdkController.gallevoServiceLock as Object).wait(5000)
            }
            woken.countDown()
        }.start()
        waiting.await()
        // Starting GallevoService with calledFrom 1 must notify on this same lock object.
        Robolectric.buildService(GallevoService::class.java, Intent().putExtra("calledFrom", 1)).create().startCommand(0, 1)
        assertTrue(woken.await(2, TimeUnit.SECONDS))
    }

    @Test
    fun fileUploaderServiceGoesForegroundThenStopsWhenAsked() {
        val service = Robolectric.buildService(FileUploaderService::class.java).create().get()
        val notification = Notification.Builder(context).setContentTitle("Uploading").build()
        // calledFrom 2 carries the notification and its id in extras. By the time onStartCommand
        // returns, the service has gone foreground with id 5 and stopped itself.
        service.onStartCommand(Intent().putExtra("calledFrom", 2).putExtra("gallevoNotificationId", 5)
            .putExtra("gallevoNotification", notification), 0, 1)
        assertEquals(5, shadowOf(service).lastForegroundNotificationId)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun contentProviderKeepsTheApplicationContext() {
        Robolectric.setupContentProvider(GallevoContentProvider::class.java)
        assertNotNull(GallevoContentProvider.getAppContext())
    }

    /**
     * onStartJob must return true, meaning the work goes on elsewhere. The loop then idles the
     * main looper every 10 ms, for up to 5 seconds, until the service records the job. It returns
     * the stored reschedule flag; getValue throws if the job never finished.
     */
    private fun runJob(service: GallevoJobService, job: JobParameters): Boolean {
        assertTrue(service.onStartJob(job))
        val deadline = System.currentTimeMillis() + 5000
        while (!service.finishedJobs.containsKey(job) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return service.finishedJobs.getValue(job)
    }

    @Test
    fun cleanupJobDeletesOldTripFilesAndRecordsWhenItRan() {
        SdkController.initialize(context)
        val dir = CleanupJob.dataDir(context).apply { mkdirs() }
        // Dated 8 days back so it is old enough to be removed, while fresh.trip, just written, is
        // kept.
        val old = File(dir, "old.trip").apply { writeText("x"); setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)) }
        val fresh = File(dir, "fresh.trip").apply { writeText("y") }
        val service = Robolectric.buildService(GallevoJobService::class.java).create().get()
        val extras = Bundle().apply { putLong("scheduledTimestamp", System.currentTimeMillis()) }

        // The tag comes from JobStore with false as its flag, and the trigger is a 0 to 60 second
        // window. The job asks for no reschedule, and JobStore records a nonzero cleanup
        // timestamp.
        val reschedule = runJob(service, Job(JobStore.JobType.CLEANUP.tag(false), Trigger.executionWindow(0, 60), extras))

        assertFalse(reschedule)
        assertFalse(old.exists())
        assertTrue(fresh.exists())
        assertTrue(JobStore.getInstance(context).jobTimestamps.get(JobStore.JobType.CLEANUP) > 0)
    }

    @Test
    fun uploadWithFilesWaitingAsksForARetry() {
        SdkController.initialize(context)
        // One file under upload in the data directory gives the upload job work still waiting.
        File(CleanupJob.dataDir(context), "upload").apply { mkdirs() }.resolve("trip1").writeText("t")
        val service = Robolectric.buildService(GallevoJobService::class.java).create().get()

        // With files left, the job asks to be rescheduled, and JobStore's upload timestamp stays
        // at 0.
        assertTrue(runJob(service, Job(JobStore.JobType.UPLOAD.tag(true), Trigger.NOW, null)))
        assertEquals(0L, JobStore.getInstance(context).jobTimestamps.get(JobStore.JobType.UPLOAD))
    }
}
