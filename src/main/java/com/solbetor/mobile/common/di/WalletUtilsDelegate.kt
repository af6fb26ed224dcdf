package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.feature.NearbyOffersFeature
import com.solbetor.mobile.common.webservices.apis.availableGasBack
import com.solbetor.mobile.common.webservices.apis.getFirstActiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.pendingGasBack
import com.solbetor.mobile.common.webservices.apis.hasPendingGasBack
import com.solbetor.mobile.common.webservices.apis.lifetimeSavings
import com.solbetor.mobile.common.webservices.apis.getFirstInactiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.getFirstSecondaryBankInstrument
import com.solbetor.mobile.common.webservices.apis.getInstrumentInUse
import com.solbetor.mobile.common.webservices.apis.hasActiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.hasInactiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.hasRedeemedGasBack
import com.solbetor.mobile.common.webservices.apis.hasTransacted
import com.solbetor.mobile.common.webservices.apis.isEnrolledClo
import io.solbetor.webservices.model.AccountStatus
import javax.inject.Inject

/** What the wallet screens read of the member's wallet: programs, cards and the labels analytics reports. */
class WalletUtilsDelegate @Inject constructor(private val walletDataHolder: WalletDataHolder) {
    private val status get() = walletDataHolder.walletStatus

    /** stations: the member has a wallet (its status was loaded). */
    fun isWalletEnabled() = status != null

    /** The member has linked a Shop Your Way account. */
    fun isShopYourWayEnabled() = status?.programs?.any { it.type.equals("syw", ignoreCase = true) } ?: false

    /** The wallet's tabs: the features the wallet status lists. */
    val walletTabs: List<String>? get() = status?.features?.featureList

    /** The member pays with the app: a pay instrument is linked. */
    fun isPwGBEnabled() = !status?.instruments.isNullOrEmpty()

    /** The brand of the member's pay card (the first instrument that is not a bank account), for analytics. */
    fun getWalletCardBrand() = status?.instruments?.firstOrNull { !it.isBankInstrument() }?.providerName.orEmpty()

    /** stations: the pay the member pays with (the app's, or Shop Your Way's), named where it is not accepted. */
    fun getPaymentBrandName() = getWalletName()

    /** The wallet's state as analytics names it: the account status, or Unenrolled without a wallet. */
    fun getEnrollmentState() = status?.accountStatus?.name ?: "Unenrolled"

    // details: enrolled = past the start of enrolment; active = ready to pay at the pump
    fun isPayEnrolled() = status?.accountStatus in AccountStatus.enrolledStatuses()

    fun isPayActive() = status?.accountStatus == AccountStatus.READY_TO_TRANSACT

    /** The program the member pays with, as the pay events name it: Shop Your Way ("SYW") or the app's own. */
    fun getPayProgram() = if (isShopYourWayEnabled()) "SYW" else "SolbeTor"

    /** The pay screens' deep link (solbetor://<host><path>). */
    fun getPayDeepLinkHost() = "pay"

    /** account: where the GasBack overview is (the good-luck modal's first banner tap): the savings tab, the overview screen is not in the tree. */
    fun getGasBackOverviewDeepLink() = "solbetor://Savings"

    fun getPayDeepLinkPath() = "/enroll"

    // the drawer's wallet section (shell)
    fun hasWallet() = isPayEnrolled()

    fun isWalletUser() = hasWallet()

    /** Enrolment started and not finished. */
    fun isWalletPending() = status?.accountStatus == AccountStatus.PARTIALLY_ENROLLED

    fun isWalletActive() = isPayActive()

    /** A pay card (not a bank account) is linked; its title is the name the member gave it, or its brand. */
    fun hasWalletCard() = status?.instruments?.any { !it.isBankInstrument() } == true

    fun walletCardTitle() = status?.instruments?.firstOrNull { !it.isBankInstrument() }?.let { it.friendlyName ?: it.providerName }.orEmpty()

    /** The pay services offer the member referrals (a "referral" feature in the wallet status). */
    fun isReferralEligible() = walletTabs?.any { it.equals("referral", ignoreCase = true) } == true

    fun getEnrollmentConfig() = status?.enrollmentConfig

    /** The enrolment configuration of the last wallet status, as the enrolment events report it. */
    val lastWalletStatus: String
        get() = getEnrollmentConfig()?.configId.orEmpty()

