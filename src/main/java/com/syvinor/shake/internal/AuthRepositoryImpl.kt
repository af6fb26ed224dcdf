/*
 * Fetches an access token through a client-credentials grant and registers the app with the API.
 * The outcomes are written to ApiClientFactory's shared state, and registration also writes them
 * to the two persistent stores. Both methods return true only on a successful response. Every
 * other outcome, including thrown exceptions, is logged and turned into false, so callers never
 * see an exception.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import com.syvinor.shake.internal.utils.Logger
import retrofit2.HttpException

internal class AuthRepositoryImpl(
    private val authApi: AuthApi,
    private val shakeApi: ApiService,
    private val registeredStorage: RegistrationStore<Boolean>,
    private val archivedStorage: RegistrationStore<Boolean>,
) : AuthRepository {

    override suspend fun authenticate(clientId: String, clientSecret: String): Boolean {
        try {
            Logger.logDebug("Authenticating...")

            val response = authApi.getToken(
                grantType = "client_credentials",
                clientId = clientId,
                clientSecret = clientSecret,
            )

            if (response.isSuccessful) {
                val auth = response.body()

                val accessToken = auth?.accessToken
                // If the body or its field is missing, the expiry falls back to 60. A missing body
                // still counts as success and stores a null token.
                val expiresIn = auth?.expiresIn ?: 60
                // The current time is stored with expiresIn, which marks when the token was
                // obtained.
                val now = System.currentTimeMillis()

                ApiClientFactory.setAccessToken(accessToken)
                ApiClientFactory.setTokenTimestamp(now)
                ApiClientFactory.setExpiresIn(expiresIn)

                Logger.logDebug("Authenticated successfully")

                return true
            } else {
                // A 401 means the credentials were rejected, so it gets its own message. Other
                // failure codes leave the stored token unchanged.
                if (response.code() == 401) {
                    Logger.logError(
                        "Wrong client id or client secret. To find the correct values visit " +
                            "http://dashboard.example. ${HttpException(response).message}",
                    )

                    return false
                }

                Logger.logError("Failed to fetch access token. ${HttpException(response).message}")

                return false
            }
        } catch (e: Exception) {
            Logger.logError("Failed to fetch access token. ${e.message}")
            return false
        }
    }

    override suspend fun registerApp(register: AppRegister): Boolean {
        try {
            Logger.logDebug("Registering app...")

            val response = shakeApi.registerApp(register)
            if (response.isSuccessful) {
                Logger.logInfo("App registered successfully.")
                // The in-memory flags and the stores are set to the same values, so both record
                // the app as registered and not archived.
                ApiClientFactory.setArchived(false)
                ApiClientFactory.setRegistered(true)

                archivedStorage.set(false)
                registeredStorage.set(true)
                return true
            } else {
                // A 404 is read as an archived app, which is still recorded as registered but
                // archived, yet the call returns false. Any other failure changes no state.
                if (response.code() == 404) {
                    Logger.logWarning("App is archived. ${HttpException(response).message}")
                    ApiClientFactory.setArchived(true)
                    ApiClientFactory.setRegistered(true)

                    archivedStorage.set(true)
                    registeredStorage.set(true)
                    return false
                } else {
                    Logger.logError("Failed to register app. ${HttpException(response).message}")
                    return false
                }
            }
        } catch (e: Exception) {
            Logger.logError("Failed to register app. ${e.message}")
            return false
        }
    }
}
