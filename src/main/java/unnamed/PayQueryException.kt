package unnamed

import com.google.gson.JsonParser
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.entities.PaymentsErrorCode

/** A pay or wallet query the server refused: its HTTP code and error body. */
class PayQueryException(val code: Int, val body: String?) : RuntimeException("HTTP $code: $body") {

    /** The error the body describes ({"errorCode", "title", "message"}); null when the body is not one. */
    fun getErrorInfo(): DisplayableErrorInfo? = runCatching {
        val error = JsonParser.parseString(body).asJsonObject
        DisplayableErrorInfo(
            title = error.get("title")?.asString,
            message = error.get("message")?.asString,
            errorCode = PaymentsErrorCode.from(error.get("errorCode")?.asString)
        )
    }.getOrNull()
}
