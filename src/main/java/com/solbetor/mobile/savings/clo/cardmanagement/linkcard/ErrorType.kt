/*
 * Kinds of card-linking error: a conflict or a general failure.
 */
package com.solbetor.mobile.savings.clo.cardmanagement.linkcard

enum class ErrorType {
    CONFLICT,
    GENERAL,
}
