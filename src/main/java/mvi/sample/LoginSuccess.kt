/*
 * Wraps credentials of any type in a data class whose equality includes them.
 */
package mvi.sample

data class LoginSuccess(
    private val credentials: Any
)
