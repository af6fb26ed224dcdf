package com.selrator.appex.logging.data.db

import android.content.Context
import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registers one shared Room database named arity_logging. A context passed in takes precedence
 * over Koin's androidContext().
 */
fun fetchLoggingDatabaseModule(context: Context? = null): Module {
    return module {
        single {
            // falls back to the Koin Android context when no context is given
            Room.databaseBuilder(
                context ?: androidContext(),
                ArityLoggingDb::class.java,
            "arity_logging"
        ).build() }
    }
}
