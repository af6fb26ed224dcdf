/*
 * Derives display strings and yes/no checks from the orchestration API's wallet, enrollment,
 * banner and instrument models, and converts its transaction graph into the matching PaymentApi
 * types. Most helpers extend a nullable receiver and fall back to false, zero, an empty string, an
 * empty list or null, so callers can chain them on a wallet status that may be absent. Money
 * helpers parse string amounts to Float and format them back as "$%.2f" under Locale.US, and
 * several checks then compare or re-parse those formatted strings, which ties them to that exact
 * format. Instrument lookups build on isBankInstrument, isWexInstrument, isActive and isVerified.
 * The toPayType converters recurse from Transaction down through its nested objects and enums, and
 * no state is kept here beyond what DataManagerDelegate returns for hidden banners.
 */
package com.solbetor.mobile.common.webservices.apis

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.Source
import com.solbetor.mobile.common.entities.SponsoredAdModel
import com.solbetor.mobile.common.entities.SurveyQuestion
import com.solbetor.mobile.common.feature.FeatureConfig
import com.solbetor.mobile.common.feature.PayUnenrolledFeature
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.utils.DateFormatter
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.AccountStatus
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.Address
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.Dealer
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.DisplayInfo
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.DisplayInfoHeader
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.DisplayInfoLine
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.EnrollmentConfig
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.EnrollmentStepConfig
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.EnrollmentStepConfigType
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.FeaturesFeatures
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.Fee
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.HomeScreenAdView
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.Instrument
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.InstrumentBankStatus
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.InstrumentType
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.InterpretedAddOnData
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.InterpretedTransactionData
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.LineItem
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.LineItemType
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.LineItemUnit
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.LocationDetail
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.MembershipType
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.MissingInstrumentReason
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.PaymentBrand
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.Split
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.SurveyReason
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.Transaction
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.TransactionActionRequired
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.TransactionDisposition
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.TransactionDispositionAction
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.TransactionStatus
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBanner
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerBackgroundGradient
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerBackgroundGradientDirection
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItem
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItemHeroStyle
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItemType
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletStatus
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import org.threeten.bp.OffsetDateTime

/**
 * Only an explicit true counts, so a null banner or a null hidable flag reads as not hideable.
 */
val WalletBanner?.isHideable: Boolean
    get() = this?.hidable == true

/**
 * Locale.US keeps the decimal separator a period, which hasRedeemedGasBack relies on when it
 * strips the "$" and parses the text back; for example 3.456 becomes "$3.46".
 */
fun WalletStatus?.availableGasBack(): String = "$%.2f".format(Locale.US, availableGasBackFloat())

fun WalletStatus?.pendingGasBack(): String = "$%.2f".format(Locale.US, pendingGasBackFloat())

/**
 * The two floats are summed before rounding, so 1.004 available plus 1.004 pending gives "$2.01",
 * while each separate string would read "$1.00".
 */
fun WalletStatus?.availableAndPendingGasBack(): String =
    "$%.2f".format(Locale.US, availableGasBackFloat() + pendingGasBackFloat())

/**
 * Picks the first credit balance whose currency lowercases to "usd", so "USD" and "Usd" both match
 * and any later USD balance is ignored; the amount is made non-negative, so "-4.20" reads as 4.2,
 * and a missing balance or unparseable amount gives 0.
 */
@SuppressLint("DefaultLocale")
fun WalletStatus?.availableGasBackFloat(): Float =
    this?.creditBalances?.firstOrNull {
        it.currency?.lowercase(Locale.getDefault()) == "usd"
    }?.amount?.toFloatOrNull()?.absoluteValue ?: 0F


/**
 * Same rule as the available balance: absolute value of outstandingAmount, or 0 when it is absent
 * or not a number.
 */
fun WalletStatus?.pendingGasBackFloat(): Float =
    this?.gasback?.outstandingAmount?.toFloatOrNull()?.absoluteValue ?: 0F

/**
 * Compares the raw float, so 0.004 counts as available here even though availableGasBack formats
 * it as "$0.00", the text hasUnredeemedGasBackAvailable tests against.
 */
fun WalletStatus?.hasAvailableGasBack(): Boolean = availableGasBackFloat() > 0F

fun WalletStatus?.hasPendingGasBack(): Boolean = pendingGasBackFloat() > 0F

fun WalletStatus?.hasAvailableOrPendingGasBack(): Boolean = hasAvailableGasBack() || hasPendingGasBack()

/**
 * Unlike the available and pending amounts, lifetime earnings keep their sign, so "-3" formats as
 * "$-3.00".
 */
fun WalletStatus?.lifetimeGasBack(): String {
    return "$%.2f".format(Locale.US, this?.gasback?.lifetimeEarnings?.toFloatOrNull() ?: 0F)
}

