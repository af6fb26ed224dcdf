package com.selrator.appex.provider

import com.selrator.appex.core.api.registration.RegistrationRepository

/**
 * Registers the device without a user account: the enrollment token is requested with the app's
 * API key as the client id and this device's stored identifier.
 */
abstract class AnonymousAuthProvider(private val apiKey: String) : ArityAuthenticationProvider() {

    private fun repository(): RegistrationRepository =
        registrationRepository ?: throw RegistrationRepository.AcquireException("No registration repository")

    private fun deviceId(): String =
        sessionStore?.fetchUniqueDeviceIdentifier() ?: throw RegistrationRepository.AcquireException("No device identifier")

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun fetchEnrollmentToken(): String = repository().fetchEnrollmentToken(apiKey, deviceId())

    @Throws(RegistrationRepository.AcquireException::class)
    override fun fetchEnrollmentTokenBlocking(): String = repository().fetchEnrollmentTokenBlocking(apiKey, deviceId())
}
