package app.items

/**
 * The search history's store as the search module binds it (written from its implementer
 * `app.search.history.SearchHistoryRepositoryImpl`, over the local source; it declares no calls yet, and no caller
 * names one).
 */
interface SearchHistoryRepository