fun WalletStatus?.lifetimeSavings(): String {
    // syw.totalEarned replaces totalSavings only when a program of type "syw" exists and the syw
    // block is non-null; either source is taken as an absolute value with 0 as the fallback.
    val lifetimeSavingsFloat: Float = if (this.isShopYourWayMember() && this?.syw != null) {
        this.syw?.totalEarned?.toFloatOrNull()?.absoluteValue ?: 0F
    } else {
        this?.totalSavings?.toFloatOrNull()?.absoluteValue ?: 0F
    }
    return "$%.2f".format(Locale.US, lifetimeSavingsFloat)
}

fun WalletStatus?.hasRedeemedGasBack(): Boolean {
    try {
        // Both values round-trip through their "$%.2f" strings and are scaled to whole cents
        // before comparing; e.g. available "$12.34" becomes 1234 and lifetime "$20.00" becomes
        // 2000, so 2000 > 1234 gives true, while a null receiver gives 0 and 0 and hence false.
        val convertedAvailable = (this.availableGasBack().replace("$", "").toFloat() * 100).roundToInt()
        val convertedLifetime = (this.lifetimeGasBack().replace("$", "").toFloat() * 100).roundToInt()
        return convertedLifetime > convertedAvailable
    } catch (exception: NumberFormatException) {
        // Parsing the formatted text is the only failure point, and any NumberFormatException is
        // reported as no redemption.
        return false
    }
}

fun WalletStatus?.isPartiallyEnrolled() = this?.accountStatus == AccountStatus.PARTIALLY_ENROLLED

fun WalletStatus?.isReadyToTransact() = this?.accountStatus == AccountStatus.READY_TO_TRANSACT

/**
 * Defined as every constant except the two unenrolled ones, so any other AccountStatus, including
 * one added to the enum, counts as enrolled.
 */
fun enrolledStatuses() = AccountStatus.values().filter {
    it != AccountStatus.UNENROLLED && it != AccountStatus.PARTIALLY_ENROLLED
}

/**
 * The exact complement of enrolledStatuses; the two lists together cover every constant.
 */
fun unEnrolledStatuses() = AccountStatus.values().filter {
    it == AccountStatus.UNENROLLED || it == AccountStatus.PARTIALLY_ENROLLED
}

/**
 * Takes a non-null receiver, unlike its neighbours; a null accountStatus simply compares unequal
 * and gives false.
 */
fun WalletStatus.isUnenrolled() = accountStatus == AccountStatus.UNENROLLED

/**
 * A null receiver or status yields null, which is not in the enrolled list, so the result is
 * false.
 */
fun WalletStatus?.isEnrolled() = this?.accountStatus in enrolledStatuses()

/**
 * An explicit allow-list narrower than enrolledStatuses: CARD_DEACTIVATED_NSF or COLLECTIONS count
 * as enrolled but not as good standing.
 */
fun WalletStatus?.isEnrolledAndInGoodStanding() = this?.accountStatus in listOf(
    AccountStatus.READY_TO_TRANSACT,
    AccountStatus.WAITING_FOR_MICRODEPOSITS,
    AccountStatus.WAITING_FOR_SECONDARY_VERIFICATION,
    AccountStatus.WAITING_FOR_CARD_ACTIVATION,
    AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION,
    AccountStatus.WAITING_FOR_NEW_CARD_ACTIVATION,
    AccountStatus.WAITING_FOR_MANUAL_REACTIVATION,
    AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION_FOR_REACTIVATION
)

fun WalletStatus?.getMemberName(): String {
    val firstName: String? = this?.status?.name?.firstName
    val lastName: String? = this?.status?.name?.lastName
    // Missing parts become empty strings while the separating space stays, so a first name "A"
    // alone gives "A " and no name at all gives " ".
    return String.format(Locale.US, "%s %s", firstName ?: "", lastName ?: "")
}

/**
 * Only premium members expose roadsideMemberId; every other case, including a premium member with
 * no id, returns an empty string.
 */
fun WalletStatus?.getMemberNumber(): String =
    if (isPremiumMember()) this?.membership?.roadsideMemberId ?: "" else ""

/**
 * Presence of a membership alone decides this; the plus and premium checks below build on it.
 */
fun WalletStatus?.isMember() = this?.membership != null
fun WalletStatus?.isPlusMember(): Boolean {
    return this.isMember() && this?.membership?.type == MembershipType.PLUS
}

fun WalletStatus?.isPremiumMember(): Boolean {
    return this.isMember() && this?.membership?.type == MembershipType.PREMIUM
}

fun WalletStatus?.isPaidMember() = this.isPremiumMember() || this.isPlusMember()

/**
 * Free means a pay member whose membership is neither premium nor plus, which also covers a pay
 * member with no membership at all.
 */
fun WalletStatus?.isFreeMember(): Boolean {
    return isPayMember() && !isPremiumMember() && !isPlusMember()
}

/**
 * Since a membership holds one type, this reduces to a pay member who is not premium, so both plus
 * and free members qualify.
 */
fun WalletStatus?.isNonPremiumMember(): Boolean {
    return isPayMember() && (isFreeMember() || isPlusMember())
}

