package io.solbetor.webservices.model

/** The member's wallet as the mobile-orchestration service answers it (GET wallet/status). */
data class WalletStatus(
    val accountStatus: AccountStatus? = null,
    val token: TokenResponse? = null,
    val instruments: List<Instrument>? = null,
    val syw: SywStats? = null,
    val programs: List<Program>? = null,
    val totalSavings: String? = null,
    val transactionCount: Int? = null,
    val status: MemberStatus? = null,
    val features: Features? = null,
    val enrollmentConfig: EnrollmentConfig? = null,
    val membership: Membership? = null,
    val gasback: Gasback? = null,
    val creditBalances: List<CreditBalance>? = null,
    val hasLinkedCard: Boolean? = null,
    val disposition: AccountDisposition? = null,
    val banners: List<WalletBanner>? = null,
    val toast: WalletBanner? = null,
    val wexOutage: Boolean? = null,
    val parking: ParkingStats? = null,
    // What an unpaid balance costs (the NSF resolution screen's fee texts)
    val nsfFeeStructure: NsfFeeStructure? = null
)

/** The returned-payment fee and the card fee (flat, plus a percentage) of paying an unpaid balance by card. */
data class NsfFeeStructure(val creditCardFlatFee: String? = null, val creditCardPercentageFee: String? = null, val nsfFee: String? = null)

/** The member's parking bookings so far (parking: the first-booking incentive goes to members with none). */
data class ParkingStats(val count: Int? = null)

/** The member's paid membership: its type and, for premium, the roadside assistance numbers. */
data class Membership(
    val type: MembershipType? = null,
    val roadsideMemberId: String? = null,
    val roadsideNumber: String? = null,
    val customerSupportNumber: String? = null
)

enum class MembershipType { NONE, FREE, PLUS, PREMIUM }

/** GasBack earned: still pending (outstanding) and over the member's lifetime. */
data class Gasback(val outstandingAmount: String? = null, val lifetimeEarnings: String? = null)

/** A balance the member can spend (the available GasBack), in a currency. */
data class CreditBalance(val currency: String? = null, val amount: String? = null)

/** The account's unpaid transactions and what happens to each (rebill, collections, ...). */
data class AccountDisposition(val transactions: List<Transaction>? = null, val totalDue: String? = null,
    // The returned-payment fee due and whether a card may pay (the NSF resolution screen)
    val feeDue: Fee? = null, val allowCredit: Boolean? = null)

/** A banner the wallet shows: its items, and whether the member may hide it. */
data class WalletBanner(
    val id: String? = null,
    val hidable: Boolean? = null,
    val items: List<WalletBannerItem>? = null,
    val backgroundGradient: WalletBannerBackgroundGradient? = null,
    // What the savings hub's banner card reads: its style, the url a tap on it opens, its colours ("rrggbb")
    val style: WalletBannerStyle? = null,
    val tapUrl: String? = null,
    val backgroundColor: String? = null,
    val foregroundColor: String? = null
)

/** A banner's look: a promotion (its graphic at the top, promo titles) or a toast. */
enum class WalletBannerStyle { PROMO, TOAST }

data class WalletBannerItem(
    val type: WalletBannerItemType? = null,
    val text: String? = null,
    val url: String? = null,
    val titleStyle: WalletBannerItemTitleStyle? = null,
    val heroStyle: WalletBannerItemHeroStyle? = null,
    val buttonInline: Boolean? = null,
    val drawableName: String? = null,
    val drawableWidth: Int? = null,
    val drawableHeight: Int? = null,
    val buttonStyle: WalletBannerItemButtonStyle? = null,
    val customButtonStyle: CustomButtonStyle? = null,
    val listItemStyle: ListItemStyle? = null,
    val width: String? = null,
    val height: String? = null,
    val orderedListItemOrdinal: String? = null
)

enum class WalletBannerItemButtonStyle { DEFAULT, CUSTOM, QUESTION, WARNING }

/** A custom button's colours: its text and its background (hex digits without '#'). */
data class CustomButtonStyle(val text: String? = null, val background: String? = null)

