package app.searchhistory

import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import domain.SearchHistoryInteractor
import kotlinx.coroutines.CoroutineDispatcher
import lists.toKmpList
import logging.logger
import viewmodel.ViewModelDependencies

class DefaultSearchHistoryViewModel(
    private val interactor: SearchHistoryInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<SearchHistoryViewState, SearchHistoryArguments, SearchHistoryIntent, SearchHistoryUiState, SearchHistoryEffect>(
    singleThreadDispatcher, SearchHistoryInitialState, viewModelDependencies
), SearchHistoryFeature {

    /**
     * Rows count as loaded only when started is set, the load succeeded and at least one entry
     * exists, so an empty history always reports false.
     */
    private fun hasLoadedHistory(viewState: SearchHistoryViewState): Boolean =
        viewState.started && viewState.commonState.dataLoadState == LoadState.Loaded && viewState.history.isNotEmpty()

    private suspend fun handleLoadHistory() = interactor.loadHistory().doOnSuccess { history ->
        updateState {
            it.copy(
                commonState = CommonState(dataLoadState = LoadState.Loaded), history = history
            )
        }
    }.doOnError {
        logger.e { "Error getting search history" }
        // A failed load clears started, so isLoaded stays false; dataLoadState is left unchanged.
        updateState {
            it.copy(
                started = false
            )
        }
    }

    private suspend fun handleUpdateHistory(query: String) = interactor.updateHistory(query)
        .doOnSuccess {
            // The list reloads only when the interactor reports true; a false result leaves the
            // shown history as it was.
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
                // The history update is awaited before the navigation effect is sent.
                handleUpdateHistory(intent.query)
                sendEffect(SearchHistoryEffect.NavigateToSearch(intent.query))
                updateState { it.copy(started = false) }
            }
            is SearchHistoryIntent.SetLoading -> updateState { it.copy(started = intent.loading) }
            is SearchHistoryIntent.DeleteQuery -> {
                // Clearing started first makes isLoaded false while the update runs.
                updateState { it.copy(started = false) }
                handleUpdateHistory(intent.query)
            }
        }
    }

    override fun reduce(currentState: SearchHistoryViewState): SearchHistoryUiState {
        val commonState = CommonViewStateFactory.createCommonViewState(
            feature = this,
            viewState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        val isLoaded = hasLoadedHistory(currentState)
        val header = viewModelDependencies.stringProvider.getString(Strings.search_history_header_text)
        // Only the first component of each entry is used. Every row but the last gets a divider,
        // so three entries give dividers on rows 0 and 1.
        val rows = currentState.history.mapIndexed { index, (query, _) ->
            SwiftlyRowViewState.WithChevron(
                title = query,
                leadingIcon = SemanticIcon.History,
                headline = query,
                action = { query ->
                    dispatch(SearchHistoryIntent.QueryClicked(query))
                },
                isDividerVisible = index != currentState.history.lastIndex,
            )
        }.toKmpList()

        return SearchHistoryUiState(
            commonViewState = commonState,
            isLoaded = isLoaded,
            section = SwiftlySectionViewState(
                sectionHeader = header,
                rows = rows
            )
        )
    }

    override fun setArgs(args: SearchHistoryArguments) {
        super.setArgs(args)
        // Receiving arguments is what sets started, which isLoaded requires.
        updateState { it.copy(started = true) }
    }
}