fun WalletStatus?.isPayMember(): Boolean {
    // A null wallet or status is never a pay member; every status outside the six unenrolled or
    // microdeposit states counts, so WAITING_FOR_SECONDARY_VERIFICATION does.
    val status = this?.accountStatus ?: return false
    return status !in listOf(
        AccountStatus.UNENROLLED,
        AccountStatus.PARTIALLY_ENROLLED,
        AccountStatus.WAITING_FOR_MICRODEPOSITS,
        AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION,
        AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION_WITH_OUTSTANDING_BALANCE,
        AccountStatus.FAILED_MICRODEPOSIT
    )
}

/**
 * A null hasLinkedCard is read as not enrolled.
 */
fun WalletStatus?.isEnrolledClo(): Boolean = this?.hasLinkedCard ?: false

fun EnrollmentConfig?.enrollmentConfigId(): String = this?.configId ?: ""

/**
 * Returns null both for a null config and for a config whose success step has no iavSuccessConfig.
 */
fun EnrollmentConfig?.iavSuccessStep(): EnrollmentStepConfig? =
    this?.successStepConfig?.iavSuccessConfig

/**
 * The order is the regular steps, then the review step, then the iavSuccessConfig step and last
 * the manualSuccessConfig step; a null config gives an empty list.
 */
fun EnrollmentConfig?.payEnrollmentSteps(): List<EnrollmentStepConfig> =
    this?.run {
        steps + reviewStepConfig + successStepConfig.iavSuccessConfig + successStepConfig.manualSuccessConfig
    } ?: emptyList()

/**
 * A null step is never dynamic.
 */
val EnrollmentStepConfig?.isDynamic: Boolean
    get() = this?.type == EnrollmentStepConfigType.DYNAMIC_STEP_CONFIG

/**
 * Finds the first dynamic step anywhere in the list, not only at its head.
 */
fun List<EnrollmentStepConfig>.introStep(): EnrollmentStepConfig? =
    firstOrNull { it.isDynamic }

/**
 * drop(1) removes whatever sits at position 0, so the intro step leaves the list only when the
 * dynamic step leads it; a list with no dynamic step is returned as is.
 */
fun List<EnrollmentStepConfig>.withoutIntroStep() =
    if (introStep() != null) drop(1) else this

/**
 * True as soon as any transaction's disposition marks lastAttempt; missing transactions or
 * dispositions give false.
 */
val WalletStatus?.isLastRebillAttempt: Boolean
    get() = this?.disposition?.transactions?.any {
        it.disposition?.lastAttempt == true
    } ?: false

/**
 * A null transactionCount counts as zero, so only a positive count reports a transaction.
 */
fun WalletStatus?.hasTransacted(): Boolean {
    return this?.run {
        (transactionCount ?: 0) > 0
    } ?: false
}

val WalletStatus?.rebillDate: String
    get() {
        // Sorting OffsetDateTime puts the earliest date first, so the soonest rebill date among
        // the disposition's transactions is formatted; with no dates the current time is formatted
        // instead.
        val rebillDate = this?.disposition?.transactions
            ?.mapNotNull {
                it.disposition?.rebillDate
            }?.sorted()?.firstOrNull() ?: OffsetDateTime.now()
        return DateFormatter.formatDate(rebillDate)
    }

/**
 * Returns the first checking or savings instrument in list order, or null if there is none.
 */
fun WalletStatus?.getFirstBankInstrument(): Instrument? {
    return this?.instruments?.find {
        it.isBankInstrument()
    }
}

/**
 * The first PRIVATE_CARD instrument, whatever its active tags say.
 */
fun WalletStatus?.getFirstWexInstrument(): Instrument? {
    return this?.instruments?.find {
        it.isWexInstrument()
    }
}

fun Instrument?.isWexInstrument(): Boolean {
    return this?.instrumentType == InstrumentType.PRIVATE_CARD
}

fun WalletStatus?.hasWexInstrument(): Boolean = getFirstWexInstrument() != null

/**
 * Null tags mean not active; otherwise an instrument is active only when neither the INACTIVE nor
 * the INITIAL tag is present, so a card tagged INITIAL counts as inactive.
 */
fun Instrument?.isActive(): Boolean {
    return this?.tags?.let {
        !it.contains(InstrumentTag.INACTIVE.tag) && !it.contains(InstrumentTag.INITIAL.tag)
    } ?: false
}

fun WalletStatus?.hasInactiveWexInstrument(): Boolean = getFirstInactiveWexInstrument() != null

fun WalletStatus?.hasActiveWexInstrument(): Boolean = getFirstActiveWexInstrument() != null

/**
 * NSF is grouped with IN_USE, so an instrument that came back NSF still counts as the one in use;
 * the first match in list order wins.
 */
fun WalletStatus?.getInstrumentInUse(): Instrument? {
    return this?.instruments
        ?.find { it.bankStatus == InstrumentBankStatus.IN_USE || it.bankStatus == InstrumentBankStatus.NSF }
}

