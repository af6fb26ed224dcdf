/*
 * Shows the system screen-capture prompt, passes the user's answer to the screen recording
 * manager, and then finishes. The request code set by createIntent goes through
 * startActivityForResult and comes back in onActivityResult. There, 1 starts automatic recording
 * and any other code starts in-app recording.
 */
package com.syvinor.shake.ui.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.shake.recording.ScreenCapturePermission

/** Asks the user for screen capture; request code 0 starts an in-app recording, 1 an automatic one. */
class RequestPermissionActivity : Activity() {
    /**
     * A missing extra reads as 0, which leads to in-app recording.
     */
    private val requestCode get() = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the activity is recreated from saved state, so a rotation does not launch
        // the prompt a second time.
        if (savedInstanceState == null) {
            val projection = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(projection.createScreenCaptureIntent(), requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val permission = ScreenCapturePermission(resultCode, data)
        val manager = ServiceLocator.screenRecordingManager
        // A denial still reaches the manager; in that case the permission's isGranted is false,
        // because the result is not OK or the data is null.
        if (requestCode == 1) manager.startAutoRecording(permission) else manager.startInAppRecording(permission)
        finish()
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "request_code"

        fun createIntent(context: Context, requestCode: Int): Intent =
            Intent(context, RequestPermissionActivity::class.java).putExtra(EXTRA_REQUEST_CODE, requestCode)
    }
}