    fun getWalletAnalyticsLabel() = status?.accountStatus?.name ?: "UNENROLLED"

    /** The bank account being verified (waiting for its micro-deposits or their confirmation); none once verified. */
    fun currentInstrument() = status.getFirstSecondaryBankInstrument()

    /** The wallet as the pay analytics events name its programme: its card's brand. */
    fun walletId() = getWalletCardBrand()

    /** Card activation: the pay card still to activate; the active one whose driver id is reset. */
    fun getInstrumentToActivate() = status.getFirstInactiveWexInstrument()

    fun getInstrumentToReset() = status.getFirstActiveWexInstrument()

    /** A driver id and a card's last digits are four digits each. */
    fun isValidDriverId(driverId: String) = driverId.length == 4 && driverId.all(Char::isDigit)

    fun isValidLastFourDigits(lastFourDigits: String) = lastFourDigits.length == 4 && lastFourDigits.all(Char::isDigit)

    /** A bank's nine-digit routing number whose check digit holds (3, 7, 1 weights; sum a multiple of 10). */
    fun isValidRoutingNumber(routingNumber: String) = routingNumber.length == 9 && routingNumber.all(Char::isDigit) &&
        routingNumber.mapIndexed { i, c -> (c - '0') * intArrayOf(3, 7, 1)[i % 3] }.sum() % 10 == 0

    fun getAnalyticsWalletState() = getWalletAnalyticsLabel()

    /** The pay card's state as analytics names it. */
    fun getAnalyticsWexState() = when {
        status.hasActiveWexInstrument() -> "Active"
        status.hasInactiveWexInstrument() -> "Inactive"
        else -> "None"
    }

    /** NSF: the bank account billed (the one in use). */
    fun getSelectedInstrument() = status.getInstrumentInUse()

    /** The member can pay with the app's wallet (parking's saved payment method): ready to transact. */
    fun hasActiveWallet() = isPayActive()

    /** The instrument the wallet pays with (its friendly name labels the saved method). */
    fun getPrimaryInstrument() = status.getInstrumentInUse()

    /** The wallet has an instrument to pay with (the saved-cards screen names it as the other way to pay). */
    fun hasDefaultInstrument() = getPrimaryInstrument() != null

    fun getDefaultInstrument() = getPrimaryInstrument()

    /** The savings tab offers nearby (card-linked) offers beside the online ones while the feature is on. */
    fun isNearbyOffersEnabled() = NearbyOffersFeature.get().isEnabled()

    /** The savings header: the GasBack available to redeem, and the GasBack still pending. */
    fun getPrimaryText() = status.availableGasBack()

    fun getSecondaryText() = status.pendingGasBack()
    /** The transactions list's overview: pending GasBack shows only when there is some; the lifetime savings. */
    fun hasPendingGasBack(): Boolean = status.hasPendingGasBack()
    fun getLifetimeSavings() = status.lifetimeSavings()
    /** The membership's billing card is changed, or added, on the card-linking screen. */
    fun editCard(activity: android.app.Activity) =
        activity.startActivity(AppComponent.getInstance().intentDelegate.createLinkCardIntent(activity, false))

    fun addCard(activity: android.app.Activity) = editCard(activity)
    /** The drive-to-savings modal: the per-gallon discount of the member's first pay program, in cents ("0.05" gives "5¢"). */
    fun getDiscountText() = status?.programs?.firstOrNull()?.perGallonDiscount?.toDoubleOrNull()?.let { "${Math.round(it * 100)}¢" }.orEmpty()
    /** The membership up-sell's title: the longest a payment at the pump takes; no service gives it: a setting (a resource). */
    fun getMaximumTransactionTime(): String = AppComponent.getInstance().appContext.getString(gbis.gbandroid.R.string.maximum_transaction_time)
    /** How it works: a card is linked (card-linked offers), the member has paid with the wallet, has redeemed GasBack. */
    fun isActivated() = status.isEnrolledClo()
    fun hasTransaction() = status.hasTransacted()
    fun isFindCompleted() = status.hasRedeemedGasBack()
    /** How it works, "pay with": the program the member pays with. */
    fun getWalletName() = getPayProgram()
}
