/*
 * Applies a new account-with-auth value to the wallet ViewModel. When the shopper id and auth
 * status match the current state, it stores the value only if it differs. Otherwise it shows
 * loading, clears wallet and loyalty info, and reloads data when authenticated.
 */
package wallet

import app.shopper.account.ZalteVoWithAuthInfo
import auth.AuthState
import com.caltano.platform.framework.mvi.LoadState

internal suspend fun WalletStateUpdateCoroutine(viewModel: DefaultWalletViewModel, zalteVo: ZalteVoWithAuthInfo) {
    when {
        // A null zalteVo on both sides counts as the same shopper.
        viewModel.viewModelState.zalteVoWithAuth.zalteVo?.swiftlyShopperId == zalteVo.zalteVo?.swiftlyShopperId &&
            viewModel.viewModelState.zalteVoWithAuth.authStatus == zalteVo.authStatus -> {
            if (viewModel.viewModelState.zalteVoWithAuth.zalteVo != zalteVo.zalteVo) {
                viewModel.dispatchState { copy(zalteVoWithAuth = zalteVo) }
            }
        }
        else -> {
            viewModel.dispatchScreenState(LoadState.Loading(false))

            viewModel.dispatchStateTransition(
                transition = {
                    copy(
                        zalteVoWithAuth = zalteVo,
                        walletInfo = null,
                        loyaltyInfo = null,
                    )
                },
                afterStateTransition = {
                    if (zalteVo.authStatus is AuthState.AuthStateAuthenticated<*>) {
                        viewModel.reloadData()
                    }
                },
            )
        }
    }
}
