package exception

import java.io.IOException

/** An I/O error of a network call; operations failing with it may be tried again. */
open class NetworkException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
