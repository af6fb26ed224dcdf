package app.cashback.binding

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.cashback.account.email.CashbackEmailArguments
import com.caltano.platform.ui.cashback.account.email.CashbackEmailIntent
import app.cashback.email.CashbackEmailViewModel
import app.events.ViewIntent
import app.bridge.FeatureModule
import app.bridge.FeatureState

class CashbackEmailBinding(
    private val viewModelProvider: () -> CashbackEmailViewModel
) : FeatureModule<CashbackEmailViewModel> {
    override val name: String = "CashbackEmailViewModel"

    override val provider: () -> FeatureState
        get() = { FeatureState(viewModelProvider()) }

    override fun initialize(viewModel: CashbackEmailViewModel, readableMapState: String?) {
        // readableMapState is not used; initialization always passes the fixed
        // CashbackEmailArguments.
        viewModel.initialize(CashbackEmailArguments)
    }

    override fun handleIntent(viewModel: CashbackEmailViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnCashbackEmailChanged -> {
                // The email text is forwarded as received, with no trimming or checks at this
                // layer.
                viewModel.onAction(CashbackEmailIntent.OnEmailChanged(intent.email))
            }
            is KmpIntent.OnCashbackEmailSaveClicked -> {
                viewModel.onAction(CashbackEmailIntent.OnSaveClicked)
            }
            is KmpIntent.OnRefresh -> {
                // Refresh is a ViewIntent rather than an email intent, so it goes through
                // onViewIntent.
                viewModel.onViewIntent(ViewIntent.OnRefresh)
            }

            else -> {
                // other intents are ignored
            }
        }
    }
}
