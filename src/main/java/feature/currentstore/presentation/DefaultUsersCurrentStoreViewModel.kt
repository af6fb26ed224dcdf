/*
 * Shows the user's current store as either a store entry or a select-store prompt, and reports
 * store changes and store-locator presses as external events. The model state starts from the
 * interactor's current store. onAttached then applies the locator flag from the arguments and
 * follows the interactor's store flow, storing each value it emits. createViewState derives the
 * view from each state. Both view variants send clicks back through sendIntent to handleIntent,
 * which emits DidPressGotoStoreLocator only while the locator is enabled.
 */
package feature.currentstore.presentation

import app.events.ModelState
import app.events.ModelStateFactory
import app.events.ViewModelDependencies
import app.feature.ConfigRepository
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.ui.componentCore.StoreViewState
import kotlinx.coroutines.CoroutineDispatcher
import platform.store.UserHomeStoreInteractor
import store.detail.model.StoreDetail

class DefaultUsersCurrentStoreViewModel constructor(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val storeDetailInteractor: ConfigRepository,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
) : BaseSwiftlyMviModel<
    DefaultUsersCurrentStoreViewModel.UsersCurrentStoreModelState,
    UsersCurrentStoreArguments,
    UsersCurrentStoreAction,
    UsersCurrentStoreViewState,
    UsersCurrentStoreEvent,
    >(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = DefaultUsersCurrentStoreViewModel.UsersCurrentStoreModelStateFactory(userHomeStoreInteractor),
    viewModelDependencies = viewModelDependencies
), UsersCurrentStoreViewModel {

    /**
     * storeDetail is null when no store is known. storeLocatorEnabled stays true until onAttached
     * copies the flag from the arguments.
     */
    data class UsersCurrentStoreModelState constructor(
        override val commonState: CommonState = CommonState(),
        val storeDetail: StoreDetail? = null,
        val storeLocatorEnabled: Boolean = true,
    ) : ModelState<UsersCurrentStoreModelState> {
        override fun withCommonState(commonState: CommonState): UsersCurrentStoreModelState {
            return copy(commonState = commonState)
        }
    }

    /**
     * Builds the initial state from the interactor's current store, read each time create is
     * called.
     */
    data class UsersCurrentStoreModelStateFactory constructor(
        private val userHomeStoreInteractor: UserHomeStoreInteractor,
    ) : ModelStateFactory<UsersCurrentStoreModelState> {

        override fun create(): UsersCurrentStoreModelState {
            return UsersCurrentStoreModelState(storeDetail = userHomeStoreInteractor.currentStore)
        }
    }

    override suspend fun handleIntent(
        currentState: UsersCurrentStoreModelState,
        action: UsersCurrentStoreAction
    ) {
        // Both view variants always send this intent, even when the locator is disabled. The flag
        // check here is what drops those clicks.
        when (action) {
            is UsersCurrentStoreAction.OnPressGotoStoreLocator -> if (currentState.storeLocatorEnabled) sendExternalEvent(UsersCurrentStoreEvent.DidPressGotoStoreLocator)
        }
    }

    override fun createViewState(currentState: UsersCurrentStoreModelState): UsersCurrentStoreViewState {
        return UsersCurrentStoreViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                viewModel = this,
                modelState = currentState,
                stringProvider = viewModelDependencies.stringProvider
            ),
            storeLocatorViewState = currentState.storeDetail?.let {
                StoreViewState.Content(
                    id = it.storeId,
                    title = storeDetailInteractor.resolveValue(it.name, it.address),
                    onClick = { sendIntent(UsersCurrentStoreAction.OnPressGotoStoreLocator) },
                    showTrailingIcon = currentState.storeLocatorEnabled,
                )
            } ?: StoreViewState.SelectStore(
                onClick = { sendIntent(UsersCurrentStoreAction.OnPressGotoStoreLocator) },
                showTrailingIcon = currentState.storeLocatorEnabled,
            )
        )
    }


    override fun onAttached(args: UsersCurrentStoreArguments) {
        super.onAttached(args)
        // The flag from the arguments replaces the default of true.
        updateState { it.copy(storeLocatorEnabled = args.storeLocatorEnabled) }
        launch {
            userHomeStoreInteractor.getStoreFlow().collect { storeDetail ->
                val oldStoreId = currentState.storeDetail?.storeId
                val newStoreId = storeDetail?.storeId
                updateState { it.copy(storeDetail = storeDetail) }
                if (newStoreId != oldStoreId && newStoreId != null) {
                    sendExternalEvent(UsersCurrentStoreEvent.DidChangeStore(newStoreId))
                }
            }
        }
    }
}
