/*
 * Holds the whole remote configuration as a serializable data class in which every property has a
 * default, so an instance can be built or decoded from any subset of fields. The @Transient
 * endpointsMap and eventsMap are left out of the JSON and rebuilt from the endpoints and events
 * lists for each instance. For those maps, associateBy gives an empty map for an empty list and
 * keeps the later entry when two share a name. Missing endpoints or events fall back to lists
 * built by the companion object. On a default instance, eventsMap["speeding"] returns the speeding
 * Event with freqSec 10 and saveToDb true.
 */
package com.selrator.coreengine.remoteconfig.beans

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.coreengine.obfuscated.JsonOptionsG
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AccelerationEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStartConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.CircleOfCircles
import com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneMovementEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneUsageEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PrimaryGeofence
import com.selrator.coreengine.remoteconfig.beans.eventconfig.SpeedingEventConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Entire configuration file of CoreEngine.
 *
 * @property configFetchIntervalHours This is the interval of remote config fetch.
 */

@Serializable
data class CoreEngineRemoteConfigurations(
    val configFetchIntervalHours: Int = 24,
    val engineKillTimeoutHours: Int = 0,
    val geoLock: List<String> = listOf("US"),
    val geoLockTimeoutHours: Int = 24,
    val dataExchange: Boolean = true,
    val logLevel: Int = 5,
    val heartbeat: HeartbeatConfig = HeartbeatConfig(),
    val encryption: Boolean = true,
    val enableExternalSensorProvider: Boolean = false,
    val endpoints: List<Endpoint> = defaultEndPointsInfo,
    val events: List<Event> = defaultListOfEvents,
) {

    // Endpoints keyed by name, built once from the endpoints list
    @Transient
    val endpointsMap = endpoints.associateBy { it.name }

    // Events keyed by name, built once from the events list
    @Transient
    val eventsMap = events.associateBy { it.name }

    /**
     * Supplies the constructor's default lists. Each is a getter, so every instance built without
     * endpoints or events gets its own newly built list instead of one shared copy. A supplied
     * list replaces the default wholesale rather than merging with it, so any endpoint or event it
     * leaves out is absent from endpointsMap or eventsMap.
     */
    companion object {
        /**
         * A new Json instance is built on every read, configured by the builder action
         * JsonOptionsG. It is used only below, to turn the default event config beans into JSON
         * elements, so each default event list builds several of these instances.
         */
        private val json
            get() = Json(builderAction = JsonOptionsG)

        /**
         * Seven default endpoints, each pairing a name that endpointsMap uses as its key with a
         * service path. The rawdata and logs entries share the same path, so looking up either
         * name yields the same upload path. The paths are relative; nothing in this class joins
         * them to a host.
         */
        private val defaultEndPointsInfo
            get() = listOf(
                Endpoint(
                    name = "tripSummary",
                    path = "/drivingbehavior/v3/data",
                ),
                Endpoint(
                    name = "rawdata",
                    path = "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload",
                ),
                Endpoint(
                    name = "files",
                    path = "/mobileconfigservice/v1/download",
                ),
                Endpoint(
                    name = "events",
                    path = "/drivingbehavior/v3/mobileIntraTripDataUpload",
                ),
                Endpoint(
                    name = "heartbeat",
                    path = "/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload",
                ),
                Endpoint(
                    name = "logs",
                    path = "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload",
                ),
                Endpoint(
                    name = "realtimegps",
                    path = "/drivingbehavior/gps/v1/mobileRealTimeGPSData",
                ),
            )

        /**
         * Fourteen default events. Each config is a default-constructed bean encoded to a
         * JsonElement, so one Event type can carry settings of any shape. phoneLock and
         * phoneUnlock pass null, while dataRecorder and crashDetection leave config to Event's own
         * default. Four events start disabled: dataRecorder, crashDetection, crashDetectionAMD and
         * geofence. Only automotiveTripSummary is retrospective, and dataRecorder and geofence use
         * freqSec 0. keepAlive, dataRecorder and geofence are not saved to the database. Geofence
         * nests CircleOfCircles and PrimaryGeofence defaults inside its config.
         */
        private val defaultListOfEvents
            get() = listOf(
                Event(
                    name = "keepAlive",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = false,
                    config = json.encodeToJsonElement(KeepAliveEventConfig()),
                ),
                Event(
                    name = "automotiveTripStart",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(AutomotiveTripStartConfig()),
                ),
                Event(
                    name = "automotiveTripStop",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(AutomotiveTripStopConfig()),
                ),
                Event(
                    name = "dataRecorder",
                    enabled = false,
                    retrospective = false,
                    freqSec = 0,
                    saveToDb = false,
                ),
                Event(
                    name = "automotiveTripSummary",
                    enabled = true,
                    retrospective = true,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(AutomotiveTripSummaryConfig()),
                ),
                Event(
                    name = "acceleration",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(AccelerationEventConfig()),
                ),
                Event(
                    name = "speeding",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(SpeedingEventConfig()),
                ),
                Event(
                    name = "phoneLock",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = null,
                ),
                Event(
                    name = "phoneUnlock",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = null,
                ),
                Event(
                    name = "phoneMovement",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(PhoneMovementEventConfig()),
                ),
                Event(
                    name = "phoneUsage",
                    enabled = true,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(PhoneUsageEventConfig()),
                ),
                Event(
                    name = "crashDetection",
                    enabled = false,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                ),
                Event(
                    name = "crashDetectionAMD",
                    enabled = false,
                    retrospective = false,
                    freqSec = 10,
                    saveToDb = true,
                    config = json.encodeToJsonElement(CollisionConfiguration()),
                ),

                Event(
                    name = "geofence",
                    enabled = false,
                    retrospective = false,
                    freqSec = 0,
                    saveToDb = false,
                    config = json.encodeToJsonElement(
                        GeofenceEventConfig(
                            circleOfCircles = CircleOfCircles(),
                            primaryGeofence = PrimaryGeofence()
                        ),
                    ),
                ),
            )
    }
}
