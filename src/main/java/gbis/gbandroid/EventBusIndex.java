/*
 * Maps AppInitChallengeManager to its two event handlers, one for resuming from the background and
 * one for the home screen animation finishing, in a static class-keyed table. The table is filled
 * once at class load, and getSubscriberInfo returns the entry or null.
 */
package gbis.gbandroid;

import com.solbetor.mobile.common.events.ApplicationResumedFromBackgroundEvent;
import com.solbetor.mobile.common.events.HomeScreenAnimationCompleteEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.SimpleSubscriberDescriptor;
import unnamed.SubscriberDescriptor;
import unnamed.SubscriberIndex;
import unnamed.SubscriberMethodDescriptor;

public class EventBusIndex implements SubscriberIndex {

    private static final Map<Class<?>, SubscriberDescriptor> subscriptionsByClass;

    static {
        subscriptionsByClass = new HashMap<Class<?>, SubscriberDescriptor>();
        // The method name strings must match AppInitChallengeManager exactly, including the
        // spelling "homeScreeAnimationComplete"; renaming either method requires updating its
        // string here.
        putIndex(new SimpleSubscriberDescriptor(AppInitChallengeManager.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onApplicationResumedFromBackground", ApplicationResumedFromBackgroundEvent.class),
            new SubscriberMethodDescriptor("homeScreeAnimationComplete", HomeScreenAnimationCompleteEvent.class),
        }));
    }

    /**
     * Keyed by subscriber class, so registering the same class twice keeps only the last
     * descriptor.
     */
    private static void putIndex(SubscriberDescriptor info) {
        subscriptionsByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberDescriptor getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for every class other than AppInitChallengeManager.
        SubscriberDescriptor info = subscriptionsByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
