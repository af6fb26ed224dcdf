package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.collisionevent.CollisionEventManager
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.commonevent.beans.CommonEventPayload
import com.selrator.coreengine.commonevent.beans.MemsDataRequest
import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import com.selrator.coreengine.driving.TripCallbacks
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject

/**
 * AdvancedCrashDetectionManager extends CommonEventManager and is responsible for
 * managing advanced crash detection logic. It handles the lifecycle of the CollisionEventManager,
 * processes collision and MEMS data, and sends event payloads or data exchange callbacks.
 *
 * @param context Application context
 * @param tripId Unique identifier for the trip
 * @param tripCallbacks Callbacks for trip-related events
 * @param memsDataManager Manager for MEMS data requests and processing
 */
internal open class AdvancedCrashDetectionManager(
    context: Context,
    tripId: String,
    tripCallbacks: TripCallbacks,
    memsDataManager: MemsDataManager,
) : CommonEventManager(context, tripId, tripCallbacks) {

    // Provides access to MEMS sensor data
    private val memsHelper = MemsSensorProvider(context, memsDataManager)

    // Confidence score for the collision event
    private var confidence: Float = 0f

    // Instance of CollisionEventManager, responsible for collision detection logic
    private var collisionEventManager: CollisionEventManager? = null

    // Holds the MEMS sensor payload, null if not yet received
    private var memsPayload: JsonElement? = null

    // Holds the collision event payload, null if not yet received
    private var eventPayloadData: JsonElement? = null

    // Unique identifier for the event
    private var eventId: String = ""

    /**
     * Listener for MEMS data. When MEMS data is received, it is packaged and combined with
     * any received collision event payload.
     */
    val memsListener: MemsDataListener = object : MemsDataListener {
        // Stores the MEMS data, then tries wrap-up. Wrap-up proceeds only if the collision payload
        // has also arrived, or if rawWindowSec is 0.
        override fun onMemsDataReady(memsData: MemsSensorDataCsv) {
            Logger.debug(true, "ACEM_MGR", "onMemsDataPackaged", "Mems data received")
            memsPayload = TripConfigSerializer.toJsonElement(memsData)
            // Combine collision event payload and MEMS payload once both are available
            wrapUpCollisionEventPayload()
        }
    }

    /**
     * Listener for collision events. Handles error cases and processes incoming event info.
     */
    val commonEventListener: ICommonEventListener

    // Initialize the collision event listener
    init {
        // Create an ICommonEventListener that handles errors, event occurrences, and payload events
        commonEventListener = object : ICommonEventListener {
            override fun onError(error: EventError) {
                val message = when (error.errorCode) {
                    20002 -> "errorCode: ${error.errorCode} ${error.errorMessage}"
                    20003 -> "errorCode: ${error.errorCode} ${error.errorMessage}"
                    20004 -> "errorCode: ${error.errorCode} ${error.errorMessage}"
                    20006 -> "errorCode: ${error.errorCode} ${error.errorMessage}"
                    else -> "errorCode: ${error.errorCode} ${error.errorMessage}"
                }
                // Errors are only logged; collision detection keeps running.
                Logger.error("ACEM_MGR", "onError", message)
            }

            override fun onEventOccurred(eventInfo: EventInfo) {
                Logger.debug(true, "ACEM_MGR", "onEventOccurred", "Advanced Crash Detection CommonEvent occurred")
                try {
                    // Generate a unique event ID
                    eventId = CommonUtils.getRandomUUID()

                    val eventConfig = RemoteConfigManager.getEventByName("crashDetectionAMD")

                    // The same 202 is passed to every mapper and to onReceiveEventDataExchange;
                    // all of them must stay in step.
                    val coreEngineEventInfo = CommonEventUtils.toCoreEngineEventInfo(eventInfo, 202, tripId)
                    coreEngineEventInfo.eventId = eventId

                    // Send event info via trip event listener if customer enabled
                    if (eventConfig?.customerEnabled == true) {
                        tripCallbacks.eventListener?.onEvent(coreEngineEventInfo)
                    } else {
                        Logger.debug("ACEM_MGR", "onEventOccurred", "Advanced Collision Customer Event Disabled.")
                    }

                    // This stored value is what sendDataExchangeCallback reports, including later
                    // from wrap-up.
                    confidence = CommonEventUtils.toCoreEngineEventInfo(eventInfo, 202, tripId).eventConfidence

                    // Send event summary and trip event via data exchange
                    sendDataExchangeCallback(
                        CommonEventUtils.toEventSummary(
                            eventInfo,
                            202,
                            tripId,
                            eventId,
                        ),
                    )
                    sendDataExchangeCallback(
                        CommonEventUtils.toTripEvent(
                            eventInfo,
                            202,
                            tripId,
                            eventId,
                        ),
                    )
                    // Request MEMS data if rawWindowSec is configured
                    val rawWindowSec = RemoteConfigManager.getRawWindowSecForEvent("crashDetectionAMD")
                    // The window is centred on endTime: with rawWindowSec = 5 and endTime =
                    // 100000, the request spans 95000 to 105000.
                    if (rawWindowSec > 0) {
                        Logger.debug(true, "ACEM_MGR", "onEventOccurred", "Requesting Mems data for rawWindowSec= $rawWindowSec")
                        memsDataManager.addMemsDataRequest(
                            MemsDataRequest(
                                eventInfo.endTime - (rawWindowSec * 1000),
                                eventInfo.endTime + (rawWindowSec * 1000),
                                memsListener,
                            ),
                        )
                    } else {
                        Logger.debug(true, "ACEM_MGR", "onEventOccurred", "rawWindowSec= $rawWindowSec, cannot request Mems Data")
                    }
                } catch (e: Exception) {
                    Logger.error(true, "ACEM_MGR", "onEventOccurred", "Exception - ${e.localizedMessage}")
                }
            }

            /**
             * Handles incoming collision event payload data.
             * Stores the data for later wrap-up.
             */
            override fun onEventPayloadCreated(eventData: JsonElement) {
                Logger.debug(true, "ACEM_MGR", "onEventPayloadCreated", "Advanced Crash Detection CommonEvent Payload received")
                eventPayloadData = eventData
                wrapUpCollisionEventPayload()
            }

            override fun onLog(message: String) {
                Logger.debug(true, "ACEM_MGR", "CollAdvanced-onLog", message)
            }
        }
    }

    /**
     * Sends a data exchange callback with the provided common event payload
     * to the data exchange listener, if one is set.
     */
    private fun sendDataExchangeCallback(payload: Any) {
        try {
            val eventDataString = TripConfigSerializer.toJsonString(payload)

            Logger.debug(
                "ACEM_MGR",
                "sendDataExchangeCallback",
                "dataExchangeListener != null, sending the onReceiveDataExchange callback",
            )
            val eventDataJson = JSONObject(eventDataString)
            // With no listener set, the payload is still serialised but nothing is sent.
            dataExchange2?.onReceiveEventDataExchange(
                eventDataJson,
                tripId,
                202,
                confidence,
            )
        } catch (e: Exception) {
            Logger.error("ACEM_MGR", "sendDataExchangeCallback", "Exception = ${e.localizedMessage}")
        }
    }

    /**
     * Starts the collision event manager and MEMS data collection.
     * Loads configuration and file list from remote configuration.
     */
    private fun startCollision() {
        // Config and registered files are read once at start. Later changes take effect only when
        // startCollision runs again.
        val configuration = RemoteConfigManager.getEventByName("crashDetectionAMD")?.config
        val files = EventFileRegistry.getUris(context, "crashDetectionAMD")

        try {
            // Create a new CollisionEventManager
            collisionEventManager = CollisionEventManager(
                context,
                memsHelper.getSensorDataRequestor(),
                commonEventListener,
            )
            // Load configuration
            configuration?.let {
                // Without an eventConfig, the manager starts without loadConfiguration being
                // called.
                collisionEventManager?.loadConfiguration(configuration)
            }
            // Set files
            collisionEventManager?.setFiles(files)
            // The collision manager starts before the MEMS provider.
            collisionEventManager?.start()
            memsHelper.start()
            Logger.debug("ACEM_MGR", "startCollision", "Collision Event module started")
        } catch (e: Exception) {
            Logger.error("ACEM_MGR", "startCollision", "Exception: ${e.message}")
        }
    }

    /**
     * Stops the collision event manager and MEMS data collection.
     * Clears MEMS payload to avoid stale data.
     */
    private fun stopCollision() {
        memsHelper.stop()
        collisionEventManager?.stop()
        // Only memsPayload is cleared here; a pending eventPayloadData is kept.
        memsPayload = null
    }

    /**
     * Combines collision event payload and MEMS payload into a common event payload,
     * then either sends a data exchange callback or persists the payload for upload.
     * Only proceeds if all required data is available and payload upload is enabled.
     */
    private fun wrapUpCollisionEventPayload() {
        // The condition below reads as rawWindowSec == 0 OR both payloads present, because &&
        // binds tighter than ||.
        val rawWindowSec = RemoteConfigManager.getRawWindowSecForEvent("crashDetectionAMD")

        // Wait for required payloads to be available
        if ((rawWindowSec == 0) ||
            (memsPayload != null) &&
            (eventPayloadData != null)
        ) {
            try {
                Logger.debug("ACEM_MGR", "wrapUpCollisionEventPayload", "wrapping up collision event payload")
                val configuration = RemoteConfigManager.getEventByName("crashDetectionAMD")

                // When upload is disabled, both payloads are still cleared by the finally block.
                if (configuration?.payloadUpload == true) {
                    // Build common event payload
                    val payload = buildCommonEventPayload(
                        eventPayloadData!!,
                        eventId,
                        memsPayload,
                    )

                    // Send as data exchange OR persist as common event payload
                    if (RemoteConfigDataModel.remoteConfigurations.dataExchange) {
                        Logger.debug(true, "ACEM_MGR", "wrapUpCollisionEventPayload", "dataExchange is true- Sending DataExchange callback")
                        sendDataExchangeCallback(payload)
                    } else {
                        Logger.debug("ACEM_MGR", "wrapUpCollisionEventPayload", "dataExchange is false - Persisting payload for upload")
                        persistCommonEventPayload(payload, tripId)
                    }
                } else {
                    Logger.debug("ACEM_MGR", "wrapUpCollisionEventPayload", "PayloadUpload is Disabled")
                }
            } catch (e: Exception) {
                Logger.error(true, "ACEM_MGR", "wrapUpCollisionEventPayload", "Exception -${e.localizedMessage}")
            } finally {
                // Reset payloads after processing
                eventPayloadData = null
                // Both payloads are reset after every attempt, whether or not it succeeded, so
                // each pair is used at most once.
                memsPayload = null
            }
        } else {
            // Log missing payloads for debugging
            if (memsPayload == null) {
                Logger.debug("ACEM_MGR", "wrapUpCollisionEventPayload", "Waiting for MEMS Data")
            }
            if (eventPayloadData == null) {
                Logger.debug("ACEM_MGR", "wrapUpCollisionEventPayload", "Waiting for Collision Event Data")
            }
        }
    }

    /**
     * Sets the data exchange listener and starts collision detection if the event is enabled.
     * Overrides the base class method to add collision-specific logic.
     */
    override fun setDataExchangeListener(dataExchangeListener: ICoreEngineDataExchange?) {
        val eventConfig = RemoteConfigManager.getEventByName("crashDetectionAMD")
        // When the event is disabled, collision is not started and the listener is never passed to
        // the base class.
        if (eventConfig?.enabled == true) {
            startCollision()
            super.setDataExchangeListener(dataExchangeListener)
        }
    }

    /**
     * Stops collision detection and calls the superclass finish logic.
     * Overrides the base class method.
     */
    override fun onFinish() {
        // Collision and MEMS are stopped before the base class finishes.
        stopCollision()
        super.onFinish()
    }

    /**
     * Checks if collision detection is currently in progress.
     * @return true if collision detection is in progress, false otherwise
     */
    fun isInProgress(): Boolean {
        // Returns false when collision was never started.
        return collisionEventManager?.inProgress() ?: false
    }
}
