/*
 * Sealed authentication result; its only declared case is an invalid-token failure.
 */
package app.shopper.account

sealed class AuthResult {

    sealed class Failure: AuthResult() {
        data object InvalidToken : Failure()
    }
}
