/*
 * Extension functions that turn a possibly null WalletStatus, WalletBannerItem or enrollment step
 * list into yes/no answers, lookups and display strings. Each WalletStatus function accepts a null
 * receiver and falls back to false, null, an empty string or list, or a zero amount, so callers
 * can chain them without null checks. Many build on one another: the Wex checks reuse the
 * first-match finders, and the membership getters are gated by isPremiumMember. The gas-back
 * checks parse amounts through shared float helpers, format them as US dollar strings, and then
 * compare those strings or their whole-cent values.
 */
package io.solbetor.webservices.model

import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import org.threeten.bp.OffsetDateTime
import unnamed.toDateString

fun WalletStatus?.getBankInstruments(): List<Instrument> {
    return this?.instruments?.filter { it.isBankInstrument() }.orEmpty()
}

fun WalletStatus?.hasBankInstrument(): Boolean {
    return this?.instruments?.any { it.isBankInstrument() } ?: false
}

fun WalletStatus?.hasVerifiedBankInstrument(): Boolean {
    return this?.instruments?.any { it.isBankInstrument() && it.isVerified() } ?: false
}

fun WalletStatus?.getFirstBankInstrument(): Instrument? {
    return this?.instruments?.firstOrNull { it.isBankInstrument() }
}

fun WalletStatus?.hasBankInstrumentNeedingVerification(): Boolean {
    // Only the first bank instrument in list order is examined, so an unverified bank instrument
    // after a verified one gives false; no bank instrument also gives false.
    return this.getFirstBankInstrument()?.isVerified()?.not() ?: false
}

fun WalletStatus?.getFirstWexInstrument(): Instrument? {
    return this?.instruments?.firstOrNull { it.isWexInstrument() }
}

fun WalletStatus?.getFirstInactiveWexInstrument(): Instrument? {
    return this?.instruments?.firstOrNull { it.isWexInstrument() && !it.isActive() }
}

fun WalletStatus?.getFirstActiveWexInstrument(): Instrument? {
    return this?.instruments?.firstOrNull { it.isWexInstrument() && it.isActive() }
}

fun WalletStatus?.hasInactiveWexInstrument(): Boolean {
    return this.getFirstInactiveWexInstrument() != null
}

fun WalletStatus?.hasWexInstrument(): Boolean {
    return this.getFirstWexInstrument() != null
}

fun WalletStatus?.hasActiveWexInstrument(): Boolean {
    return this.getFirstActiveWexInstrument() != null
}

fun WalletStatus?.getInstrumentInUse(): Instrument? {
    // NSF counts as in use alongside IN_USE, and the first match in list order wins.
    return this?.instruments?.firstOrNull {
        it.bankStatus == InstrumentBankStatus.IN_USE || it.bankStatus == InstrumentBankStatus.NSF
    }
}

fun WalletStatus?.getInstrumentWaitingForMicroDepositVerification(): Instrument? {
    return this?.instruments?.firstOrNull { it.bankStatus == InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION }
}

fun WalletStatus?.getFirstSecondaryBankInstrument(): Instrument? {
    // Matches any of the three microdeposit or secondary-verification statuses, taking the first
    // in list order.
    return this?.instruments?.firstOrNull { it.bankStatus == InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS || it.bankStatus == InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION || it.bankStatus == InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION }
}

fun WalletStatus?.isReadyToTransact(): Boolean {
    return this?.accountStatus == AccountStatus.READY_TO_TRANSACT
}

fun WalletStatus?.isLastRebillAttempt(): Boolean {
    return this?.disposition?.transactions?.any { it.disposition?.isLastAttempt == true } ?: false
}

fun WalletStatus?.getRebillDate(): String {
    // The earliest rebill date across all transactions is chosen by sorting; with no dates it
    // falls back to the current time, so the result is never empty.
    val rebillDate = this?.disposition?.transactions
        ?.mapNotNull { it.disposition?.rebillDate }
        ?.sorted()?.firstOrNull() ?: OffsetDateTime.now()
    return rebillDate.toDateString()
}

fun WalletStatus?.isMember(): Boolean {
    return this?.membership != null
}

fun WalletStatus?.getMemberName(): String {
    val firstName = this?.status?.name?.firstName.orEmpty()
    val lastName = this?.status?.name?.lastName.orEmpty()
    // Missing name parts become empty strings, so a null status yields a single space and a first
    // name of "Ann" with no last name yields "Ann " with a trailing space.
    return String.format(Locale.US, "%s %s", firstName, lastName)
}

