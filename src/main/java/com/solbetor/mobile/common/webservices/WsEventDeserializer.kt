/*
 * Gson deserializer that turns a JSON array into WsEvent objects and gives each event, and its
 * speeding info, a fresh random UUID. An empty array yields null rather than an empty list.
 */
package com.solbetor.mobile.common.webservices

import com.solbetor.mobile.common.entities.WsEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.UUID

class WsEventDeserializer : JsonDeserializer<List<WsEvent>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<WsEvent>? {
        var finishedEvents: List<WsEvent>? = null

        val events = json.asJsonArray
        val followUpEvents = mutableListOf<WsEvent>()
        if (events != null) {
            for (event in events) {
                val wsEvent = context.deserialize<WsEvent>(event, WsEvent::class.java)
                wsEvent?.apply {
                    // Ids are generated here, not read from the JSON, so parsing the same payload
                    // twice gives different ids.
                    this.eventId = UUID.randomUUID().toString()
                }
                wsEvent?.speedingInfo?.apply {
                    this.setId(UUID.randomUUID().toString())
                }
                followUpEvents.add(wsEvent)
            }
        }
        if (followUpEvents.isNotEmpty()) {
            finishedEvents = followUpEvents
        }
        return finishedEvents
    }
}
