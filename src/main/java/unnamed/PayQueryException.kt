package unnamed

/** A pay or wallet query the server refused: its HTTP code and error body. */
class PayQueryException(val code: Int, val body: String?) : RuntimeException("HTTP $code: $body")
