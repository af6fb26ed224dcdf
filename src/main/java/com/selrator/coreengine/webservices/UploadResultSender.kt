package com.selrator.coreengine.webservices

import android.content.Context
import android.os.Handler
import android.os.ResultReceiver

/**
 * The trip upload service's result channel: an accepted upload's status and its TriggerBulkUpload flag, delivered on
 * [handler]. The engine hears the upload itself through its listener (TripUploadClient); nothing else subscribes.
 */
class UploadResultSender(handler: Handler, context: Context) : ResultReceiver(handler)
