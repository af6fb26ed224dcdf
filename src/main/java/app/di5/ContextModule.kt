package app.di5

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registers [context] as a singleton in Koin so other definitions can receive it.
 */
class ContextModule(private val context: Context) {

    fun createModules(): List<Module> = listOf(
        module {
            // Every get<Context>() resolves to this one instance passed in.
            single { context }
        },
    )
}
