package exception

/** The server answered with the HTTP status [code]. */
class HttpException(val code: Int, message: String? = null) : Exception(message ?: "HTTP $code")