/**
 * A wallet-level status check, separate from the per-instrument NSF bank status that
 * getInstrumentInUse reads.
 */
fun WalletStatus?.hasNsfStatus(): Boolean {
    return this?.accountStatus in listOf(
        AccountStatus.CARD_DEACTIVATED_NSF,
        AccountStatus.NSF_DURING_SECONDARY_VERIFICATION,
        AccountStatus.COLLECTIONS,
        AccountStatus.BANK_DELETED_RELINK_NEEDED
    )
}

/**
 * Both account types count; network cards, private cards and lines of credit do not.
 */
fun Instrument?.isBankInstrument(): Boolean {
    return this?.instrumentType == InstrumentType.CHECKING_ACCOUNT ||
            this?.instrumentType == InstrumentType.SAVINGS_ACCOUNT
}

/**
 * Null tags mean unverified.
 */
fun Instrument?.isVerified(): Boolean {
    return this?.tags?.contains(InstrumentTag.VERIFIED.tag) ?: false
}

fun WalletStatus?.hasBankInstrument(): Boolean {
    return this?.instruments?.any {
        it.isBankInstrument()
    } ?: false
}

/**
 * Needs one instrument that is both a bank account and verified; a verified card beside an
 * unverified account gives false.
 */
fun WalletStatus?.hasVerifiedBankInstrument(): Boolean {
    return this?.instruments?.any {
        it.isBankInstrument() && it.isVerified()
    } ?: false
}

/**
 * Because isActive is false for null tags, a private card with no tags is returned here as
 * inactive.
 */
fun WalletStatus?.getFirstInactiveWexInstrument(): Instrument? {
    return this?.instruments?.find {
        it.isWexInstrument() && !it.isActive()
    }
}

fun WalletStatus?.getFirstActiveWexInstrument(): Instrument? {
    return this?.instruments?.find {
        it.isWexInstrument() && it.isActive()
    }
}

fun WalletStatus?.getBankInstruments(): List<Instrument> =
    this?.instruments?.filter { it.isBankInstrument() } ?: emptyList()

/**
 * Looks only at the first bank instrument, so a later unverified account is ignored when the first
 * one is verified; no bank instrument gives false.
 */
fun WalletStatus?.hasBankInstrumentNeedingVerification(): Boolean {
    return getFirstBankInstrument()?.let {
        !it.isVerified()
    } ?: false
}

/**
 * Matches any of the three pre-verification bank states and returns the first such instrument in
 * list order.
 */
fun WalletStatus?.getFirstSecondaryBankInstrument(): Instrument? {
    return this?.instruments?.find {
        it.bankStatus == InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS ||
            it.bankStatus == InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION ||
            it.bankStatus == InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION
    }
}

/**
 * Narrower than getFirstSecondaryBankInstrument: only the microdeposit confirmation state matches.
 */
fun WalletStatus?.getInstrumentWaitingForMicroDepositVerification(): Instrument? {
    return this?.instruments?.find {
        it.bankStatus == InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION
    }
}

/**
 * The roadside and premium support numbers are exposed only to premium members; everyone else gets
 * null even if the membership carries a number.
 */
fun WalletStatus?.getRoadsideNumber(): String? = when {
    isPremiumMember() -> this?.membership?.roadsideNumber
    else -> null
}

fun WalletStatus?.getPremiumCustomerSupportNumber(): String? = when {
    isPremiumMember() -> this?.membership?.customerSupportNumber
    else -> null
}

/**
 * Keeps every banner whose id is "dynamicDiscountBanner", so the result may hold several or none;
 * null banners give null rather than an empty list.
 */
fun WalletStatus?.getDynamicDiscountLearnHowBanner(): List<WalletBanner>? {
    return this?.banners?.filter {
        it.id == "dynamicDiscountBanner"
    }
}

/**
 * getHiddenBannerIds is called once per banner inside the filter, so the delegate is read again
 * for each one; a null receiver or banner list returns null.
 */
fun WalletStatus?.unHiddenBanners(dataManagerDelegate: DataManagerDelegate): List<WalletBanner>? {
    return this?.banners?.filter { !dataManagerDelegate.getHiddenBannerIds().contains(it.id) }
}

fun WalletStatus?.unHiddenBottomBanner(dataManagerDelegate: DataManagerDelegate): WalletBanner? =
    when {
        // When toast is null its id is null, and this branch then returns the null toast, so the
        // result is null either way.
        !dataManagerDelegate.getHiddenBannerIds().contains(this?.toast?.id) -> this?.toast
        else -> null
    }

/**
 * The anonymous TypeToken subclass keeps the Map<String, Any> type argument at runtime so Gson can
 * build the parameters map from parametersJson; the last constructor argument is passed as null.
 */
fun FeatureConfig.Feature.toMoaType() =
    FeaturesFeatures(
        name(), isEnabled(), version(), GsonInstances.gson.fromJson(
            parametersJson(), object : TypeToken<Map<String, Any>>() {}.type
        ), null
    )

