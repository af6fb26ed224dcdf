/*
 * Listeners join through addListener and are held with weak keys, so a listener that is garbage
 * collected drops out without a remove call. Callers invoke interface methods on the object from
 * getListenerProxy; its handler copies the current listeners under the dispatcher's lock and calls
 * the same method with the same arguments on each one. A listener's exception is logged and does
 * not stop delivery to the rest, and every proxy call returns null.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An object responsible for dispatching events to multiple listeners.
 *
 */

class ListenerDispatcher<T> {

    private final Set<T> listeners;
    @NonNull private final T listenerProxy;
    private WeakReference<T> listenerRef;
    private T activeListener;
    private Logger logger;

    ListenerDispatcher(@NonNull Class<T> listenerInterface, Logger logger) {
        // A set backed by WeakHashMap uses identity given by the listener's equals, and holds
        // listeners only weakly.
        this.listeners = Collections.newSetFromMap(new WeakHashMap<T, Boolean>());
        this.listenerRef = new WeakReference<T>(null);
        this.activeListener = null;

        @SuppressWarnings("unchecked")
        final T proxy = (T) Proxy.newProxyInstance(listenerInterface.getClassLoader(), new Class[]{listenerInterface}, new ListenerInvocationHandler());
        this.listenerProxy = proxy;
        this.logger = logger;
    }

    /**
     * Shares the dispatcher's monitor with the copy in invoke, so adding never races the snapshot.
     */
    synchronized void addListener(@NonNull T listener) {
        this.listeners.add(listener);
    }

    T getListener() {
        return this.activeListener == null ? this.listenerRef.get() : this.activeListener;
    }

    @NonNull
    T getListenerProxy() {
        return this.listenerProxy;
    }

    private class ListenerInvocationHandler implements InvocationHandler {

        /**
         * Null is returned for every call, so an interface method with a primitive return type
         * would make the proxy call throw NullPointerException.
         */
        @Override
        public Object invoke(Object proxy, @NonNull Method method, Object[] args) throws Throwable {

            final List<T> listenerCopy;

            synchronized (ListenerDispatcher.this) {
                // A copy is made so the listeners can be invoked outside the lock
                listenerCopy = new LinkedList<T>(ListenerDispatcher.this.listeners);
            }
            for (T listener : listenerCopy) {
                try {
                    // A listener's exception arrives wrapped in InvocationTargetException, is
                    // logged with the method name, and the loop goes on to the next listener.
                    method.invoke(listener, args);
                } catch (Exception e) {
                    ListenerDispatcher.this.logger.logException(Logger.LogLevel.ERROR, String.format("%s method on listener threw exception", method.getName()), e);
                }
            }

            return null;
        }
    }
}
