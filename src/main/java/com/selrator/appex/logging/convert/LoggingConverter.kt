package com.selrator.appex.logging.convert

import android.util.Log
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Class with methods to perform conversion of logging data model classes.
 */
class LoggingConverter(
    private val moshi: Moshi
) {
    /**
     * Serializes a given meta info payload into a json string.
     *
     * @param payload A payload
     * @return A string representation of the serialized payload.
     */
    fun payloadToJson(payload: LoggingMetaInfoRequest): String {
        // Unlike eventToJson, serialization errors here are not caught and reach the caller.
        return payloadAdapter.toJson(payload)
    }

    /**
     * Serializes a given event into a json string, if unable to serialize, null will be returned.
     *
     * @param event An event
     * @return A string representation of the serialized event.
     */
    internal fun eventToJson(event: Event): String? {
        return try {
            eventAdapter.toJson(event)
        } catch (exception: Exception) {
            // Failures are logged with their stack trace and turned into null rather than thrown.
            Log.e("Arity Logging", Log.getStackTraceString(exception))
            null
        }
    }

    /**
     * Deserializes a given string into an event, if unable to deserialize, null will be returned.
     *
     * @param json A json string
     * @return An event representation of the deserialized json string.
     */
    internal fun jsonToEvent(json: String): Event? {
        return try {
            eventAdapter.fromJson(json)
        } catch (exception: Exception) {
            Log.e("Arity Logging", Log.getStackTraceString(exception))
            null
        }
    }

    /**
     * Converts a given event into an internal model representation of the event. Returns null when
     * event is unable to be converted.
     *
     * @param event Event
     * @return An internal model representation of the event.
     */
    @Suppress("MagicNumber")
    fun eventToModel(event: Event): EventModel? {
        // No model is created when serialization fails; the null is passed on to the caller.
        return eventToJson(event)?.let { EventModel(it) }
    }

    /**
     * Converts an internal model to an event. Returns null when model is unable to be converted to
     * event.
     *
     * @param eventModel Event model
     * @return An event
     */
    fun modelToEvent(eventModel: EventModel): Event? {
        return jsonToEvent(eventModel.eventJson)
    }

    /**
     * Converts a list of internal models to a list of events.
     *
     * @param models Event models
     * @return List of events
     */
    fun modelsToEvents(models: List<EventModel>): List<Event> {
        // Models whose JSON fails to decode are dropped, so the result can be shorter than the
        // input; the rest keep their order.
        return models.mapNotNull { modelToEvent(it) }
    }

    /**
     * Adapters are built on first use and then reused for the life of this converter.
     */
    private val payloadAdapter: JsonAdapter<LoggingMetaInfoRequest> by lazy {
        moshi.adapter(LoggingMetaInfoRequest::class.java)
    }

    private val eventAdapter: JsonAdapter<Event> by lazy {
        moshi.adapter(Event::class.java)
    }
}