fun HomeScreenAdView.toSponsoredAd(): SponsoredAdModel {
    // A fresh list is filled from detailsImpressionTrackingUrls when present and otherwise stays
    // empty, so the modal always gets a non-null list.
    val impressionTrackingUrls = ArrayList<String>()
    detailsImpressionTrackingUrls?.let { impressionTrackingUrls += it }
    val modal = BadgeAdModalModel(
        title,
        description,
        imageUrl,
        detailsImageUrl,
        callToAction,
        targetUrl,
        impressionTrackingUrls = impressionTrackingUrls,
        campaignId = campaignId,
        source = Source.HOME.name
    )
    // The card reuses imageUrl alongside caption, while the modal built above also carries
    // detailsImageUrl, the call to action and the HOME source name.
    return SponsoredAdModel(caption, imageUrl, modal)
}

/**
 * Only the three button types qualify, and a null item is not a button.
 */
val WalletBannerItem?.isButton: Boolean
    get() = this?.let {
        it.type == WalletBannerItemType.PRIMARY_BUTTON ||
            it.type == WalletBannerItemType.SECONDARY_BUTTON ||
            it.type == WalletBannerItemType.TERTIARY_BUTTON
    } ?: false

/**
 * Inline needs both a button type and buttonInline set explicitly to true.
 */
val WalletBannerItem?.isInlineButton: Boolean
    get() = isButton && this?.buttonInline == true

/**
 * The HERO_IMAGE type alone is not enough; heroStyle must also be THIN_MARGIN.
 */
val WalletBannerItem?.isThinHeroImage: Boolean
    get() = this?.type == WalletBannerItemType.HERO_IMAGE && this?.heroStyle == WalletBannerItemHeroStyle.THIN_MARGIN

/**
 * Plain and checkbox progress items both count.
 */
fun WalletBannerItem?.isProgressItem(): Boolean {
    return this?.type == WalletBannerItemType.PROGRESS ||
        this?.type == WalletBannerItemType.PROGRESS_CHECKBOX
}

/**
 * Color.parseColor throws IllegalArgumentException on text it cannot read, so one malformed entry
 * makes the whole conversion throw; the colors keep their list order as gradient stops.
 */
fun WalletBannerBackgroundGradient.toDrawable(): GradientDrawable {
    // A missing direction falls back to horizontal, drawn left to right.
    val orientation = when (direction) {
        null,
        WalletBannerBackgroundGradientDirection.HORIZONTAL -> GradientDrawable.Orientation.LEFT_RIGHT
        WalletBannerBackgroundGradientDirection.VERTICAL -> GradientDrawable.Orientation.TOP_BOTTOM
    }
    // Colors arrive as hex digits without the leading '#'
    return GradientDrawable(orientation, colors.map { Color.parseColor("#$it") }.toIntArray())
}

/**
 * Relies on availableGasBack's exact "$0.00" text, so any amount under half a cent, or a missing
 * wallet, reads as nothing to redeem.
 */
fun WalletStatus?.hasUnredeemedGasBackAvailable(): Boolean = this.availableGasBack() != "$0.00"

/**
 * The same string test on lifetime earnings; since that value keeps its sign, a negative total
 * still counts as earned.
 */
fun WalletStatus?.hasEarnedGasBack(): Boolean = this.lifetimeGasBack() != "$0.00"

fun WalletStatus?.isShopYourWayMember(): Boolean {
    val list = this?.programs
    // Program type matches "syw" ignoring case, and a missing programs list gives false.
    return list?.any { it.type.equals("syw", ignoreCase = true) } ?: false
}

fun WalletStatus?.hasHadShopYourWayTransactions(): Boolean {
    // Elvis binds tighter than the comparison, so a missing or unparseable total becomes 0 and
    // gives false; unlike lifetimeSavings this needs no "syw" program and does not take the
    // absolute value.
    return this?.syw?.totalEarned?.toFloatOrNull() ?: 0.0f > 0.0f
}

fun List<SurveyReason>?.toSurveyQuestions(): List<SurveyQuestion> {
    // Each reason maps to one question carrying its text, key and modal, and a null list gives an
    // empty one.
    return this?.map {
        SurveyQuestion(it.text, it.key, it.modal)
    } ?: emptyList()
}

fun WalletStatus?.payUnenrolledFeature(): PayUnenrolledFeature? {
    // Finds the feature whose n is "pay_unenrolled" and hands it, its p and the
    // PayUnenrolledFeature constructor to RxUtils.toFeature; a null wallet or missing feature
    // passes null for both values.
    val payUnenrolledFeature = this?.features?.features?.find {
        it.n == "pay_unenrolled"
    }
    return RxUtils.toFeature(payUnenrolledFeature, payUnenrolledFeature?.p, ::PayUnenrolledFeature)
}

fun WalletStatus?.hasValidFeatures(): Boolean {
    // A missing features list counts as valid, so the check fails only for a present list that is
    // empty.
    val featuresList = this?.features?.features
    return featuresList?.run {
        isNotEmpty()
    } ?: true
}

