/*
 * Connects the cashback email contract, imported under a view-model alias, to the feature-module
 * contract. It wraps provided instances in bundles and attaches a fixed arguments object. It also
 * turns email edits, save clicks and refreshes into the matching intents.
 */
package app.cashback.binding

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.cashback.account.email.CashbackEmailArguments
import com.caltano.platform.ui.cashback.account.email.CashbackEmailIntent
import cashbackemail.CashbackEmailContract as CashbackEmailViewModel
import app.events.ViewIntent
import app.feature.FeatureModule
import app.feature.ViewModelBundle

internal class CashbackEmailBinding(
    private val viewModelProvider: () -> CashbackEmailViewModel
) : FeatureModule<CashbackEmailViewModel> {
    override val name: String = "CashbackEmailViewModel"

    override val provider: () -> ViewModelBundle
        get() = { ViewModelBundle(viewModelProvider()) }

    /**
     * The state string is ignored, so the arguments are the same on every call.
     */
    override fun loadArguments(viewModel: CashbackEmailViewModel, readableMapState: String?) {
        viewModel.attach(CashbackEmailArguments)
    }

    override fun handleIntent(viewModel: CashbackEmailViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnCashbackEmailChanged -> {
                // This is the only intent that carries data, and its email text is passed on
                // unchanged.
                viewModel.sendIntent(CashbackEmailIntent.OnEmailChanged(intent.email))
            }
            is KmpIntent.OnCashbackEmailSaveClicked -> {
                viewModel.sendIntent(CashbackEmailIntent.OnSaveClicked)
            }
            is KmpIntent.OnRefresh -> {
                // Refresh goes through the shared view-intent path rather than a
                // CashbackEmailIntent.
                viewModel.sendViewIntent(ViewIntent.OnRefresh)
            }

            else -> {
                // other intents are ignored
            }
        }
    }
}
