/*
 * React Native pager event carrying a page position and a scroll offset. The offset is cleaned
 * once when the event is built, and dispatch sends both values in a map under the topPageScroll
 * name.
 */
package evdador

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Event sent while the pager scrolls, carrying the current page position and the offset within it.
 */
class PageScrollEvent internal constructor(
    viewId: Int,
    private val position: Int,
    offset: Float
) : Event<PageScrollEvent>(viewId) {

    /**
     * Set once in init from the constructor parameter it shadows, so getEventData only ever reads
     * the cleaned value.
     */
    private val offset: Float

    init {
        // Non-finite offsets are reported as 0
        this.offset = if (offset.isInfinite()|| offset.isNaN()) 0f else offset
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    private fun getEventData(): WritableMap {
        val eventData = Arguments.createMap()
        eventData.putInt("position", position)
        eventData.putDouble("offset", offset.toDouble())
        return eventData
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        // The map is built fresh on each dispatch, and the offset is widened to Double for
        // putDouble.
        rctEventEmitter.receiveEvent(viewTag, getEventName()!!, getEventData())
    }

    companion object {
        const val EVENT_NAME = "topPageScroll"
    }
}