//region Missing Instrument Reason Converters

fun MissingInstrumentReason.toPayType(): PaymentApi.MissingInstrumentReason {
    // The when is an expression covering every constant, so a constant added to the source enum
    // stops compilation here until it gets a mapping; each value maps to its same-named PaymentApi
    // constant.
    return when (this) {
        MissingInstrumentReason.LOST -> PaymentApi.MissingInstrumentReason.LOST
        MissingInstrumentReason.RETURNED -> PaymentApi.MissingInstrumentReason.RETURNED
        MissingInstrumentReason.STOLEN -> PaymentApi.MissingInstrumentReason.STOLEN
        MissingInstrumentReason.DAMAGED -> PaymentApi.MissingInstrumentReason.DAMAGED
        MissingInstrumentReason.UNKNOWN -> PaymentApi.MissingInstrumentReason.UNKNOWN
    }
}

//endregion

//region Instrument Bank Status Converters

fun InstrumentBankStatus.toPayType(): PaymentApi.InstrumentBankStatus {
    // All five bank states map by name, so NSF stays distinct from IN_USE on the PaymentApi side.
    return when (this) {
        InstrumentBankStatus.IN_USE -> PaymentApi.InstrumentBankStatus.IN_USE
        InstrumentBankStatus.NSF -> PaymentApi.InstrumentBankStatus.NSF
        InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS -> PaymentApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSITS
        InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION -> PaymentApi.InstrumentBankStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION
        InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION -> PaymentApi.InstrumentBankStatus.WAITING_FOR_SECONDARY_VERIFICATION
    }
}

//endregion

//region Instrument Type Converters

fun InstrumentType.toPayType(): PaymentApi.InstrumentType {
    // Five instrument types map by name; Instrument.toPayType calls this only when instrumentType
    // is non-null.
    return when (this) {
        InstrumentType.NETWORK_CARD -> PaymentApi.InstrumentType.NETWORK_CARD
        InstrumentType.PRIVATE_CARD -> PaymentApi.InstrumentType.PRIVATE_CARD
        InstrumentType.CHECKING_ACCOUNT -> PaymentApi.InstrumentType.CHECKING_ACCOUNT
        InstrumentType.SAVINGS_ACCOUNT -> PaymentApi.InstrumentType.SAVINGS_ACCOUNT
        InstrumentType.LINE_OF_CREDIT -> PaymentApi.InstrumentType.LINE_OF_CREDIT
    }
}

//endregion

//region Instrument Converters

fun Instrument.toPayType(): PaymentApi.Instrument {
    // A field-for-field copy in which the two enum fields convert through their own toPayType
    // behind ?., so a null type or bank status stays null, while tags passes through unchanged.
    return PaymentApi.Instrument(
        instrumentId = instrumentId,
        instrumentName = instrumentName,
        instrumentType = instrumentType?.toPayType(),
        providerName = providerName,
        friendlyName = friendlyName,
        expiration = expiration,
        lastDigits = lastDigits,
        tags = tags,
        bankStatus = bankStatus?.toPayType(),
        logoUrl = logoUrl
    )
}

//endregion

//region Transaction Status Converters

fun TransactionStatus.toPayType(): PaymentApi.TransactionStatus {
    // Twelve lifecycle states, CREATED through FAILED, map by name; Transaction.toPayType reaches
    // this only for a non-null status.
    return when (this) {
        TransactionStatus.CREATED -> PaymentApi.TransactionStatus.CREATED
        TransactionStatus.AUTHORIZING -> PaymentApi.TransactionStatus.AUTHORIZING
        TransactionStatus.AUTHORIZED -> PaymentApi.TransactionStatus.AUTHORIZED
        TransactionStatus.ACTIVATING -> PaymentApi.TransactionStatus.ACTIVATING
        TransactionStatus.ACTIVATED -> PaymentApi.TransactionStatus.ACTIVATED
        TransactionStatus.FUELING -> PaymentApi.TransactionStatus.FUELING
        TransactionStatus.COMPLETE -> PaymentApi.TransactionStatus.COMPLETE
        TransactionStatus.VOIDED -> PaymentApi.TransactionStatus.VOIDED
        TransactionStatus.SETTLE -> PaymentApi.TransactionStatus.SETTLE
        TransactionStatus.SETTLED -> PaymentApi.TransactionStatus.SETTLED
        TransactionStatus.DECLINED -> PaymentApi.TransactionStatus.DECLINED
        TransactionStatus.FAILED -> PaymentApi.TransactionStatus.FAILED
    }
}

//endregion

//region Transaction Action Required Converters

fun TransactionActionRequired.toPayType(): PaymentApi.TransactionActionRequired {
    // Both required actions map by name.
    return when (this) {
        TransactionActionRequired.ADD_INSTRUMENT -> PaymentApi.TransactionActionRequired.ADD_INSTRUMENT
        TransactionActionRequired.ADD_FUNDS -> PaymentApi.TransactionActionRequired.ADD_FUNDS
    }
}

