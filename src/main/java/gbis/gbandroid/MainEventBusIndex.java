/*
 * Holds subscriber descriptors for MainAuthenticationManager and MainPresenter in a static
 * class-keyed table built at class load, returned by getSubscriberInfo or null when absent.
 * AuthMayHaveChangedEvent also appears in the authentication index under other classes, and the
 * keys differ, so the entries do not collide.
 */
package gbis.gbandroid;

import com.solbetor.mobile.common.events.AuthMayHaveChangedEvent;
import com.solbetor.mobile.common.events.BottomBarNotificationsEvent;
import com.solbetor.mobile.common.events.ForcedBottomBarNotificationsEvent;
import com.solbetor.mobile.common.events.InstantWinUpdateEvent;
import com.solbetor.mobile.common.events.ShowMainScreenEvent;
import com.solbetor.mobile.common.events.SwitchMainTabEvent;
import com.solbetor.mobile.main.managers.MainAuthenticationManager;
import com.solbetor.mobile.main.ui.MainPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleSubscriberDescriptor;
import unnamed.SubscriberDescriptor;
import unnamed.SubscriberIndex;
import unnamed.SubscriberMethodDescriptor;

public class MainEventBusIndex implements SubscriberIndex {

    /**
     * Populated once by the static initializer; nothing else in this class writes to it.
     */
    private static final Map<Class<?>, SubscriberDescriptor> subscriptionsByClass;

    static {
        subscriptionsByClass = new HashMap<Class<?>, SubscriberDescriptor>();
        // The handler string "onAuthMayHaveChangedEvent" must match the manager's method name, and
        // the entry carries the extra 0 and true arguments.
        putIndex(new SimpleSubscriberDescriptor(MainAuthenticationManager.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onAuthMayHaveChangedEvent", AuthMayHaveChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));
        // Two entries share the name "onEvent" and are told apart only by event type (tab switch
        // versus show main screen). The other three use distinct names and the extra 0 and true
        // arguments.
        putIndex(new SimpleSubscriberDescriptor(MainPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onEvent", SwitchMainTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", ShowMainScreenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onBottomBarNotificationsEvent", BottomBarNotificationsEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodDescriptor("onForcedBottomBarNotificationsEvent", ForcedBottomBarNotificationsEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodDescriptor("onInstantWinUpdateEvent", InstantWinUpdateEvent.class, ThreadMode.MAIN, 0, true),
        }));
    }

    /**
     * HashMap.put replaces any existing descriptor for the same subscriber class.
     */
    private static void putIndex(SubscriberDescriptor info) {
        subscriptionsByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberDescriptor getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup; unlisted classes and subclasses of listed ones get null.
        SubscriberDescriptor info = subscriptionsByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