/** How a list item is laid out: its non-text part (an image or a button) and the text's alignment. */
data class ListItemStyle(val nonTextType: ListItemStyleNonTextType? = null, val textAlignment: ListItemStyleTextAlignment? = null)

enum class ListItemStyleNonTextType { IMAGE, BUTTON }

enum class ListItemStyleTextAlignment { LEFT, CENTER }

enum class WalletBannerItemType {
    TITLE, BODY, BODY_TEXT, WARNING_TEXT, IMAGE, HERO_IMAGE, SEPARATOR, LIST_ITEM, ORDERED_LIST_ITEM,
    PRIMARY_BUTTON, SECONDARY_BUTTON, TERTIARY_BUTTON, INLINE_BUTTON, PROGRESS, PROGRESS_CHECKBOX, PROGRESS_ITEM, PROGRESS_BAR
}

enum class WalletBannerItemTitleStyle { SMALL, MEDIUM, LARGE }

enum class WalletBannerItemHeroStyle { FULL_BLEED, THIN_MARGIN }

/** A banner's background: colours as hex digits without '#', drawn along the direction. */
data class WalletBannerBackgroundGradient(
    val direction: WalletBannerBackgroundGradientDirection? = null,
    val colors: List<String> = emptyList()
)

enum class WalletBannerBackgroundGradientDirection { HORIZONTAL, VERTICAL }

/** A transaction as the wallet reports it (unpaid ones under the account's disposition). */
data class Transaction(
    val transactionId: String? = null,
    val created: String? = null,
    val accountId: String? = null,
    val instrumentId: String? = null,
    val instrument: Instrument? = null,
    val status: TransactionStatus? = null,
    val actionRequired: TransactionActionRequired? = null,
    val amount: String? = null,
    val locationId: String? = null,
    val location: LocationDetail? = null,
    val purchasePointId: String? = null,
    val response: String? = null,
    val splits: List<Split>? = null,
    val lineItems: List<LineItem>? = null,
    val interpretedData: InterpretedTransactionData? = null,
    val disposition: TransactionDisposition? = null,
    val odometer: String? = null,
    val tags: List<String>? = null
)

enum class TransactionStatus {
    CREATED, AUTHORIZING, AUTHORIZED, ACTIVATING, ACTIVATED, FUELING, COMPLETE, VOIDED, SETTLE, SETTLED, DECLINED, FAILED
}

enum class TransactionActionRequired { ADD_INSTRUMENT, ADD_FUNDS }

/** What happens to an unpaid transaction: rebilled on rebillDate (the last attempt or not), fees, the bank billed. */
data class TransactionDisposition(
    val action: TransactionDispositionAction? = null,
    val rebillDate: org.threeten.bp.OffsetDateTime? = null,
    val feeDue: Fee? = null,
    val creditFee: Fee? = null,
    val totalBillable: String? = null,
    val lastAttempt: Boolean? = null,
    val bankInstrument: Instrument? = null
)

enum class TransactionDispositionAction { NONE, UNKNOWN, FUNDING_SOURCE_REQUIRED, WILL_REBILL, COLLECTIONS, AWAIT_SETTLEMENT }

data class Fee(val amount: String? = null, val description: String? = null)

data class Dealer(val name: String? = null, val dealerId: String? = null)

data class PaymentBrand(
    val name: String? = null,
    val brandId: String? = null,
    val imageUrl: String? = null,
    val description: String? = null,
    val logoVersion: String? = null
)

data class Address(
    val line1: String? = null,
    val line2: String? = null,
    val locality: String? = null,
    val region: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val crossStreet: String? = null,
    val crossStreetAlias: String? = null,
    val addressAlias: String? = null,
    val atIntersection: Boolean? = null,
    val nearbyStreet: String? = null,
    val description: String? = null,
    /** The delivery check the address passed (enrolment's address form sends it back). */
    val originalAddressDeliverabilityToken: String? = null
)

