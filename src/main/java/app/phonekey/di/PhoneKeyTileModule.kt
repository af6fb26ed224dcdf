/*
 * Koin wiring that registers the default implementation as the phone key tile repository.
 */
package app.phonekey.di

import app.phonekey.data.DefaultPhoneKeyTileRepository
import app.phonekey.data.PhoneKeyTileRepository
import org.koin.core.module.Module
import org.koin.dsl.module

internal class PhoneKeyTileModule {
    fun modules(): List<Module> =
        listOf(
            module {
                // single gives one shared instance per Koin container, created on first request.
                single<PhoneKeyTileRepository> {
                    DefaultPhoneKeyTileRepository()
                }
            },
        )
}
