/*
 * Koin definition that creates the SettingsRepository single as a DefaultSettingsRepository over
 * the scope's SettingsLocalDataSource.
 */
package app.di2

import app.auth.DefaultSettingsRepository
import app.auth.SettingsLocalDataSource
import authdata.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// [SettingsRepository]
object ProviderFactory : Function2<Scope, ParametersHolder, SettingsRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsRepository {
        // Because this source is a single, this is the same instance that ServiceDefinitions added
        // to the clearables set.
        val localDataSource = scope.get<SettingsLocalDataSource>()
        return DefaultSettingsRepository(localDataSource)
    }
}