/** The station a transaction was made at. */
data class LocationDetail(
    val status: String? = null,
    val locationId: String? = null,
    val name: String? = null,
    val internalName: String? = null,
    val address: Address? = null,
    val dealer: Dealer? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val brand: PaymentBrand? = null,
    val alias: String? = null,
    val phone: String? = null,
    val openStatus: String? = null,
    val timezone: String? = null,
    val starRating: Double? = null,
    val ratingsCount: Int? = null,
    val enterprise: Boolean? = null,
    val amenities: List<String>? = null,
    val fuels: List<String>? = null,
    val badges: List<String>? = null
)

/** A share of a transaction's amount (a discount or a payment) and who takes it. */
data class Split(
    val splitType: String? = null,
    val source: String? = null,
    val counterparty: String? = null,
    val amount: String? = null,
    val perGallon: String? = null,
    val gallons: String? = null,
    val externalTransactionId: String? = null,
    val extraData: Map<String, Any>? = null,
    val retroactive: Boolean? = null
)

enum class LineItemType { FUEL, ITEM }

enum class LineItemUnit { EACH, GALLON, QUART, PINT, LITER, POUND, KWH }

data class LineItem(
    val type: LineItemType? = null,
    val unit: LineItemUnit? = null,
    val unitPrice: String? = null,
    val quantity: String? = null,
    val tax: String? = null,
    val discount: String? = null,
    val lineTotal: String? = null,
    val name: String? = null,
    val description: String? = null,
    val fuelType: String? = null
)

/** The quantity an add-on (a fuel subscription) allows and what remains of it. */
data class InterpretedAddOnData(
    val quantityRefreshDate: String? = null,
    val assignedQuantity: String? = null,
    val estimatedRemainingQuantity: String? = null
)

data class DisplayInfoHeader(
    val statusText: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val total: String? = null,
    val originalTotalText: String? = null,
    val date: String? = null,
    val paymentDetail: String? = null
)

data class DisplayInfoLine(val name: String? = null, val value: String? = null, val isDate: Boolean? = null, val type: String? = null)

data class InterpretedTransactionData(
    val addOn: InterpretedAddOnData? = null,
    val purchaseDate: String? = null,
    val splitTotal: String? = null,
    val billAmount: String? = null,
    val displayLocationName: String? = null,
    val programType: String? = null,
    val displayInfo: com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.DisplayInfo? = null
)

enum class MissingInstrumentReason { LOST, RETURNED, STOLEN, DAMAGED, UNKNOWN }

/** A sponsored ad the wallet's home carries (caption, images, call to action and its tracking). */
data class HomeScreenAdView(
    val caption: String = "",
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String = "",
    val detailsImageUrl: String? = null,
    val callToAction: String? = null,
    val targetUrl: String? = null,
    val detailsImpressionTrackingUrls: List<String>? = null,
    val campaignId: Int? = null
)

/** The enrolment flow the pay services chose for the member: its steps, the review step and the success steps. */
data class EnrollmentConfig(
    val configId: String? = null,
    val steps: List<EnrollmentStepConfig> = emptyList(),
    val reviewStepConfig: EnrollmentStepConfig = EnrollmentStepConfig(EnrollmentStepConfigType.REVIEW_STEP_CONFIG),
    val successStepConfig: SuccessStepConfig = SuccessStepConfig(),
    /** How many steps the enrolment's progress bar counts. */
    val progressBarSize: Int? = null
)

/** The step shown after enrolment: one after instant bank verification (IAV), one after manual linking. */
data class SuccessStepConfig(
    val iavSuccessConfig: EnrollmentStepConfig = EnrollmentStepConfig(EnrollmentStepConfigType.SUCCESS_STEP_CONFIG),
    val manualSuccessConfig: EnrollmentStepConfig = EnrollmentStepConfig(EnrollmentStepConfigType.SUCCESS_STEP_CONFIG)
)

