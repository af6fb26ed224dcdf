/*
 * Builds a heartbeat protobuf from a Heartbeat object and posts it to the heartbeat endpoint on a
 * new thread. submitHeartbeat starts the work only when the remote heartbeat setting is enabled.
 * uploadInBackground serializes the payload, encrypts the user id, device id and token, and passes
 * them to sendHeartbeat, which queues an HTTP POST through NetworkManager. The caller's
 * ErrorCallback receives the outcome with the file name: onWarning with the HTTP code on success,
 * onError with the HTTP code on a failed response, or onError with -1 when the payload could not
 * be built or the request could not be queued. The object holds only constants; every other value
 * arrives as a parameter or is read from EngineDataStore.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.APP
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.COREENGINEEXCEPTIONS
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.DEVICE
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.SDK
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.SDK.PERMISSIONS
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.SDK.REMOTECONFIG
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.EVENTSUMMARY.STATUS
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE.PACKETMETADATA

internal object HeartbeatUploadHelper {
    private const val TAG = "HeartbeatUploadHelper"
    private const val HEARTBEAT_MESSAGE_TYPE_ID = "MB-DE-HB-MSG0001"


    /**
     * Reports -1 through onError only when the request never reached the queue; once it is queued,
     * the result arrives later through handleUploadResult on the response callback.
     */
    private fun sendHeartbeat(
        context: Context,
        heartbeatPayload: ByteArray,
        heartbeatUploadStatus: ErrorCallback,
        fileName: String,
        userId: String,
        deviceId: String,
        token: String,
        orgId: String
    ) {
        // The lambda fits NetworkManager's response callback and carries the heartbeat's file
        // name, so the outcome can be matched to its source.
        val requestSent = submitHeartbeatRequest(
            context,
            heartbeatPayload,
            userId,
            deviceId,
            token,
            orgId,
        ) { response, ctx ->
            handleUploadResult(heartbeatUploadStatus, fileName, response, ctx)
        }
        if (!requestSent) {
            Logger.info(
                true,
                TAG,
                "uploadHeartbeatData",
                "ERROR HB : fail to add the request."
            )
            heartbeatUploadStatus.onError(context, -1, fileName)
        }
    }

    /**
     * Branches on response.status.success, not on the HTTP code itself. Both branches log, append
     * a line with the code and the stored HB_UPLOAD_COUNT to the file log, and then notify the
     * callback. The count is only read here and defaults to 0 when it is unset.
     */
    private fun handleUploadResult(
        heartbeatUploadStatus: ErrorCallback,
        fileName: String,
        response: HttpResponse,
        context: Context
    ) {
        if (response.status.success) {
            Logger.info(
                true,
                TAG,
                "uploadHeartbeatData",
                "HB Upload-SUCCESS, Code = " + response.httpCode
            )
            AppFileUtils.writeToFile(
                "HB Upload-SUCCESS, Code = " + response.httpCode + ", UploadCount- " + PreferenceStore.getFromPreference(
                    context, "HB_UPLOAD_COUNT", 0
                ), context
            )
            heartbeatUploadStatus.onWarning(context, response.httpCode, fileName)
        } else {
            Logger.info(
                true,
                TAG,
                "uploadHeartbeatData",
                "HB Upload-FAILED, Code = " + response.httpCode
            )
            AppFileUtils.writeToFile(
                "HB Upload-FAILED, Code = " + response.httpCode + ", UploadCount- " + PreferenceStore.getFromPreference(
                    context, "HB_UPLOAD_COUNT", 0
                ), context
            )
            heartbeatUploadStatus.onError(context, response.httpCode, fileName)
        }
    }

    /**
     * Returns whether the request was handed to NetworkManager: false when EndpointUrlBuilder has
     * no heartbeat URL or when building or queuing throws, otherwise whatever addRequest returns.
     */
    private fun submitHeartbeatRequest(
        context: Context,
        heartbeatPayload: ByteArray,
        userId: String,
        deviceId: String,
        token: String,
        orgId: String,
        callback: NetworkManager.ResponseCallback,
    ): Boolean {
        return try {
            // The Authorization, org, user, device and message-type values form the first header
            // map; the Content-Type goes in the second, and each map is passed to its own Builder
            // argument.
            val headers: MutableMap<String, String> = HashMap()
            // The token arrives here already encrypted by uploadInBackground and is sent after the
            // Bearer prefix.
            headers["Authorization"] = "Bearer $token"
            headers["orgId"] = orgId
            headers["userId"] = userId
            headers["deviceId"] = deviceId
            headers["messageTypeId"] = HEARTBEAT_MESSAGE_TYPE_ID
            val requestHeaders: MutableMap<String, String> = HashMap()
            requestHeaders["Content-Type"] = "application/protobuf"
            val url = EndpointUrlBuilder.buildUrl("heartbeat")
            if (url == null) {
                Logger.error(
                    true, TAG, "uploadHeartbeatProto",
                    "Error: Unable to find the url."
                )
                return false
            }
            val requestBuilder = HttpRequest.Builder(
                PayloadType.HEARTBEAT,
                HttpMethod.POST,
                headers,
                requestHeaders,
                heartbeatPayload,
                null,
                false,
                url
            )
            // Priority and retry count must be set before build(), which produces the request that
            // is logged and queued.
            requestBuilder.setPriority(RequestPriority.IMMEDIATE)
            requestBuilder.setRetryCount(1)
            val request = requestBuilder.build()
            Logger.info(
                TAG, "uploadHeartbeatProto : " +
                        "HB upload request submitted to Networking Module with Priority - " + request.priority
            )
            NetworkManager.getInstance().addRequest(context, request, callback)
        } catch (e: Exception) {
            Logger.error(
                true, TAG, "uploadHeartbeatProto",
                "Exception: " + e.localizedMessage
            )
            false
        }
    }

    /**
     * Returns null instead of throwing. A null eventSummary or status.success fails its !!
     * assertion, and any exception or error from the protobuf builders is caught as a Throwable,
     * logged and turned into null, which uploadInBackground reports as onError with -1.
     */
    private fun buildHeartbeatProto(heartbeat: Heartbeat): ByteArray? {
        return try {
            // The timestamp is whole seconds taken from the clock at build time, not from the
            // heartbeat; for example, 1234567 ms becomes 1234 s after integer division.
            var messageTimeStampSec =
                System.currentTimeMillis() / 1000L

            val packetMetaData = PACKETMETADATA.newBuilder()
                .setOrgId(heartbeat.packetMetaData?.orgId)
                .setUserId(heartbeat.packetMetaData?.userId)
                .setMessageTimestamp(messageTimeStampSec)
                .setMessageTypeId(heartbeat.packetMetaData?.messageTypeId)
                .setDeviceId(heartbeat.packetMetaData?.deviceId)
                .build()

            val eventSummary = heartbeat.eventSummary!!

            val deviceProto = DEVICE.newBuilder()
                .setOs(eventSummary.device.os)
                .setName(eventSummary.device.name)
                .setOsVersion(eventSummary.device.osVersion)
                .setCarrier(eventSummary.device.carrier)
                .setDevicePowerSaver(eventSummary.device.devicePowerSaver)
                .setUptimeMs(eventSummary.device.uptimeMs)
                .build()

            val appProto = APP.newBuilder()
                .setName(eventSummary.app.name)
                .setVersion(eventSummary.app.version)
                .setAppBatteryOptimization(eventSummary.app.appBatteryOptimization)
                .setLocationPowerSaverMode(eventSummary.app.locationPowerSaverMode)
                .setAppStandByBucket(eventSummary.app.appStandByBucket)
                .setAutoRevoke(eventSummary.app.autoRevoke)
                .build()

            val remoteConfigProto = REMOTECONFIG.newBuilder()
                .setLastConfigTs(eventSummary.sdk.remoteConfig.lastConfigTs)
                .build()

            val permissionsProto = PERMISSIONS.newBuilder()
                .setLocation(eventSummary.sdk.permissions.location)
                .setMotion(eventSummary.sdk.permissions.motion)
                .build()

            val sdkProto = SDK.newBuilder()
                .setVersion(eventSummary.sdk.version)
                .setEngineMode(eventSummary.sdk.engineMode)
                .setCachedTripCount(eventSummary.sdk.cachedTripCount)
                .setUploadedTripCount(eventSummary.sdk.uploadedTripCount)
                .setInvalidTripCount(eventSummary.sdk.invalidTripCount)
                .setRecordedTripCount(eventSummary.sdk.recordedTripCount)
                .setRemoteConfig(remoteConfigProto)
                .setPermissions(permissionsProto)
                .build()

            val statusProto = STATUS.newBuilder()
                .setSuccess(eventSummary.status.success!!)
                .setMessage(eventSummary.status.message)
                .build()

            // One builder is reused for every exception entry; each pass overwrites name, message
            // and count before build() copies them into a new message.
            val listOfCoreEngineExceptions = mutableListOf<COREENGINEEXCEPTIONS>()
            val coreEngineExceptions = COREENGINEEXCEPTIONS.newBuilder()

            for (coreEngineException in eventSummary.coreEngineExceptions) {
                // A null entry or a failing setter is logged and skipped, so one bad exception
                // record drops only itself and not the whole heartbeat.
                try {
                    coreEngineExceptions.setName(coreEngineException!!.name)
                    coreEngineExceptions.setMessage(coreEngineException.message)
                    coreEngineExceptions.setCount(coreEngineException.count)

                    listOfCoreEngineExceptions.add(coreEngineExceptions.build())
                } catch (e: Exception) {
                    Logger.error(true, TAG, "toProto", e.localizedMessage)
                }
            }

            val eventSummaryProto = EVENTSUMMARY.newBuilder()
                .setDevice(deviceProto)
                .setApp(appProto)
                .setSdk(sdkProto)
                .setEventTs(eventSummary.eventTs)
                .setLastEventTs(eventSummary.lastEventTs)
                .setStatus(statusProto)
                .addAllCoreEngineExceptions(listOfCoreEngineExceptions)
                .build()

            Logger.info(
                TAG, "toProto",
                "HEARTBEAT packetMetaData.messageTimestamp=${packetMetaData.messageTimestamp}"
            )

            val sendObject = HEARTBEATMESSAGE.newBuilder()
                .setPacketMetaData(packetMetaData)
                .setEventSummary(eventSummaryProto).build()
            sendObject.toByteArray()
        } catch (t: Throwable) {
            Logger.error(true, TAG, "toProto", t.localizedMessage)
            null
        }
    }

    /**
     * Runs on the thread started by submitHeartbeat. The user id, device id, scope token and
     * customer id must already be stored, because each one is asserted non-null below.
     */
    private fun uploadInBackground(
        heartbeat: Heartbeat,
        context: Context,
        heartbeatUploadStatus: ErrorCallback,
        fileName: String
    ) {

        val heartbeatPayload = buildHeartbeatProto(heartbeat)
        if (heartbeatPayload != null) {
            // Each identity value passes through CryptoFacade.encrypt before it becomes a request
            // header.
            val encUserId = CryptoFacade.encrypt(EngineDataStore.getUserId(context)!!, 5)
            val encDeviceId = CryptoFacade.encrypt(EngineDataStore.getDeviceId(context)!!, 5)
            val encToken = CryptoFacade.encrypt(EngineDataStore.getScopeToken(context)!!, 5)
            // the organisation id is sent unencrypted
            val orgId = EngineDataStore.getCustomerId(context)!!

            sendHeartbeat(context, heartbeatPayload, heartbeatUploadStatus, fileName, encUserId, encDeviceId, encToken, orgId)
        } else {
            Logger.info(
                true, TAG,
                "uploadHeartbeat", "FAILED to create heartbeat protobuf payload."
            )
            heartbeatUploadStatus.onError(context, -1, fileName)
        }
    }

    /**
     * Returns true as soon as the background thread starts, so true means only that an upload was
     * attempted; the real outcome comes through heartbeatUploadStatus. When the remote heartbeat
     * setting is disabled, nothing starts, the method returns false and the callback is never
     * called.
     */
    fun submitHeartbeat(
        heartbeat: Heartbeat,
        context: Context,
        heartbeatUploadStatus: ErrorCallback,
        fileName: String,
    ): Boolean {
        return if (RemoteConfigDataModel.remoteConfigurations.heartbeat.enabled) {
            Thread {
                uploadInBackground(
                    heartbeat,
                    context,
                    heartbeatUploadStatus,
                    fileName
                )
            }.start()
            true
        } else {
            false
        }
    }
}
