/*
 * Relays the UserCommutes returned by a query, unchanged, to onResult on the wrapped listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

internal class FetchUserCommutesResultListener(
    private val listener: ArityApp.QueryListener<UserCommutes>
) : (UserCommutes) -> Unit {
    override fun invoke(userCommutes: UserCommutes) {
        listener.onResult(userCommutes)
    }
}
