/*
 * Builds Retrofit service instances and runs their calls, blocking through execute or suspending
 * through call, each wrapping results in ArityResponse.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.data.ArityResponse
import retrofit2.Call

interface Networking {
    fun <T> create(serviceClass: Class<T>): T

    fun <T> execute(call: Call<T>): ArityResponse<T>

    suspend fun <T> call(call: Call<T>): ArityResponse<T>
}
