@file:JvmName("EncoderImplKt")

package com.selrator.appex.registration.encryption

import android.util.Base64

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Inject an encoding tool into the Koin DI Container that is capable of encoding/decoding strings and bytes
 *
 * @param charset The characterSet desired for encoding/decoding the strings
 * @param encoding The encoding format to use for encoding/decoding the bytes
 */
fun fetchEncoderModule(
    charset: Charset = StandardCharsets.UTF_8,
    encoding: Int = Base64.NO_WRAP
) = module {
    // The defaults are UTF-8 and NO_WRAP, which keeps Base64 output on a single line. One instance
    // is shared and resolvable as Encoder.
    single {
        EncoderImpl(charset, encoding)
    } bind Encoder::class
}