data class EnrollmentStepConfig(
    val type: EnrollmentStepConfigType? = null,
    // What the step's page shows (its title, text and content items) and its own action buttons
    val title: String? = null,
    val description: String? = null,
    val content: List<WalletBannerItem>? = null,
    val actions: List<WalletBannerItem>? = null
)

enum class EnrollmentStepConfigType { DYNAMIC_STEP_CONFIG, REVIEW_STEP_CONFIG, SUCCESS_STEP_CONFIG }

data class MemberStatus(
    val name: MemberName? = null,
    // What the member gave of the enrolment so far: the shipping and home addresses, and a licence
    val shippingAddress: Address? = null,
    val homeAddress: Address? = null,
    val license: Boolean? = null
)

data class MemberName(val firstName: String? = null, val lastName: String? = null)

/** The wallet features the pay services turn on for the member (names, and features with their parameters). */
data class Features(val featureList: List<String>? = null, val features: List<FeaturesFeatures>? = null)

/** A feature: name (n), enabled (e), variant (v), parameters (p), and whether analytics record it (r). */
data class FeaturesFeatures(
    val n: String? = null,
    val e: Boolean? = null,
    val v: String? = null,
    val p: Map<String, Any>? = null,
    val r: Boolean? = null
)

data class TokenResponse(val accessToken: String? = null)

/** A pay program the member is in (its type, "syw" for Shop Your Way) and the discount per gallon it gives, in dollars ("0.05"). */
data class Program(val type: String? = null, val perGallonDiscount: String? = null)

/** The member's Shop Your Way points: current, lifetime earned, the next ones to expire and where to redeem them. */
data class SywStats(
    val currentPoints: String? = null,
    val totalEarned: String? = null,
    val nextExpiringPoints: String? = null,
    val nextExpirationDate: String? = null,
    val redeemUrl: String? = null,
    val perGallonDiscount: String? = null
)

/** A card or bank account the member pays with; its tags say whether it is verified, active, initial. */
data class Instrument(
    val instrumentId: String = "",
    val instrumentName: String? = null,
    val instrumentType: InstrumentType? = null,
    val providerName: String? = null,
    val friendlyName: String? = null,
    val expiration: String? = null,
    val lastDigits: String? = null,
    val tags: List<String>? = null,
    val bankStatus: InstrumentBankStatus? = null,
    val logoUrl: String? = null
) {
    fun isBankInstrument() = instrumentType == InstrumentType.CHECKING_ACCOUNT || instrumentType == InstrumentType.SAVINGS_ACCOUNT
}

enum class InstrumentType { NETWORK_CARD, PRIVATE_CARD, CHECKING_ACCOUNT, SAVINGS_ACCOUNT, LINE_OF_CREDIT }

enum class InstrumentBankStatus {
    IN_USE, NSF, WAITING_FOR_MICRODEPOSITS, WAITING_FOR_MICRODEPOSIT_CONFIRMATION, WAITING_FOR_SECONDARY_VERIFICATION
}

enum class AccountStatus {
    UNENROLLED, PARTIALLY_ENROLLED, READY_TO_TRANSACT, WAITING_FOR_MICRODEPOSITS, WAITING_FOR_SECONDARY_VERIFICATION,
    WAITING_FOR_CARD_ACTIVATION, WAITING_FOR_MICRODEPOSIT_CONFIRMATION, WAITING_FOR_NEW_CARD_ACTIVATION,
    WAITING_FOR_MANUAL_REACTIVATION, WAITING_FOR_MICRODEPOSIT_CONFIRMATION_FOR_REACTIVATION,
    WAITING_FOR_MICRODEPOSIT_CONFIRMATION_WITH_OUTSTANDING_BALANCE, FAILED_MICRODEPOSIT, CARD_DEACTIVATED_NSF,
    CARD_DEACTIVATED_GENERIC, NSF_DURING_SECONDARY_VERIFICATION, COLLECTIONS, BANK_DELETED_RELINK_NEEDED;

    companion object {
        /** Every status past the start of enrollment. */
        fun enrolledStatuses() = values().filter { it != UNENROLLED && it != PARTIALLY_ENROLLED }
    }
}
