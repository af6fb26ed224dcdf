package com.selrator.appex.core.observable;

/**
 * A base container to hold observable
 * @param <ListenerType>
 */
public interface BaseObservable<ListenerType> {
    /**
     * Register the observable
     * @param listener the object to register
     */
    void registerListener(ListenerType listener);

    /**
     * Unregister the observable
     * @param listener the object to unregister
     */
    void unregisterListener(ListenerType listener);
}
