@file:JvmName("CipherWrapperImplKt")

package com.selrator.appex.registration.encryption

import com.selrator.appex.core.ExceptionManager

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Inject a ciphering tool into the Koin DI Container that is capable of decrypting and encrypting data
 *
 * @param params The encryption parameters to be used for the ciphering operations
 * @param exceptionManager The exception manager to be used for the wrapper
 */
fun fetchCipherWrapperModule(
    params: EncryptionParams? = null,
    exceptionManager: ExceptionManager? = null
) = module {
    // There is one shared instance per container. Explicit arguments take precedence over
    // container lookups, and bind lets callers resolve it as CipherWrapper.
    single {
        CipherWrapperImpl(
            params ?: get(EncryptionParams::class),
            exceptionManager ?: get(ExceptionManager::class)
        )
    } bind CipherWrapper::class
}
