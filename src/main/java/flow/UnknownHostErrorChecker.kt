/*
 * Widens the retry check to also accept UnknownHostException, keeping the parent's
 * NetworkException rule.
 */
package flow

import java.net.UnknownHostException

class UnknownHostErrorChecker : NetworkErrorChecker() {

    override fun shouldRetry(error: Throwable): Boolean {
        return super.shouldRetry(error) || error is UnknownHostException
    }
}
