/*
 * Wraps any failure unchanged in AccountError.Other, with no special cases.
 */
package app.challenges

import errors.Failure
import loyalty.AccountError

internal object ActivationResultMapper : (Failure) -> AccountError.Other {
    override fun invoke(failure: Failure): AccountError.Other =
        AccountError.Other(failure)
}
