/*
 * Runs the search history screen. It turns screen intents into interactor calls and state changes,
 * and turns that state into a UI state with one row per saved query. Attaching sets started, and
 * becoming active launches the first history load. Each load that succeeds replaces the history
 * and marks the data Loaded. A load that fails clears started. The screen counts as loaded only
 * while started, Loaded and a non-empty history all hold at the same time.
 */
package app.searchhistory

import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import app.feature.search.SearchHistoryEntry
import domain.SearchHistoryInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kmp.toKmpList
import app.util2.logger
import app.events.ViewModelDependencies

class DefaultSearchHistoryViewModel(
    private val interactor: SearchHistoryInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<SearchHistoryViewState, SearchHistoryArguments, SearchHistoryIntent, SearchHistoryUiState, SearchHistoryEffect>(
    singleThreadDispatcher, SearchHistoryInitialState.INSTANCE, viewModelDependencies
), SearchHistoryFeature {

    /**
     * An empty history gives false even when started is true and the data is Loaded, so an empty
     * list is shown as not loaded.
     */
    private fun hasLoadedHistory(viewState: SearchHistoryViewState): Boolean =
        viewState.started && viewState.commonState.dataLoadState == LoadState.Loaded && viewState.history.isNotEmpty()

    /**
     * On success the whole history is replaced and the common state is rebuilt with only Loaded
     * set. On error the old history stays, but started is cleared so hasLoadedHistory turns false.
     */
    private suspend fun handleLoadHistory() = interactor.loadHistory().doOnSuccess { history ->
        updateState {
            it.copy(
                commonState = CommonState(dataLoadState = LoadState.Loaded), history = history
            )
        }
    }.doOnError {
        logger.e { "Error getting search history" }
        updateState {
            it.copy(
                started = false
            )
        }
    }

    private suspend fun handleUpdateHistory(query: String) = interactor.updateHistory(query)
        .doOnSuccess {
            // The history is reloaded only when the interactor returns true. A false result leaves
            // the shown list as it is.
            if (it) handleLoadHistory()
        }
        .doOnError {
            logger.e { "Error adding search query to history" }
        }

    override fun onActive() {
        super.onActive()
        launch {
            handleLoadHistory()
        }
    }

    override suspend fun handleIntent(
        viewState: SearchHistoryViewState,
        intent: SearchHistoryIntent,
    ) {
        when (intent) {
            is SearchHistoryIntent.QueryClicked -> {
                // The history update finishes before the navigation effect is sent. After that,
                // started is cleared.
                handleUpdateHistory(intent.query)
                sendExternalEvent(SearchHistoryEffect.NavigateToSearch(intent.query))
                updateState { it.copy(started = false) }
            }
            is SearchHistoryIntent.SetLoading -> updateState { it.copy(started = intent.loading) }
            is SearchHistoryIntent.DeleteQuery -> {
                // Clearing started first makes isLoaded false while the update runs. (It called the same
                // updateHistory as a pressed query, which keeps the query instead of removing it.)
                updateState { it.copy(started = false) }
                val deleteResult = interactor.deleteFromHistory(intent.query)
                // This puts back the started value from the viewState captured when this intent
                // began, not the current state.
                updateState { it.copy(started = viewState.started) }
                // The reload runs after started is restored, and only when the delete result is
                // true.
                deleteResult.doOnSuccess { if (it) handleLoadHistory() }
            }
            is SearchHistoryIntent.OnQueryChanged -> handleUpdateHistory(intent.query)
        }
    }

    override fun createViewState(currentState: SearchHistoryViewState): SearchHistoryUiState {
        val commonState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        val isLoaded = hasLoadedHistory(currentState)
        val header = viewModelDependencies.stringProvider.getString(Strings.search_history_header_text)
        // Each row's id is its query text. Every row gets a divider except the last. For three
        // entries, only indices 0 and 1 get one.
        val rows = currentState.history.mapIndexed<SearchHistoryEntry, SwiftlyRowViewState> { index, (query, _) ->
            SwiftlyRowViewState.WithChevron(
                id = query,
                icon = SemanticIcon.History,
                labelText = query,
                tapAction = { query ->
                    sendIntent(SearchHistoryIntent.QueryClicked(query))
                },
                showDivider = index != currentState.history.lastIndex,
            )
        }.toKmpList()

        return SearchHistoryUiState(
            commonViewState = commonState,
            isLoaded = isLoaded,
            section = SwiftlySectionViewState(
                headerText = header,
                sections = rows
            )
        )
    }

    override fun onAttached(args: SearchHistoryArguments) {
        super.onAttached(args)
        // Only started is set here. The data is marked Loaded later, by the load that onActive
        // launches.
        updateState { it.copy(started = true) }
    }
}
