/*
 * Holds a fixed, class-keyed table of subscriber descriptors for LoginPresenter, SignInPresenter
 * and SmartLockManager, built once in the static initializer and looked up through
 * getSubscriberInfo. AuthMayHaveChangedEvent is listed for both presenters, each under its own
 * class key.
 */
package gbis.gbandroid;

import com.solbetor.mobile.authentication.SmartLockManager;
import com.solbetor.mobile.authentication.login.LoginPresenter;
import com.solbetor.mobile.authentication.signin.SignInPresenter;
import com.solbetor.mobile.common.events.AuthMayHaveChangedEvent;
import com.solbetor.mobile.common.events.SmartLockEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.SimpleSubscriberDescriptor;
import unnamed.SubscriberDescriptor;
import unnamed.SubscriberIndex;
import unnamed.SubscriberMethodDescriptor;

public class AuthenticationEventBusIndex implements SubscriberIndex {

    /**
     * Written only by putIndex, which only the static initializer calls, so the map's contents are
     * fixed once the class is loaded.
     */
    private static final Map<Class<?>, SubscriberDescriptor> subscriptionsByClass;

    static {
        subscriptionsByClass = new HashMap<Class<?>, SubscriberDescriptor>();
        // Each descriptor names its handler as the string "onEvent", so that string must match the
        // method name in the subscriber class.
        putIndex(new SimpleSubscriberDescriptor(LoginPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onEvent", AuthMayHaveChangedEvent.class),
        }));
        putIndex(new SimpleSubscriberDescriptor(SignInPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onEvent", AuthMayHaveChangedEvent.class),
        }));
        putIndex(new SimpleSubscriberDescriptor(SmartLockManager.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onEvent", SmartLockEvent.class),
        }));
    }

    /**
     * Keys by the descriptor's own subscriber class; a second descriptor for the same class would
     * replace the first.
     */
    private static void putIndex(SubscriberDescriptor info) {
        subscriptionsByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberDescriptor getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact Class equality, so a subclass of a listed class gets null, as does
        // any unlisted class.
        SubscriberDescriptor info = subscriptionsByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
