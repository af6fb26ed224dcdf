/*
 * A closed set of account failures, where Other wraps any underlying Failure.
 */
package loyalty

import errors.Failure

sealed class AccountError {
    data object MissingProfileInfo : AccountError()
    data class Other(val error: Failure) : AccountError()
    data object Unauthorized : AccountError()
}
