/*
 * Treats only NetworkException as retryable; subclasses can widen the check through super.
 */
package flow

import exception.NetworkException

abstract class NetworkErrorChecker : RetryPredicate {

    override fun shouldRetry(error: Throwable) = error is NetworkException
}
