/*
 * Turns a failed payments HTTP response into a DisplayableErrorInfo the app can show.
 * getDisplayInfo reads the error body through readErrorBody, which caches the text. It records the
 * status code and the raw body in a request-info map, then tries to parse the body as
 * PaymentErrorResponse JSON to replace the default title and message. The CorrelationId header and
 * a flag for 4xx and 5xx status codes are carried into the result.
 */
package com.solbetor.mobile.webservices.rx.payments;

import com.solbetor.mobile.common.entities.DisplayableErrorInfo;
import com.solbetor.mobile.webservices.entities.PaymentErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.TuplesKt;

public final class PaymentsException extends HttpException {
    private final Response<?> response;
    /**
     * Cached error body text, null until the first successful read, because an OkHttp response
     * body can be consumed only once.
     */
    private String errorBodyText;

    public PaymentsException(Response<?> response) {
        super(response);
        this.response = response;
    }

    public final Response<?> getResponse() {
        return this.response;
    }

    /**
     * Reads the body on the first call and returns the cached text after that; returns null when
     * there is no error body or reading fails, and a failed read leaves nothing cached.
     */
    private String readErrorBody() {
        if (errorBodyText == null) {
            ResponseBody errorBody = this.response.errorBody();
            if (errorBody != null) {
                try {
                    errorBodyText = errorBody.string();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return errorBodyText;
    }

    public final DisplayableErrorInfo getDisplayInfo() {
        String title = null;
        Headers headers = this.response.headers();
        // Null when the header is absent, so the result then carries no correlation id.
        String correlationId = headers != null ? headers.get("CorrelationId") : null;
        // Status codes 400 through 599
        boolean internalError = RangesKt.until(400, 600).contains(this.response.code());
        // The map always holds the status code, e.g. a 502 response gives statusCode "502"; the
        // raw body is added below only when one was read.
        Map<String, String> requestInfo = MapsKt.mutableMapOf(TuplesKt.to("statusCode", String.valueOf(code())));
        String errorMessage = "Something went wrong, please try again";
        Object body = readErrorBody();
        if (body != null) {
            String bodyString = body.toString();
            if (bodyString != null) {
                requestInfo.put("body", bodyString);
                PaymentErrorResponse errorResponse = null;
                try {
                    // Gson returns null for an empty string, so an empty body keeps the default
                    // title and message.
                    errorResponse = new Gson().fromJson(bodyString, PaymentErrorResponse.class);
                } catch (JsonParseException e) {
                    // Not JSON; the defaults stay.
                }
                if (errorResponse != null) {
                    String responseTitle = errorResponse.getTitle();
                    if (responseTitle != null) {
                        title = responseTitle;
                    }
                    String message = errorResponse.getMessage();
                    // A parsed response with no message falls back to the default text, while a
                    // missing title leaves title null.
                    errorMessage = message != null ? message : "Something went wrong, please try again";
                }
            }
        }
        return new DisplayableErrorInfo(null, errorMessage, correlationId, title, requestInfo, internalError, 1);
    }
}
