/*
 * Maps integer event codes to driving event categories, where several codes share one category and
 * any code not listed resolves to UNKNOWN instead of throwing.
 */
package com.selrator.appex.core.api.driving

enum class DrivingEventType {
    BRAKING, ACCELERATION, SPEEDING, PHONE_LOCKED, PHONE_UNLOCKED, COLLISION,
    PHONE_MOVEMENT, PHONE_USAGE, INCOMING_CALL, OUTGOING_CALL, UNKNOWN, COLLISION_AMD;

    companion object {
        /**
         * For example, 3, 401 and 10401 all give SPEEDING, while 0 or any negative value gives
         * UNKNOWN.
         */
        fun from(findValue: Int) = when (findValue) {
            1 -> BRAKING
            2 -> ACCELERATION
            3,
            401,
            10401 -> SPEEDING
            101 -> PHONE_LOCKED
            102 -> PHONE_UNLOCKED
            201 -> COLLISION
            202 -> COLLISION_AMD
            103,
            10103 -> PHONE_MOVEMENT
            104,
            10104 -> PHONE_USAGE
            105 -> INCOMING_CALL
            106 -> OUTGOING_CALL
            else -> UNKNOWN
        }
    }
}
