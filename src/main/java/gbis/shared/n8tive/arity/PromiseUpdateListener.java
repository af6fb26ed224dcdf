/*
 * Adapts an update listener to a React Native promise: a failure rejects the promise with the
 * exception, and a success resolves it with true, so the JS caller awaits a boolean.
 */
package gbis.shared.n8tive.arity;

import com.selrator.appex.ArityApp;
import com.facebook.react.bridge.Promise;

import org.jetbrains.annotations.NotNull;

class PromiseUpdateListener implements ArityApp.UpdateListener {
    private Promise promise;

    PromiseUpdateListener(Promise promise) {
        this.promise = promise;
    }

    /**
     * Use callback method to handle task result
     */
    @Override
    public void onFailure(@NotNull Exception e) {
        //callback for error
        promise.reject(e);
    }

    @Override
    public void onSuccess() {
        promise.resolve(true);
    }

}
