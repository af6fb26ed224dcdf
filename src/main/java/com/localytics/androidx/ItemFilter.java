/*
 * Declares a one-method item test plus a filter that accepts every item.
 */
package com.localytics.androidx;

interface ItemFilter<T> {
    boolean test(T o);

    class AcceptAllFilter<T> implements ItemFilter<T> {

        @Override
        public boolean test(T o) {
            return true;
        }
    }
}
