/*
 * Validation result of a field, where NO_INPUT keeps an empty field apart from a failed check.
 */
package com.caltano.platform.domain.auth.model

public enum class ValidationState {
    NO_INPUT,
    VALID,
    INVALID,
    ;

    public companion object
}
