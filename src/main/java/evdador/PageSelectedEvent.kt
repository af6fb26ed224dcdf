/*
 * Pager event sent when a page becomes selected. Dispatch sends the position in a map under the
 * topPageSelected name to the view whose id was given.
 */
package evdador

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Event sent when a page of the pager becomes selected, carrying its position.
 */
class PageSelectedEvent internal constructor(viewId: Int, private val position: Int) :
    Event<PageSelectedEvent>(viewId) {

    /**
     * Coalescing is turned off so each selection reaches JavaScript rather than being merged with
     * a later one.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    private fun getEventData(): WritableMap {
        val eventData = Arguments.createMap()
        eventData.putInt("position", position)
        return eventData
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, getEventName(), getEventData())
    }

    companion object {
        const val EVENT_NAME = "topPageSelected"
    }
}
