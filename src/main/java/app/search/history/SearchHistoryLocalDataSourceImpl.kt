package app.search.history

import app.feature.search.SearchHistoryLocalDataSource
import kotlinx.datetime.Clock

/**
 * Built on the shared database and a clock. The limit defaults to 5.
 */
class SearchHistoryLocalDataSourceImpl(
    private val sharedDB: SharedSearchHistoryDB,
    private val clock: Clock,
    private val limit: Int = 5,
) : SearchHistoryLocalDataSource
