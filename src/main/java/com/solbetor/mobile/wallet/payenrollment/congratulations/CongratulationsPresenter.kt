package com.solbetor.mobile.wallet.payenrollment.congratulations

import com.solbetor.mobile.common.utils.WalletDataHolder

/**
 * The congratulations after pay enrolment: a Shop Your Way member ("SYW") earns points, with the program's button (its
 * redeem page, when the wallet names one) and disclaimer; a member of the app's own program ("SolbeTor") saves.
 * Close, back and back-to-wallet all open the wallet.
 */
class CongratulationsPresenter(private val view: CongratulationsDelegate, private val walletDataHolder: WalletDataHolder) {
    private val sywUrl get() = walletDataHolder.walletStatus?.syw?.redeemUrl

    fun setPayProgram(payProgram: String) {
        if (payProgram.equals(SYW, ignoreCase = true)) {
            view.showEarnText()
            view.showEarnDescription()
            view.showEarnImage()
            if (sywUrl != null) view.showShopYourWayButton() else view.hideShopYourWayButton()
            view.showShopYourWayDisclaimerText()
        } else {
            view.showSaveText()
            view.showSaveDescription()
            view.showSaveImage()
            view.hideShopYourWayButton()
            view.hideShopYourWayDisclaimerText()
        }
    }

    fun onShopYourWayClicked() {
        sywUrl?.let(view::openShopYourWayUrl)
    }

    fun onLegalLinkClicked() = view.showShopYourWayDisclaimer(SYW_TERMS_URL)

    fun onCloseClicked() = view.openWallet()

    fun onBackToWalletClicked() = view.openWallet()

    companion object {
        const val SYW = "SYW"
        const val SYW_TERMS_URL = "https://www.shopyourway.com/terms"
    }
}
