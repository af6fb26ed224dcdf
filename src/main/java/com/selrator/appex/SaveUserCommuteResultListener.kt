/*
 * Adapts a string result callback by passing each result unchanged to the listener's onResult.
 */
package com.selrator.appex

private class SaveUserCommuteResultListener(private val listener: ArityApp.QueryListener<String>) :
    (String) -> Unit {
    override fun invoke(result: String) {
        listener.onResult(result)
    }
}