//endregion

//region Dealer Converters

fun Dealer.toPayType(): PaymentApi.Dealer {
    // Only name and dealerId are carried over.
    return PaymentApi.Dealer(
        name = name,
        dealerId = dealerId
    )
}

//endregion

//region Payment Brand Converters

fun PaymentBrand.toPayType(): PaymentApi.PaymentBrand {
    return PaymentApi.PaymentBrand(
        name = name,
        brandId = brandId,
        imageUrl = imageUrl,
        description = description,
        logoVersion = logoVersion
    )
}

//endregion

//region Location Detail Converters

fun Address.toPayType(): PaymentApi.Address {
    // Every address field copies across unchanged, including the cross-street, intersection and
    // alias fields.
    return PaymentApi.Address(
        line1 = line1,
        line2 = line2,
        locality = locality,
        region = region,
        postalCode = postalCode,
        country = country,
        crossStreet = crossStreet,
        crossStreetAlias = crossStreetAlias,
        addressAlias = addressAlias,
        atIntersection = atIntersection,
        nearbyStreet = nearbyStreet,
        description = description
    )
}

fun LocationDetail.toPayType(): PaymentApi.LocationDetail {
    // Address, dealer and brand go through their own converters and stay null when absent; every
    // other field, including amenities, fuels and badges, passes through as it is.
    return PaymentApi.LocationDetail(
        status = status,
        locationId = locationId,
        name = name,
        internalName = internalName,
        address = address?.toPayType(),
        dealer = dealer?.toPayType(),
        latitude = latitude,
        longitude = longitude,
        brand = brand?.toPayType(),
        alias = alias,
        phone = phone,
        openStatus = openStatus,
        timezone = timezone,
        starRating = starRating,
        ratingsCount = ratingsCount,
        enterprise = enterprise,
        amenities = amenities,
        fuels = fuels,
        badges = badges
    )
}

//endregion

//region Split Converters

fun Split.toPayType(): PaymentApi.Split {
    // A plain field copy, so amounts, gallons and extraData keep whatever form the orchestration
    // model holds.
    return PaymentApi.Split(
        splitType = splitType,
        source = source,
        counterparty = counterparty,
        amount = amount,
        perGallon = perGallon,
        gallons = gallons,
        externalTransactionId = externalTransactionId,
        extraData = extraData,
        retroactive = retroactive
    )
}

//endregion

//region Line Item Type Converters

fun LineItemType.toPayType(): PaymentApi.LineItemType {
    // Both line item kinds map by name.
    return when (this) {
        LineItemType.FUEL -> PaymentApi.LineItemType.FUEL
        LineItemType.ITEM -> PaymentApi.LineItemType.ITEM
    }
}

//endregion

//region Line Item Unit Converters

fun LineItemUnit.toPayType(): PaymentApi.LineItemUnit {
    // Seven units map by name, from EACH to KWH.
    return when (this) {
        LineItemUnit.EACH -> PaymentApi.LineItemUnit.EACH
        LineItemUnit.GALLON -> PaymentApi.LineItemUnit.GALLON
        LineItemUnit.QUART -> PaymentApi.LineItemUnit.QUART
        LineItemUnit.PINT -> PaymentApi.LineItemUnit.PINT
        LineItemUnit.LITER -> PaymentApi.LineItemUnit.LITER
        LineItemUnit.POUND -> PaymentApi.LineItemUnit.POUND
        LineItemUnit.KWH -> PaymentApi.LineItemUnit.KWH
    }
}

//endregion

//region LineItem Converters

fun LineItem.toPayType(): PaymentApi.LineItem {
    // type and unit convert only when present; prices, quantity, tax, discount and total pass
    // through unchanged.
    return PaymentApi.LineItem(
        type = type?.toPayType(),
        unit = unit?.toPayType(),
        unitPrice = unitPrice,
        quantity = quantity,
        tax = tax,
        discount = discount,
        lineTotal = lineTotal,
        name = name,
        description = description,
        fuelType = fuelType
    )
}

//endregion

//region InterpretedAddOnData Converters

fun InterpretedAddOnData.toPayType(): PaymentApi.InterpretedAddOnData {
    // The three quantity fields are copied unchanged; InterpretedTransactionData reaches this only
    // when addOn is present.
    return PaymentApi.InterpretedAddOnData(
        quantityRefreshDate = quantityRefreshDate,
        assignedQuantity = assignedQuantity,
        estimatedRemainingQuantity = estimatedRemainingQuantity
    )
}

//endregion

//region DisplayInfo Warning Converters

fun DisplayInfo.Warning.toPayType(): PaymentApi.DisplayInfo.Warning {
    // The warning's title and lines pass through unchanged.
    return PaymentApi.DisplayInfo.Warning(
        title = title, lines = lines
    )
}

//endregion

//region DisplayInfoHeader Converters

