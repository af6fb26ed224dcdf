@file:JvmName("ConfigurationReceiverImplKt")

package com.selrator.appex.core.receiver

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"

/**
 * Creates Koin's Module providing a [ConfigurationReceiverImpl], also bound as [ConfigurationReceiver].
 *
 * @param context given to [ConfigurationReceiverImpl]; when null, Koin's Android context is used.
 * @return Module which can be loaded with other required Koin's Module into Koin.
 */
fun fetchConfigurationReceiverModule(context: Context? = null) = module {
    // One shared instance per container; an explicit context wins, otherwise Koin's Android
    // context must have been declared or resolution fails.
    single {
        ConfigurationReceiverImpl(
            context ?: androidContext()
        )
    } bind ConfigurationReceiver::class
}
