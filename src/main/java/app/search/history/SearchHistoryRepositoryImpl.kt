package app.search.history

import app.feature.search.SearchHistoryLocalDataSource
import app.items.SearchHistoryRepository

/**
 * Depends only on the local data source passed in.
 */
class SearchHistoryRepositoryImpl(
    private val searchHistoryLocalDataSource: SearchHistoryLocalDataSource,
) : SearchHistoryRepository
