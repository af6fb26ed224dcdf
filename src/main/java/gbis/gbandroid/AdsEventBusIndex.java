/*
 * Gives greenrobot EventBus a prebuilt table of subscriber methods so they can be found by lookup.
 * The static block fills the map once at class load with FloatingAdPresenter's single handler, and
 * getSubscriberInfo answers EventBus's queries by subscriber class.
 */
package gbis.gbandroid;

import com.solbetor.mobile.ads.floating.FloatingAdPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ShowInstantWinEntryEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AdsEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also check superclasses. onShowInstantWinEvent receives
        // ShowInstantWinEntryEvent on the main thread.
        putIndex(new SimpleSubscriberInfo(FloatingAdPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onShowInstantWinEvent", ShowInstantWinEntryEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Keyed by subscriber class, so a second entry for the same class would replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not in the map yields null, which leaves EventBus to find that subscriber's
        // methods some other way.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
