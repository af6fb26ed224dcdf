/*
 * Result wrapper pairing a status code with either the returned data or an optional error message.
 */
package com.selrator.appex.core.data

sealed class ArityResponse<T>(val code: Int, val message: String? = null) {
    class Success<T>(val data: T, code: Int = 200) : ArityResponse<T>(code)
    class ErrorNoBody<T>(code: Int, message: String?): ArityResponse<T>(code, message)
    class ErrorNotOk<T>(code: Int, message: String?): ArityResponse<T>(code, message)
}
