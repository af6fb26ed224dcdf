package failure

/**
 * Why an operation of the platform failed: the error side of [outcome.Outcome] in the data and
 * domain layers.
 */
sealed class Failure {

    /** Short label of the failure for logs and analytics. */
    fun message(): String = this::class.simpleName ?: "Failure"

    object Unauthorized : Failure()
    object NotFound : Failure()
    object NetworkError : Failure()
    object NoConnection : Failure()
    object NoNetwork : Failure()
    object ServerError : Failure()
    object InvalidToken : Failure()
    object NoInternet : Failure()

    /** The server answered with an error [code] of its own. */
    data class Coded(val code: Long) : Failure()

    object Unknown : Failure() {
        operator fun invoke() = this
    }

    object Generic : Failure() {
        operator fun invoke() = this
    }

    object InvalidPhoneNumber : Failure() {
        operator fun invoke() = this
    }

    /** The service refused an addition to a list that holds the most items allowed. */
    object MaxListSizeExceeded : Failure() {
        fun code() = "max-list-size-exceeded"
    }

    /** The server answered with an HTTP error [code]. */
    data class HttpError(val code: Int) : Failure()

    /** A failure caused by a thrown error, kept as [throwable]. */
    sealed class ThrowableFailure(val throwable: Throwable?) : Failure() {
        override fun equals(other: Any?) = other is ThrowableFailure && other::class == this::class && other.throwable == throwable
        override fun hashCode() = throwable.hashCode()
        override fun toString() = "${this::class.simpleName}($throwable)"
    }

    class Thrown(cause: Throwable?) : ThrowableFailure(cause)
    class Unexpected(throwable: Throwable?) : ThrowableFailure(throwable)
    class UnexpectedError(throwable: Throwable?) : ThrowableFailure(throwable)
    class CaughtException(throwable: Throwable?) : ThrowableFailure(throwable)
    class ThrownException(throwable: Throwable?) : ThrowableFailure(throwable)
    class ExceptionError(throwable: Throwable?) : ThrowableFailure(throwable)
    class ExceptionFailure(exception: Throwable?) : ThrowableFailure(exception)
}
