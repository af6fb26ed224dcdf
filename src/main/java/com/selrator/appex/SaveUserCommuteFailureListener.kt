/*
 * Adapts an exception callback by passing each failure unchanged to the listener's onFailure.
 */
package com.selrator.appex

private class SaveUserCommuteFailureListener(private val listener: ArityApp.QueryListener<String>) :
    (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
