/*
 * Generic single-method callback that receives one result of type T.
 */
package com.localytics.androidx;

interface ResultCallback<T> {
    void onResult(T result);
}
