/*
 * Treats a failure as max-list-size only when type and code agree.
 */
package app.product

import failure.Failure

internal fun Failure.isMaxListSizeExceeded(): Boolean {
    return this is Failure.MaxListSizeExceeded && code() == "max-list-size-exceeded"
}
