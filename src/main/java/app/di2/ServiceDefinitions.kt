/*
 * Creates the SettingsLocalDataSource on Dispatchers.IO with the scope's SystemTimeProvider. The
 * same object is added to the set under the constructor's qualifier and returned to Koin.
 */
package app.di2

import app.auth.SettingsLocalDataSource
import app.di.getSet
import app.util2.SystemTimeProvider
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

//[SettingsLocalDataSource]
internal class ServiceDefinitions(private val setQualifier: Qualifier) : Function2<Scope, ParametersHolder, SettingsLocalDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsLocalDataSource {
        val localDataSource = SettingsLocalDataSource(Dispatchers.IO, scope.get<SystemTimeProvider>())
        // register the data source in the qualified set as well
        scope.getSet<Any>(setQualifier).add(localDataSource)
        // The definition is a single, so this runs once and the set receives exactly one entry for
        // this source.
        return localDataSource
    }
}
