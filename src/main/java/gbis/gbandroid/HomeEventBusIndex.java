/*
 * Supplies EventBus with a prebuilt table of HomeEventsSubscriber's handler methods. The table is
 * filled once in the static block and looked up by subscriber class in getSubscriberInfo.
 */
package gbis.gbandroid;

import com.solbetor.mobile.home.ui.HomeEventsSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.HomeBackgroundEvent;
import unnamed.HomeUiEvent;
import unnamed.SimpleSubscriberInfo;
import unnamed.SubscriberInfo;
import unnamed.SubscriberInfoIndex;
import unnamed.SubscriberMethodInfo;

public class HomeEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Both handlers are named onEvent and are told apart by event type: HomeBackgroundEvent
        // runs on a background thread and HomeUiEvent on the main thread. The true flag makes
        // EventBus also scan superclasses.
        putIndex(new SimpleSubscriberInfo(HomeEventsSubscriber.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", HomeBackgroundEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onEvent", HomeUiEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Yields null for any class other than HomeEventsSubscriber.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
