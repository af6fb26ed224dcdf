/*
 * Registers two Koin singletons that turn Retrofit calls into ArityResponse results, one built on
 * the unauthorized factory and one on the authorized factory. Each NetworkingImpl either suspends
 * or blocks on a Call, reports caught exceptions to the ExceptionManager, and then maps the
 * Response through parseResponse. A call that throws leaves the response null, which becomes
 * ErrorNotOk with code 0 rather than an exception.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.ArityResponse
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import java.net.HttpURLConnection

const val INTERCEPTOR_HTTP_LOGGING = "HttpLoggingInterceptor"
const val INTERCEPTOR_USER_AGENT = "UserAgentInterceptor"
fun fetchNetworkingModule(
    authorizedApiFactory: Retrofit? = null,
    unauthorizedApiFactory: Retrofit? = null,
    exceptionManager: ExceptionManager? = null,
): Module = module {

    // Arguments passed in take priority. Otherwise the ExceptionManager and the qualified Retrofit
    // factory come from the Koin graph.
    single(named("NetworkNoAuth")) {
        NetworkingImpl(exceptionManager = exceptionManager ?: get(),
                       apiFactory = unauthorizedApiFactory ?: get(named("FactoryNoAuth")))
    } bind Networking::class

    single(named("NetworkingWithAuth")) {
        NetworkingImpl(exceptionManager = exceptionManager ?: get(),
                       apiFactory = authorizedApiFactory ?: get(named("FactoryWithAuth")))
    } bind Networking::class
}

private class NetworkingImpl(private val apiFactory: Retrofit,
                             private val exceptionManager: ExceptionManager) : Networking {

    override fun <T> create(clazz: Class<T>): T {
        return apiFactory.create(clazz)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun <T> call(call: Call<T>): ArityResponse<T> {

        // This stays null when the call throws, so parseResponse below reports a failed connection
        // instead of the exception propagating.
        var retrofit: Response<T>? = null
        try {
            retrofit = call.awaitResponse()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }

        // A second guard covers failures while reading the response. It keeps the HTTP code when a
        // response exists, else it uses 0.
        return try {
            parseResponse(retrofit)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            if (retrofit != null)
                ArityResponse.ErrorNotOk(retrofit.code(), exception.message.toString())
            else ArityResponse.ErrorNotOk(0, exception.message.toString())
        }
    }

    /**
     * This is the blocking counterpart of call, with the same error mapping, so it must not run on
     * Android's main thread.
     */
    override fun <T> execute(call: Call<T>): ArityResponse<T> {
        var retrofit: Response<T>? = null
        try {
            retrofit = call.execute()

        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }

        return try {
            parseResponse(retrofit)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            if (retrofit != null)
                ArityResponse.ErrorNotOk(retrofit.code(), exception.message.toString())
            else ArityResponse.ErrorNotOk(0, exception.message.toString())
        }
    }

    private fun <T> parseResponse(response: Response<T>?): ArityResponse<T> {

        // This is reached when the request threw before any response arrived, for example on a
        // network error.
        if (response == null) {
            return ArityResponse.ErrorNotOk(
                0,
                "Connection to web server failed or response object is null"
            )
        }

        // Non-2xx replies, such as 404, keep their code and HTTP reason phrase.
        if (!response.isSuccessful) {
            return ArityResponse.ErrorNotOk(response.code(), response.message())
        }

        val statusCode = response.code()
        // Only codes 200 through 299 count here. A 204 with no body falls through to the
        // empty-body check.
        if (HttpURLConnection.HTTP_OK <= statusCode && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            val rawResponse = response.raw().toString()
            val responseBody = response.body()
            return if (responseBody != null) {
                ArityResponse.Success<T>(responseBody, response.code())
            } else if (emptyBodyAllowed(rawResponse)) {
                // This gives a success with a null body, for replies where an empty body is
                // accepted.
                ArityResponse.Success<T>(null as T, response.code())
            } else {

                val errMessage = response.message()
                ArityResponse.ErrorNoBody(
                    response.code(),
                    errMessage
                )
            }
        }
        val errMessage = response.message()
        return ArityResponse.ErrorNotOk(response.code(), errMessage)
    }

    /**
     * This matches on the text form of the OkHttp response, which includes the request URL. Any
     * URL containing unenrollment therefore accepts an empty body.
     */
    private fun emptyBodyAllowed(rawResponse: String): Boolean {
        // The "unenrollment" response is empty on success
        return rawResponse.contains("unenrollment")
    }
}
