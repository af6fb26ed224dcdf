package outcome

/**
 * Sealed interface representing the outcome of an operation, which can either be a success or a failure.
 *
 * @param TResult The type of the data in case of a successful outcome.
 * @param TError The type of the error in case of a failure.
 */
public sealed interface Outcome<out TResult, out TError> {

    /**
     * Retrieves the data from a successful outcome.
     *
     * @return The data of type [TResult] if the outcome is successful, null otherwise.
     */
    public val data: TResult?
        get() = (this as? Success)?.dataValue

    /**
     * Retrieves the error from a failed outcome.
     *
     * @return The error of type [TError] if the outcome is a failure, null otherwise.
     */
    public val error: TError?
        get() = (this as? Failure)?.errorValue

    /**
     * Maps the error of a failed outcome to a different type.
     *
     * @param mapError The function to apply to the error value.
     * @return A new outcome with the transformed error type.
     */
    public fun <TMapped> mapError(mapError: (TError) -> TMapped): Outcome<TResult, TMapped> = when (this) {
        is Failure -> Failure(
            mapError(
                this.errorValue,
            ),
        )

        is Success -> this
    }

    /**
     * Maps the data of a successful outcome to a different type.
     *
     * @param map The function to apply to the data value.
     * @return A new outcome with the transformed data type.
     */
    public fun <TMapped> map(map: (TResult) -> TMapped): Outcome<TMapped, TError> = when (this) {
        is Success -> Success(
            map(
                this.dataValue,
            ),
        )

        is Failure -> this
    }

    /**
     * Executes a given action if the outcome is a failure.
     *
     * @param action The action to be executed on the error value if the outcome is a failure.
     * @return The original outcome (unchanged).
     */
    public suspend fun doOnError(action: suspend (TError) -> Unit): Outcome<TResult, TError> {
        // The same instance is returned after action completes; an exception thrown by action
        // propagates instead of becoming a Failure.
        return when (this) {
            is Failure -> this.also { action(it.errorValue) }
            is Success -> this
            // doOnError: invokes the given suspend callback [action] when the outcome is [Failure].
            // If the outcome is [Success], this operation has no effect and returns the original value.
        }
    }

    /**
     * Executes a given action if the outcome is a success.
     *
     * @param action The action to be executed on the success value if the outcome is a success.
     * @return The original outcome (unchanged).
     */
    public suspend fun doOnSuccess(action: suspend (TResult) -> Unit): Outcome<TResult, TError> {
        // As with doOnError, action runs before returning, and its exceptions are not caught.
        return when (this) {
            is Failure -> this
            is Success -> this.also { action(it.dataValue) }
            // doOnSuccess: invokes the given suspend callback [action] when the outcome is [Success].
            // If the outcome is [Failure], this operation has no effect and returns the original value.
        }
    }

    /**
     * Combines the behavior of `map` (for success) and `mapError` (for failure), returning a new outcome.
     *
     * @param onSuccess The function to apply to the success value if the outcome is a success.
     * @param onFailure The function to apply to the error value if the outcome is a failure.
     * @return A new outcome with transformed success and error types.
     */
    public suspend fun <RMapped, EMapped> fold(
        onSuccess: suspend (TResult) -> Outcome<RMapped, EMapped>,
        onFailure: suspend (TError) -> Outcome<RMapped, EMapped>,
    ): Outcome<RMapped, EMapped> = when (this) {
        is Success -> onSuccess(this.dataValue)
        is Failure -> onFailure(this.errorValue)
    }


    /** Callers also name a failed outcome Error. */
    public typealias Error<TError> = Failure<TError>

    /**
     * Represents a failed outcome with the associated error.
     */
    public class Failure<out TError>(
        private val value: TError,
    ) : Outcome<Nothing, TError> {

        /**
         * Retrieves the error value associated with the failed outcome.
         *
         * @return The error value of type [TError].
         */
        public val errorValue: TError
            get() = value

        /**
         * Only another Failure can match; the type argument is erased, so Failure<*> is the only
         * possible check.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure<*>) return false

            // Values compare with ==, so two null errors are equal.
            if (value != other.value) return false

            return true
        }

        /**
         * Matches equals: a null value hashes to 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            // Labelled Error, not Failure, in logs and test output.
            return "Error(error=$value)"
        }
    }


    /**
     *  Represents Data in a successful state.
     *
     */
    public class Success<out TResult>(
        private val value: TResult,
    ) : Outcome<TResult, Nothing> {


        /**
         * Retrieves the success value stored in the [Success] instance.
         *
         * @return The data of type [TResult] encapsulated by this instance.
         */
        public val dataValue: TResult
            get() = value

        /**
         * A Success never equals a Failure, even when both hold the same value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false

            // Two Success instances holding equal data are equal, including when both hold null.
            if (value != other.value) return false

            return true
        }

        /**
         * A Success and a Failure with the same value share a hash but stay unequal.
         */
        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "Success(data=$value)"
        }
    }
}
