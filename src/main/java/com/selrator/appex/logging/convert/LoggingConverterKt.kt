package com.selrator.appex.logging.convert

import com.squareup.moshi.Moshi
import org.koin.dsl.module

/**
 * Module for converting events and models.
 *
 * @param moshi Moshi instance for serialization.
 */
fun arityLoggingConverterModule(
    moshi: Moshi? = null
) = module {
    // A passed-in Moshi takes precedence; otherwise one is resolved from the container.
    single { LoggingConverter(moshi ?: get()) }
}
