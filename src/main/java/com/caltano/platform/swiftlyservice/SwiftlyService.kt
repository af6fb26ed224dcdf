package com.caltano.platform.swiftlyservice

import failure.Failure
import app.http.HttpResponseBody
import kotlin.random.Random
import kotlinx.serialization.json.Json
import app.util2.Logging
import outcome.Outcome
import outcome.failure

/**
 * Parses an [Outcome] containing an [HttpResponseBody] using kotlinx.serialization
 * and returns an [Outcome] of type [T].
 */
inline fun <reified T> Outcome<HttpResponseBody, Failure>.parseAsDto(
    ignoreUnknownKeys: Boolean = true,
    coerceInputValues: Boolean = true
): Outcome<T, Failure> {
        return try{
    this.map {

        // Random id that pairs the start and end timing log lines
        val start = Random.nextInt()
        Logging.logger.v(tag = "Timing") {
            "HTTP parsing started $start"
        }

        // A new Json instance is built on every call so the two flags apply only to this parse.
        val json = Json {
            this.ignoreUnknownKeys = ignoreUnknownKeys
            this.coerceInputValues = coerceInputValues
        }

        // A missing body is decoded as an empty string instead of being skipped.
        val text = it.body ?: ""
        val res = json.decodeFromString<T>(text)
        Logging.logger.v(tag = "Timing") {
            "HTTP parsing done $start"
        }
        res
    }
    } catch (e: Exception){
        return Failure.ThrownException(e).failure()
    }
}