fun WalletStatus?.getMemberNumber(): String {
    // Non-premium members, including PLUS, get an empty string here and null from the two getters
    // below.
    return if (this.isPremiumMember()) {
        this?.membership?.roadsideMemberId.orEmpty()
    } else {
        ""
    }
}

fun WalletStatus?.getRoadsideNumber(): String? {
    return if (this.isPremiumMember()) {
        this?.membership?.roadsideNumber
    } else {
        null
    }
}

fun WalletStatus?.getPremiumCustomerSupportNumber(): String? {
    return if (this.isPremiumMember()) {
        this?.membership?.customerSupportNumber
    } else {
        null
    }
}

fun WalletStatus?.isShopYourWayMember(): Boolean {
    // The program type match ignores case, so "SYW" and "syw" both count.
    return this?.programs?.any { it.type.equals("syw", ignoreCase = true) } ?: false
}

fun WalletStatus?.isEnrolledClo(): Boolean {
    return this?.hasLinkedCard ?: false
}

fun WalletStatus?.isPremiumMember(): Boolean {
    // isMember only checks that membership is non-null; the type must also be PREMIUM.
    return this.isMember() && this?.membership?.type == MembershipType.PREMIUM
}

fun WalletStatus?.isPlusMember(): Boolean {
    return this.isMember() && this?.membership?.type == MembershipType.PLUS
}

fun WalletStatus?.hasHadShopYourWayTransactions(): Boolean {
    // A missing or unparseable totalEarned counts as 0, so the result is false.
    return (this?.syw?.totalEarned?.toFloatOrNull() ?: 0f) > 0
}

fun WalletStatus?.hasNsfStatus(): Boolean {
    return when (this?.accountStatus) {
        AccountStatus.CARD_DEACTIVATED_NSF,
        AccountStatus.NSF_DURING_SECONDARY_VERIFICATION,
        AccountStatus.COLLECTIONS,
        AccountStatus.BANK_DELETED_RELINK_NEEDED -> true
        else -> false
    }
}

// Missing feature data counts as valid; only an empty feature list does not.
fun WalletStatus?.hasValidFeatures(): Boolean {
    return this?.features?.featureList?.isNotEmpty() ?: true
}

fun WalletStatus?.hasTransacted(): Boolean {
    return (this?.transactionCount ?: 0) > 0
}

fun WalletStatus?.availableGasBackFloat(): Float {
    // Uses the first credit balance whose currency lowercases to "usd". The absolute value is
    // taken, so an amount of "-3.5" reads as 3.5, and a missing or unparseable amount reads as 0.
    return abs(this?.creditBalances?.firstOrNull { it.currency?.toLowerCase() == "usd" }?.amount?.toFloatOrNull()
        ?: 0f)
}

fun WalletStatus?.pendingGasBackFloat(): Float {
    return abs(this?.gasback?.outstandingAmount?.toFloatOrNull() ?: 0f)
}

fun WalletStatus?.availableGasBack(): String {
    // Rounds to two places, so 3.456 becomes "$3.46"; Locale.US keeps the dot separator that the
    // "$0.00" comparisons and the reparsing below depend on.
    return String.format(Locale.US, "$%.2f", this.availableGasBackFloat())
}

fun WalletStatus?.pendingGasBack(): String {
    return String.format(Locale.US, "$%.2f", this.pendingGasBackFloat())
}

fun WalletStatus?.availableAndPendingGasBack(): String {
    return String.format(Locale.US, "$%.2f", this.availableGasBackFloat() + this.pendingGasBackFloat())
}

fun WalletStatus?.lifetimeGasBack(): String {
    return String.format(Locale.US, "$%.2f", this?.gasback?.lifetimeEarnings?.toFloatOrNull() ?: 0f)
}

fun WalletStatus?.hasPendingGasBack(): Boolean {
    return this.pendingGasBackFloat() > 0
}

fun WalletStatus?.hasAvailableGasBack(): Boolean {
    return this.availableGasBackFloat() > 0
}

fun WalletStatus?.hasAvailableOrPendingGasBack(): Boolean {
    return this.hasAvailableGasBack() || this.hasPendingGasBack()
}

