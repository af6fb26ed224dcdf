package com.syvinor.shake.internal.shake.recording

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.syvinor.shake.internal.ServiceLocator
import java.io.File

/**
 * Records the screen into its storage folder while it runs, showing the recording notification.
 * Stand-in for the device part: this host has no screen capture (MediaProjection), so the recording
 * file stays empty; stopping the service hands its path to ScreenRecordingManager.
 */
class ScreenRecordingService : Service() {
    private var file: File? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(1_771, ScreenRecordingNotificationFactory(this).buildNotification())
        @Suppress("DEPRECATION")
        val storage = intent?.getSerializableExtra("EXTRA_DIRECTORY") as? RecordingStorage
        file = storage?.newRecordingFile()?.apply { createNewFile() }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        ServiceLocator.screenRecordingManager.invokeCallback(file?.absolutePath)
        super.onDestroy()
    }
}
