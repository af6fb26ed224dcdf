/*
 * Declares a no-argument supplier plus an implementation that always returns true.
 */
package com.localytics.androidx;

interface ValueSupplier<T> {
    T get();

    class TrueSupplier implements ValueSupplier<Boolean> {
        @Override
        public Boolean get() {
            return true;
        }
    }
}
