package com.selrator.appex.provider

import android.content.Context

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

// Uses the given context, or the Koin Android context when none is passed
internal fun defaultNotificationProviderModule(context: Context? = null) = module {
  // One provider for the whole Koin container, shared by every injection.
  single {
    DefaultNotificationProvider(context ?: androidContext())
  } bind DefaultNotificationProvider::class
}
