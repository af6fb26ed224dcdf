package app.feature.search

/**
 * The search history kept on the device (the shared search-history database, newest first, five entries), as the
 * search module binds it (written from its implementer `app.search.history.SearchHistoryLocalDataSourceImpl`, which
 * declares no calls yet, and no caller names one).
 */
interface SearchHistoryLocalDataSource