fun WalletStatus?.hasEarnedGasBack(): Boolean {
    // The check works on the formatted string, so lifetime earnings that round to "$0.00", such as
    // 0.004, count as nothing earned.
    return this.lifetimeGasBack() != "$0.00"
}

fun WalletStatus?.hasUnredeemedGasBackAvailable(): Boolean {
    return this.availableGasBack() != "$0.00"
}

fun WalletStatus?.hasRedeemedGasBack(): Boolean {
    return try {
        // Reparses the formatted strings after stripping the dollar sign; this return exits the
        // function directly with the comparison result.
        val availableFloat = this.availableGasBack().replace("$", "").toFloat()
        val lifetimeFloat = this.lifetimeGasBack().replace("$", "").toFloat()
        // Compares whole cents to avoid float noise. For example, lifetime 12.50 and available
        // 10.00 give 1250 > 1000, which is true; equal amounts give false.
        return (lifetimeFloat * 100).roundToInt() > (availableFloat * 100).roundToInt()
    } catch (e: NumberFormatException) {
        // Any parse failure of the formatted strings is reported as no redemption.
        false
    }
}

fun WalletStatus?.lifetimeSavings(): String {
    // Shop Your Way members with syw data report syw.totalEarned, and everyone else reports
    // totalSavings; both use the absolute value, with 0 for missing or unparseable amounts.
    val savings = if (this.isShopYourWayMember() && this?.syw != null) {
        abs(this.syw?.totalEarned?.toFloatOrNull() ?: 0f)
    } else {
        abs(this?.totalSavings?.toFloatOrNull() ?: 0f)
    }
    return String.format(Locale.US, "$%.2f", savings)
}

fun WalletStatus?.enrollmentSteps(): List<EnrollmentStepConfig> {
    // The review step is added after the configured steps; a null config yields an empty list.
    return this?.enrollmentConfig?.let { it.steps + it.reviewStepConfig }.orEmpty()
}

fun List<EnrollmentStepConfig>.introStep(): EnrollmentStepConfig.Dynamic? {
    // The first step counts as an intro only if it is Dynamic; an empty list or a non-Dynamic
    // first step gives null.
    return this.firstOrNull() as? EnrollmentStepConfig.Dynamic
}

fun List<EnrollmentStepConfig>.withoutIntroStep(): List<EnrollmentStepConfig> {
    // Drops the first element only when introStep found a Dynamic intro; otherwise the list is
    // returned unchanged.
    return if (this.introStep() != null) drop(1) else this
}

fun WalletBannerItem?.isButton(): Boolean {
    // Only the three button types count; a null item is never a button.
    return this != null && (type == WalletBannerItemType.PRIMARY_BUTTON ||
        type == WalletBannerItemType.SECONDARY_BUTTON ||
        type == WalletBannerItemType.TERTIARY_BUTTON)
}

fun WalletBannerItem?.isInlineButton(): Boolean {
    // A null buttonInline counts as not inline.
    return this.isButton() && this?.buttonInline == true
}

fun WalletBannerItem?.isProgressItem(): Boolean {
    return this != null && (type == WalletBannerItemType.PROGRESS ||
        type == WalletBannerItemType.PROGRESS_CHECKBOX)
}

fun WalletStatus?.enrollmentConfigId(): String {
    return this?.enrollmentConfig?.configId.orEmpty()
}

fun WalletStatus?.isEnrolledAndInGoodStanding(): Boolean {
    // A null receiver or accountStatus is not in the list, so the result is false.
    return this?.accountStatus in listOf(
        AccountStatus.READY_TO_TRANSACT,
        AccountStatus.WAITING_FOR_MICRODEPOSITS,
        AccountStatus.WAITING_FOR_SECONDARY_VERIFICATION,
        AccountStatus.WAITING_FOR_CARD_ACTIVATION,
        AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION,
        AccountStatus.WAITING_FOR_NEW_CARD_ACTIVATION,
        AccountStatus.WAITING_FOR_MANUAL_REACTIVATION,
        AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION_FOR_REACTIVATION
    )
}

fun WalletStatus?.isEnrolled(): Boolean {
    // Membership is decided by AccountStatus.enrolledStatuses(); a null status gives false.
    return this?.accountStatus?.let { it in AccountStatus.enrolledStatuses() } ?: false
}
