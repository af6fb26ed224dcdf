/*
 * Receives refreshed messaging tokens, stores each one through the service locator's data manager
 * and announces the outcome with a local broadcast. Any exception while storing or broadcasting
 * becomes a failure broadcast instead.
 */
package com.solbetor.mobile.main.ua

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solbetor.mobile.common.di.ServiceLocator
import com.google.firebase.messaging.FirebaseMessagingService
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

/** The tokens half of the one messaging service (GcmIntentService, the manifest's, extends it and takes the messages). */
open class GcmInstanceIDListenerService : FirebaseMessagingService() {

    override fun onNewToken(refreshToken: String) {
        super.onNewToken(refreshToken)
        try {
            if (refreshToken != "") {
                ServiceLocator.getComponent().getDataManager().setInstanceIdToken(refreshToken)
                broadcastSuccess(refreshToken)
            }
        } catch (e: Exception) {
            broadcastFailure()
        }
        // Runs after the try, so Airship is told about the new token whether saving succeeded,
        // failed or was skipped.
        AirshipFirebaseIntegration.processNewToken(applicationContext)
    }

    private fun broadcastSuccess(token: String) {
        val intent = Intent(INSTANCE_ID_SUCCESS).apply {
            putExtra(INSTANCE_ID_TOKEN_KEY, token)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun broadcastFailure() {
        val intent = Intent(INSTANCE_ID_FAILURE)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Receivers must filter on these action names and read the token from the success intent under
     * INSTANCE_ID_TOKEN_KEY.
     */
    companion object {
        const val INSTANCE_ID_FAILURE = "InstanceIdFailure"
        const val INSTANCE_ID_SUCCESS = "InstanceIdSuccess"
        const val INSTANCE_ID_TOKEN_KEY = "InstanceIdToken"
    }
}
