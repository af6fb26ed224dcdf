/*
 * Routes lifecycle events to a `BroadcastPresenter`, reacting only to `ON_CREATE` by calling its
 * `onCreate`. Catch-all `onAny` dispatches and all other events are ignored.
 */
package gbis.gbandroid.ui.broadcast;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BroadcastPresenter_LifecycleAdapter implements GeneratedAdapter {
    final BroadcastPresenter mReceiver;

    BroadcastPresenter_LifecycleAdapter(BroadcastPresenter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is present, `approveCall` with type 1 can veto the call, which keeps
            // `onCreate` from running twice for the same receiver.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
    }
}
