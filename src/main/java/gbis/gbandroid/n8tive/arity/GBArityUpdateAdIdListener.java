/*
 * Adapts an SDK update callback to a React Native promise, resolving it with true on success and
 * rejecting it with the exception on failure.
 */
package gbis.gbandroid.n8tive.arity;

import com.selrator.appex.ArityApp;
import com.facebook.react.bridge.Promise;

class GBArityUpdateAdIdListener implements ArityApp.UpdateListener {
    private Promise promise;

    GBArityUpdateAdIdListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onSuccess() {
        promise.resolve(true);
    }

    @Override
    public void onFailure(Exception e) {
        promise.reject(e);
    }
}
