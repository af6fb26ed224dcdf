/*
 * Builds a Koin module with one shared SessionConverterImpl, resolvable as SessionConverter.
 */
package com.selrator.appex.registration.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchSessionConverterModule() = module {

    single {
        SessionConverterImpl()
    } bind SessionConverter::class

}
