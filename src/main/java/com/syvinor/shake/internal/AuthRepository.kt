/*
 * Suspending operations that authenticate with client credentials and register an app, each
 * answering with a Boolean.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister

interface AuthRepository {
    suspend fun authenticate(clientId: String, clientSecret: String): Boolean
    suspend fun registerApp(register: AppRegister): Boolean
}
