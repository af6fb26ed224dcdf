package cashback.remote

import app.http.HttpResponseBody
import failure.Failure
import kotlinx.serialization.json.Json
import outcome.Outcome

/** A platform answer's body decoded as [T]; a body that doesn't decode is a failure. */
internal inline fun <reified T> Outcome<HttpResponseBody, out Failure>.parse(): Outcome<T, Failure> {
    val answer = data ?: return Outcome.Failure(error ?: Failure.Unknown)
    return try {
        Outcome.Success(Json { ignoreUnknownKeys = true }.decodeFromString<T>(answer.body))
    } catch (e: Exception) {
        Outcome.Failure(Failure.ExceptionFailure(e))
    }
}
