package gbis.gbandroid

import com.solbetor.mobile.ads.floating.FloatingAdPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subscriber indexes installed in the default bus at start, and that they name their subscribers' handlers. */
@RunWith(RobolectricTestRunner::class)
class EventBusIndexesTest {
    @Test
    fun theDefaultBusHoldsTheIndexesAndEachNamesEveryHandlerOfItsSubscriber() {
        assertEquals("EventBus[indexCount=2, eventInheritance=true]", EventBus.getDefault().toString())
        for ((index, subscriber) in listOf(AdsEventBusIndex() to FloatingAdPresenter::class.java,
                GarageEventBusIndex() to StationPickerPresenter::class.java)) {
            // Resolving the entries finds each handler by name and event type (a missing one throws); none is left out.
            val entries = index.getSubscriberInfo(subscriber)!!.subscriberMethods
            assertEquals(subscriber.declaredMethods.count { it.isAnnotationPresent(Subscribe::class.java) }, entries.size)
        }
    }
}
