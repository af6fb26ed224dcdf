package unnamed;

import org.greenrobot.eventbus.EventBus;

/** The older main screen's events go out on the app's event bus. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
