/*
 * Domain form of a ticket, with a boolean read flag that starts as true when not given.
 */
package com.syvinor.shake.internal.domain.models

data class Ticket(
    var id: String? = null,
    var screenshot: String? = null,
    var timeFrame: String? = null,
    var timestamp: String? = null,
    var title: String? = null,
    var type: String? = null,
    var read: Boolean = true,
)
