/*
 * Builds a Koin module that provides one PermissionCheckImpl bound to PermissionCheck. Callers can
 * pass any dependency directly; otherwise it is resolved from Koin when the singleton is first
 * created.
 */
@file:JvmName("PermissionCheckImplKt")

package com.selrator.appex.core.permission

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchPermissionCheckerModule(
    context: Context? = null,
    preferences: SharedPreferences? = null,
    logging: ArityLogging? = null,
): Module {
    return module {
        single {
            PermissionCheckImpl(
                context ?: androidContext(),
                preferences ?: get<SharedPreferences>(),
                logging ?: try {
                    // Logging is optional, so a missing ArityLogging definition yields null
                    // instead of failing the singleton's creation.
                    getOrNull<ArityLogging>()
                } catch (e: Exception) {
                    null
                }
            )
        } bind PermissionCheck::class
    }
}
