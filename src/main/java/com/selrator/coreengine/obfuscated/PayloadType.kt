package com.selrator.coreengine.obfuscated

/** What a request carries: the remote configuration, an event's model file, a heartbeat, a collision payload, a trip summary. */
enum class PayloadType { INTERNAL_CONFIG, EVENT_FILE, HEARTBEAT, COLLISION_PAYLOAD, TRIP_SUMMARY }
