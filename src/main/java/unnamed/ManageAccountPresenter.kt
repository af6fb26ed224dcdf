package unnamed

import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.getBankInstruments
import com.solbetor.mobile.common.webservices.apis.getMemberName
import com.solbetor.mobile.common.webservices.apis.hasActiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.isEnrolledClo
import com.solbetor.mobile.common.webservices.apis.isPremiumMember
import com.solbetor.mobile.common.webservices.apis.lifetimeSavings
import io.solbetor.webservices.model.InstrumentBankStatus

/**
 * the manage-account screen, written from its calls: each time it comes back, its sections follow the wallet
 * status (the member and their savings, the card's rows while the card is active, the membership and Shop Your Way rows,
 * the GasBack settings for a member with linked cards, a row per bank account by its state); each row opens its screen.
 */
class ManageAccountPresenter(
    private val view: ManageAccountView,
    private val walletDataHolder: WalletDataHolder,
    private val walletUtilsDelegate: WalletUtilsDelegate
) {

    fun onResume() {
        val status = walletDataHolder.walletStatus
        if (status?.wexOutage == true) view.showWexOutage()
        view.showAccountNameAndTotal(status.getMemberName().trim(), status.lifetimeSavings())
        if (status.hasActiveWexInstrument()) view.showReportLostCardButton() else view.hideReportLostCardButton()
        if (walletUtilsDelegate.isShopYourWayEnabled()) view.showShopYourWayButton() else view.hideShopYourWayButton()
        if (status.isPremiumMember()) view.showPremiumButton() else view.hidePremiumButton()
        if (status.isEnrolledClo()) view.showGasBackSection() else view.hideGasBackSection()
        view.clearBankRows()
        val banks = status.getBankInstruments()
        if (banks.isEmpty()) view.hideBankSection()
        banks.forEach {
            val description = it.friendlyName ?: it.instrumentName
            when (it.bankStatus) {
                InstrumentBankStatus.IN_USE -> view.addBankInUse(it.logoUrl, description)
                InstrumentBankStatus.NSF -> view.addBankNsf(it.logoUrl, description)
                InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS -> view.addBankWaitingForMicrodeposits(it.logoUrl, description)
                InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION -> view.addBankAwaitingConfirmation(it.logoUrl, description)
                InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION -> view.addBankVerifying(it.logoUrl, description)
                null -> Unit
            }
        }
    }

    fun onResetDriverIdClicked() = view.openResetDriverId()

    fun onReportLostCardClicked() = view.openRequestCard()

    fun onHowToUseClicked() = view.openHowToUse()

    fun onHelpFaqClicked() = view.openFaq()

    fun onPremiumClicked() = view.openMembershipDetails()

    fun onChangeLinkedBankClicked() = view.openLinkNewBank()

    fun onShopYourWayClicked() = view.openSywStats()

    fun onGasBackSettingsClicked() = view.openConnectedCards()

    fun onReferralsClicked() = view.openInviteFriends()

    fun onEnrollShopYourWayClicked() = view.openShopYourWayEnrollment()
}
