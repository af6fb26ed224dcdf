/*
 * Builds a Koin module that registers one shared EncryptionParamsImpl as EncryptionParams, using
 * the given ExceptionManager or, when that is null, resolving one from Koin.
 */
@file:JvmName("EncryptionParamsImplKt")

package com.selrator.appex.registration.encryption

import android.annotation.SuppressLint

import com.selrator.appex.core.ExceptionManager

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

@SuppressLint("NewApi")
fun fetchEncryptionParamsModule(
    exceptionManager: ExceptionManager? = null
): Module = module {
    single {
        EncryptionParamsImpl(exceptionManager ?: get())
    } bind EncryptionParams::class
}
