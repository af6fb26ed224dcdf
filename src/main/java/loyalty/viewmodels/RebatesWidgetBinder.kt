package loyalty.viewmodels

import com.caltano.platform.framework.reactnative.intent.KmpIntent
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetArguments
import feature.FeatureModule
import feature.FeatureProvider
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
     * Unknown keys are skipped and lenient parsing is allowed, so extra fields in the arguments do
     * not make decoding fail.
     */
    private val json by lazy {
        Json {
            isLenient = true
            ignoreUnknownKeys = true
            serializersModule = deserializationModule
        }
    }

    /**
     * The rebates and cashback holders are registered as sub-state holders of the widget view
     * model created by this call.
     */
    override val provider: () -> FeatureProvider
        get() = {
            val viewModel = viewModelProvider()
            FeatureProvider(
                topLevelStateHolder = viewModel,
                subStateHolders = listOf(
                    viewModel.rebatesViewModel(),
                    viewModel.cashbackViewModel()
                )
            )
        }

    /**
     * The decoded arguments are passed on unchanged. Null arguments leave the view model as it
     * was, and malformed JSON throws.
     */
    override fun bindArguments(viewModel: RebatesWidgetViewModel, arguments: String?) {
        arguments?.let {
            val rebatesWidgetArguments = json.decodeFromString<RebatesWidgetArguments>(it)
            viewModel.updateArguments(rebatesWidgetArguments)
        }
    }

    /**
     * Rebate events go to rebatesViewModel() and the balance status click goes to
     * cashbackViewModel(). Both phone number CTA intents produce the same event. Refresh is sent
     * to the widget view model itself, and other intents are ignored.
     */
    override fun handleIntent(viewModel: RebatesWidgetViewModel, intent: KmpIntent) {
        when (intent) {
            is KmpIntent.OnContainerListCouponSelected ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.RebateClicked(intent.rebateId))

            is KmpIntent.OnRebateCardVisible ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.RebateViewed(intent.rebateId))

            is KmpIntent.OnContainerListClipClicked ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.ClipRebateClicked(intent.rebateId))

            is KmpIntent.OnPhoneNumberDialogDismissed ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.PhoneNumberDialogDismissed)

            is KmpIntent.OnPhoneNumberDialogCtaPressed ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.PhoneNumberDialogCtaPressed(intent.phoneNumber))

            is KmpIntent.OnCashbackBalanceStatusClicked ->
                viewModel.cashbackViewModel()
                    .dispatch(cashback.CashbackBalanceEvent.StatusClicked)

            is KmpIntent.OnRebatesViewAllClicked ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.ViewAllClicked)

            is KmpIntent.OnRebateListPhoneNumberDialogCtaPressed ->
                viewModel.rebatesViewModel()
                    .dispatch(RebateScreenEvent.PhoneNumberDialogCtaPressed(intent.phoneNumber))

            is KmpIntent.OnRefresh ->
                viewModel.send(ViewIntent.OnRefresh)

            else -> Unit
        }
    }
}