fun DisplayInfoHeader.toPayType(): PaymentApi.DisplayInfoHeader {
    // All seven header fields copy across unchanged, total and date included.
    return PaymentApi.DisplayInfoHeader(
        statusText = statusText,
        title = title,
        subtitle = subtitle,
        total = total,
        originalTotalText = originalTotalText,
        date = date,
        paymentDetail = paymentDetail
    )
}

//endregion

//region DisplayInfoLine Converters

fun DisplayInfoLine.toPayType(): PaymentApi.DisplayInfoLine {
    // The isDate flag and type travel with each line so the PaymentApi side keeps them.
    return PaymentApi.DisplayInfoLine(
        name = name,
        value = value,
        isDate = isDate,
        type = type
    )
}

//endregion

//region DisplayInfo Clo Converters

fun DisplayInfo.Clo.toPayType(): PaymentApi.DisplayInfo.Clo {
    // All four offer fields copy across unchanged.
    return PaymentApi.DisplayInfo.Clo(
        offerType = offerType, offerValue = offerValue, gasbackEarned = gasbackEarned, linkedCardText = linkedCardText
    )
}

//endregion

//region DisplayInfo Converters

fun DisplayInfo.toPayType(): PaymentApi.DisplayInfo {
    // sections is a list of lists; each inner line converts through DisplayInfoLine.toPayType
    // while the nesting and the order of sections and lines stay the same, and a null sections
    // stays null.
    return PaymentApi.DisplayInfo(
        status = status,
        iconUrl = iconUrl,
        statusType = statusType,
        warning = warning?.toPayType(),
        header = header?.toPayType(),
        sections = sections?.map { section -> section.map { it.toPayType() } },
        footer = footer,
        clo = clo?.toPayType()
    )
}

//endregion

//region InterpretedTransactionData Converters

fun InterpretedTransactionData.toPayType(): PaymentApi.InterpretedTransactionData {
    // addOn and displayInfo recurse through their converters, while dates, totals and names pass
    // through.
    return PaymentApi.InterpretedTransactionData(
        addOn = addOn?.toPayType(),
        purchaseDate = purchaseDate,
        splitTotal = splitTotal,
        billAmount = billAmount,
        displayLocationName = displayLocationName,
        programType = programType,
        displayInfo = displayInfo?.toPayType()
    )
}

//endregion

//region Transaction Disposition Action Converters

fun TransactionDispositionAction.toPayType(): PaymentApi.TransactionDispositionAction {
    // Six actions, including NONE and UNKNOWN, map by name.
    return when (this) {
        TransactionDispositionAction.NONE -> PaymentApi.TransactionDispositionAction.NONE
        TransactionDispositionAction.UNKNOWN -> PaymentApi.TransactionDispositionAction.UNKNOWN
        TransactionDispositionAction.FUNDING_SOURCE_REQUIRED -> PaymentApi.TransactionDispositionAction.FUNDING_SOURCE_REQUIRED
        TransactionDispositionAction.WILL_REBILL -> PaymentApi.TransactionDispositionAction.WILL_REBILL
        TransactionDispositionAction.COLLECTIONS -> PaymentApi.TransactionDispositionAction.COLLECTIONS
        TransactionDispositionAction.AWAIT_SETTLEMENT -> PaymentApi.TransactionDispositionAction.AWAIT_SETTLEMENT
    }
}

//endregion

//region Fee Converters

fun Fee.toPayType(): PaymentApi.Fee {
    // Serves both feeDue and creditFee in the disposition converter below.
    return PaymentApi.Fee(
        amount = amount, description = description
    )
}

//endregion

//region TransactionDisposition Converters

fun TransactionDisposition.toPayType(): PaymentApi.TransactionDisposition {
    // bankInstrument reuses Instrument.toPayType, so the nested instrument gets the same enum
    // conversion as a transaction's own instrument.
    return PaymentApi.TransactionDisposition(
        action = action?.toPayType(),
        rebillDate = rebillDate,
        feeDue = feeDue?.toPayType(),
        creditFee = creditFee?.toPayType(),
        totalBillable = totalBillable,
        lastAttempt = lastAttempt,
        bankInstrument = bankInstrument?.toPayType()
    )
}

//endregion

//region Transaction Converters

fun Transaction.toPayType(): PaymentApi.Transaction {
    // Two fields change name, transactionId to id and response to transactionResponse; every
    // nested object and list goes through its own toPayType, so this one call walks the whole
    // transaction tree and any null nested value stays null.
    return PaymentApi.Transaction(
        id = transactionId,
        created = created,
        accountId = accountId,
        instrumentId = instrumentId,
        instrument = instrument?.toPayType(),
        status = status?.toPayType(),
        actionRequired = actionRequired?.toPayType(),
        amount = amount,
        locationId = locationId,
        location = location?.toPayType(),
        purchasePointId = purchasePointId,
        transactionResponse = response,
        splits = splits?.map { it.toPayType() },
        lineItems = lineItems?.map { it.toPayType() },
        interpretedData = interpretedData?.toPayType(),
        disposition = disposition?.toPayType(),
        odometer = odometer,
        tags = tags
    )
}

//endregion
