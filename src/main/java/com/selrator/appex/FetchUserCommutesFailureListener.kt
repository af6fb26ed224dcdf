/*
 * Relays an Exception from a user commutes query to the wrapped listener's onFailure method.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

internal class FetchUserCommutesFailureListener(
    private val listener: ArityApp.QueryListener<UserCommutes>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
