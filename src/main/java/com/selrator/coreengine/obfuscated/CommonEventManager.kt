/*
 * Builds a trip's common event payload and writes it as JSON to a file. The payload pairs metadata
 * (customer, user and device identifiers) with a summary of the device, the app and the current
 * trip. buildCommonEventPayload reads the trip through TripCallbacks and returns the payload.
 * persistCommonEventPayload serializes it on the caller's thread, then writes the file and
 * requests the pending-file upload on a new thread. Callers fill two public event lists, and
 * setDataExchangeListener empties only the first of them before it stores the new listener.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.commonevent.beans.CommonEventPacketMetaData
import com.selrator.coreengine.commonevent.beans.CommonEventPayload
import com.selrator.coreengine.commonevent.beans.CommonEventSummary
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import com.selrator.coreengine.driving.TripCallbacks
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import java.util.TimeZone

/**
 * Builds common event payloads for a trip and persists them to files.
 *
 * @property tripId TripId
 */
internal open class CommonEventManager(
    protected val context: Context, protected val tripId: String,
    private val tripCallbacks: TripCallbacks
) {
    /**
     * Null until setDataExchangeListener runs, and null again whenever that method is passed null;
     * it can be set only through that method.
     */
    protected var dataExchange2: ICoreEngineDataExchange? = null
        private set

    /**
     * clearEvents and setDataExchangeListener empty this list but leave eventExs untouched, so
     * extended events build up until a caller clears them directly.
     */
    val events: ArrayList<EventSummary> = ArrayList()
    val eventExs: ArrayList<TripEvent2> = ArrayList()

    private val commonEventListener: ICommonEventListener = CommonEventListener()

    /**
     * Reads tripCallbacks.tripData once, so every trip field in the summary comes from the same
     * snapshot; customProperties may be null and is passed through unchanged.
     */
    fun buildCommonEventPayload(
        customCategories: JsonElement, eventId: String,
        customProperties: JsonElement?
    ): CommonEventPayload {
        Logger.info(TAG, "buildCommonEventData", "true");
        val td: TripData = tripCallbacks.tripData
        // The payload's own creation time, separate from the timestamp that
        // persistCommonEventPayload later puts in the file name.
        val timestamp = System.currentTimeMillis()
        // The user and device ids go through CryptoFacade.encrypt with the same second argument,
        // while the customer id stays as stored; all three are read with CoreEngineManager's
        // context, not the constructor's.
        val metaData = CommonEventPacketMetaData(
            EngineDataStore.getCustomerId(CoreEngineManager.getContext()),
            CryptoFacade.encrypt(
                EngineDataStore.getUserId(CoreEngineManager.getContext()),
                5
            ),
            timestamp,
            "MB-DE-CE-MSG0001",
            CryptoFacade.encrypt(
                EngineDataStore.getDeviceId(
                    CoreEngineManager.getContext()
                ), 5
            )
        )
        // The start and end times appear twice: once formatted with the device's default time zone
        // id, and once as the raw values; distance is narrowed to Float.
        val summary = CommonEventSummary(
            CoreEngineUtils.getOsVersion(),
            Build.MODEL,
            AppFileUtils.getPlatformName(),
            CoreEngineUtils.getAppVersion(
                context
            ),
            "A",
            tripId,
            202,
            eventId,
            td.distance.toFloat(),
            EngineDataStore.getDeviceLocale(
                context
            ),
            td.tripProcessorName,
            td.tripProcessingSystem,
            AppFileUtils.formatTime(td.startTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().id),
            AppFileUtils.formatTime(td.endTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().id),
            td.startTime,
            td.endTime,
            tripCallbacks.timezoneList,
            customCategories,
            customProperties
        )

        return CommonEventPayload(metaData, summary)
    }

    /**
     * Saves listener object for data callbacks via CoreEnginePayloadProvider interface
     *  @param onDataExchange CoreEngineDataExchange interface's instance sent by SDK client to
     * receive data messages
     */
    open fun setDataExchangeListener(onDataExchange: ICoreEngineDataExchange?) {
        // Clearing first means the new listener never sees events collected under the previous
        // one.
        clearEvents()
        this.dataExchange2 = onDataExchange
        Logger.info(
            TAG, "setDataExchangeListener",
            ", dataExchangeListener: $dataExchange2"
        )
    }

    /**
     * Clears the collected events.
     */
    fun clearEvents() {
        events.clear()
    }

    /**
     * Adds event to the event list
     *
     * @param event event
     */
    fun addEvent(event: EventSummary) {
        events.add(event)
    }

    /**
     * Adds event to the extended event list
     *
     * @param event event
     */
    fun addEventEx(event: TripEvent2) {
        eventExs.add(event)
    }

    open fun onFinish() {

    }

    /**
     * The file name uses this tripId parameter, not the constructor's tripId, so the two can
     * differ.
     */
    fun persistCommonEventPayload(
        commonEventPayload: CommonEventPayload,
        tripId: String
    ) {

        try {

            val json = Json { ignoreUnknownKeys = true }
            // Serializing before the thread starts means a serialization exception reaches the
            // catch below; exceptions inside the thread do not.
            val commonEventPayloadString: String = json.encodeToString(commonEventPayload);

            val payloadTimeStamp =
                System.currentTimeMillis()

            // The directory depends on the environment; for example trip "T1" persisted at time 42
            // becomes the directory plus "T1___42", so repeated calls for one trip make separate
            // files.
            val dataFileName = (
                    if (EngineEnvironment.isStagingEnvironment()) DataPathManager.getAdvancedCrashStagingDir() + tripId + "___" + payloadTimeStamp
                    else DataPathManager.getAdvancedCrashProductionDir() + tripId + "___" + payloadTimeStamp)
            // Writes the payload file off the calling thread
            Thread(
                Runnable {
                    val responseCode = CommonEventUtils.writeCollDataToFile(
                        commonEventPayloadString,
                        dataFileName
                    )
                    Logger.info(
                        true, TAG,
                        "persistCommonEventPayload",
                        "CE persisted status  - " + responseCode + "  , for  - " + dataFileName
                    )

                    // The toast and the upload request run after every write attempt, whatever
                    // responseCode was returned.
                    CoreEngineUtils.showToast(
                        "CE persisted successfully",
                        CoreEngineManager.getContext()
                    )
                    // The kept payloads (this one and any an earlier pass could not send) go to the events service.
                    ViewModelDependencies.uploadPendingFiles(context)
                }
            ).start()

        } catch (e: Exception) {
            // Catches only failures before the thread starts, such as in serialization or in
            // building the file name.
            Logger.error(
                true, TAG, "persistCommonEventPayload",
                "Exception : " + e.localizedMessage
            )
        }
    }

    /**
     * Logs each callback's content except onError, which does nothing.
     */
    private class CommonEventListener() : ICommonEventListener {
        override fun onEventOccurred(event: EventInfo) {
            Logger.info(
                true, TAG,
                "onEventOccurred", event.toString()
            )
        }

        override fun onEventPayloadCreated(payload: JsonElement) {
            Logger.info(
                true, TAG,
                "onEventPayloadCreated", payload.toString()
            )
        }

        override fun onError(error: EventError) {
        }

        override fun onLog(msg: String) {
            Logger.info(
                true, TAG,
                "CommonEvent-onLog", msg
            )
        }
    }

    companion object {
        private const val TAG = "CEM_MGR"
    }
}
