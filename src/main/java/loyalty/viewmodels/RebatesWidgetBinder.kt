/*
 * Decodes a JSON argument string into RebatesWidgetArguments for a RebatesWidgetViewModel, and
 * routes UI intents either to that view model or to one of the two child view models it exposes.
 * The provider registers the parent as the main view model and both children as referenced ones.
 * handleIntent sends rebate events to the rebates list child and the balance-status click to the
 * cashback child, and only refresh goes to the parent.
 */
package loyalty.viewmodels

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetArguments
import app.feature.FeatureModule
import app.feature.ViewModelBundle
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import rebateswidget.RebatesWidgetViewModel
import app.ui.serializers.SerializersModules
import app.events.ViewIntent

class RebatesWidgetBinder(
    private val viewModelProvider: () -> RebatesWidgetViewModel,
    private val deserializationModule: SerializersModule = SerializersModules.createArgumentsModule(),
) : FeatureModule<RebatesWidgetViewModel> {

    override val name: String = "RebatesWidgetViewModel"

    /**
     * Created on first decode; lenient parsing and ignoreUnknownKeys let payloads carry loosely
     * quoted JSON or fields that RebatesWidgetArguments does not declare.
     */
    private val json by lazy {
        Json {
            isLenient = true
            ignoreUnknownKeys = true
            serializersModule = deserializationModule
        }
    }

    /**
     * viewModelProvider is called once per bundle, so both referenced children are read from the
     * same parent instance that the bundle holds as its main view model.
     */
    override val provider: () -> ViewModelBundle
        get() = {
            val viewModel = viewModelProvider()
            ViewModelBundle(
                mainViewModel = viewModel,
                referencedViewModels = listOf(
                    viewModel.rebatesListViewModel,
                    viewModel.cashbackBalanceStatusViewModel
                )
            )
        }

    /**
     * The decoded arguments are attached unchanged, with no mapping step; a null string attaches
     * nothing, and invalid JSON throws from decodeFromString.
     */
    override fun loadArguments(viewModel: RebatesWidgetViewModel, arguments: String?) {
        arguments?.let {
            val rebatesWidgetArguments = json.decodeFromString<RebatesWidgetArguments>(it)
            viewModel.attach(rebatesWidgetArguments)
        }
    }

    /**
     * The intent names differ from the list binder's (OnContainerList… and
     * OnRebatesViewAllClicked). OnPhoneNumberDialogCtaPressed and
     * OnRebateListPhoneNumberDialogCtaPressed both produce the same PhoneNumberDialogCtaPressed
     * event with the intent's phone number. Unmatched intents are ignored.
     */
    override fun handleIntent(viewModel: RebatesWidgetViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnContainerListCouponSelected ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.RebateClicked(intent.rebateId))

            is KmpIntent.OnRebateCardVisible ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.RebateViewed(intent.rebateId))

            is KmpIntent.OnContainerListClipClicked ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.ClipRebateClicked(intent.rebateId))

            is KmpIntent.OnPhoneNumberDialogDismissed ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.PhoneNumberDialogDismissed)

            is KmpIntent.OnPhoneNumberDialogCtaPressed ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.PhoneNumberDialogCtaPressed(intent.phoneNumber))

            is KmpIntent.OnCashbackBalanceStatusClicked ->
                viewModel.cashbackBalanceStatusViewModel
                    .sendIntent(app.cashback.CashbackBalanceEvent.BalanceStatusClicked)

            is KmpIntent.OnRebatesViewAllClicked ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.ViewAllClicked)

            is KmpIntent.OnRebateListPhoneNumberDialogCtaPressed ->
                viewModel.rebatesListViewModel
                    .sendIntent(RebateScreenEvent.PhoneNumberDialogCtaPressed(intent.phoneNumber))

            is KmpIntent.OnRefresh ->
                viewModel.sendViewIntent(ViewIntent.OnRefresh)

            else -> Unit
        }
    }
}
