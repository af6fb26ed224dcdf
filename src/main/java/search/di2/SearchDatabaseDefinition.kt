/*
 * Wires the search history local data source over a shared database and the system clock. The
 * database is given a fixed name and runs on the IO-qualified dispatcher. Its driver comes from
 * the database driver factory.
 */
package search.di2

import app.di9.Qualifiers.ioDispatcherQualifier
import kotlinx.coroutines.CoroutineDispatcher
import shoppinglist.database.DatabaseDriverFactory
import kotlinx.datetime.Clock
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.feature.search.SearchHistoryLocalDataSource
import app.search.history.SearchHistoryLocalDataSourceImpl
import app.search.history.SharedSearchHistoryDB

/**
 * Definition for the search history local data source
 */
@Suppress("FunctionNaming")
internal object SearchDatabaseDefinition : Function2<Scope, ParametersHolder, SearchHistoryLocalDataSource> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): SearchHistoryLocalDataSource =
    SearchHistoryLocalDataSourceImpl(
      SharedSearchHistoryDB(
        coroutineContext = scope.get<CoroutineDispatcher>(ioDispatcherQualifier),
        dbName = "search_history_db",
        driverProvider = scope.get<DatabaseDriverFactory>()::createDriver,
      ),
      Clock.System,
    )
}
