package feature.currentstore.presentation

import app.events.ViewModel

/** The current-store row's view model as the screens holding it see it (DefaultUsersCurrentStoreViewModel). */
interface UsersCurrentStoreViewModel :
    ViewModel<UsersCurrentStoreArguments, UsersCurrentStoreAction, UsersCurrentStoreViewState, UsersCurrentStoreEvent>
