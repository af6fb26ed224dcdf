/*
 * Pager event reporting a scroll-state change. The state string is passed through as given,
 * wrapped in a map under pageScrollState and sent under the topPageScrollStateChanged name.
 */
package evdador

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class PageScrollStateChangedEvent(viewId: Int, private val pageScrollState:String) : Event<PageScrollStateChangedEvent>(viewId) {


    override fun getEventName(): String {
        return EVENT_NAME
    }

    private fun getEventData(): WritableMap {
       val eventData = Arguments.createMap()
        eventData.putString("pageScrollState", this.pageScrollState)
        return eventData
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        // viewTag comes from the viewId passed to the Event constructor.
        rctEventEmitter.receiveEvent(viewTag, getEventName(), getEventData());
    }

    companion object {
        const val EVENT_NAME = "topPageScrollStateChanged"
    }
}
