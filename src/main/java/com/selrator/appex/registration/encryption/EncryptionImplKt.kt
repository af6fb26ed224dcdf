@file:JvmName("EncryptionImplKt")

package com.selrator.appex.registration.encryption

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Inject an encryption tool into the Koin DI Container that is capable of encrypting/decrypting strings
 *
 * @param encoder The desired encoder for encoding/decoding the strings during the encryption process
 * @param cipherWrapper The ciphering tool to be used for ciphering (encrypting/decrypting) the bytes being worked with
 */
fun fetchEncryptionModule(
    encoder: Encoder? = null,
    cipherWrapper: CipherWrapper? = null
) = module {
    // get() resolves Encoder and CipherWrapper from the container unless they are passed in. One
    // instance is shared.
    single {
        EncryptionImpl(encoder ?: get(), cipherWrapper ?: get())
    } bind Encryption::class
}
