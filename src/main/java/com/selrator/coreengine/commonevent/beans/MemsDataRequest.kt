/*
 * Pairs a MemsDataListener with two Long intervals, one counted before and one after an event's
 * end.
 */
package com.selrator.coreengine.commonevent.beans

import com.selrator.coreengine.obfuscated.MemsDataListener

data class MemsDataRequest(
    val intervalBeforeEventEnd: Long,
    val intervalAfterEventEnd: Long,
    val iMemsDataListener: MemsDataListener
)
