package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/** Refreshes the session's tokens when the server answers 401, and blocks traffic under the kill switch. */
interface SessionInterceptor : Interceptor
