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
    val parking: ParkingStats? = null
)

/** The member's parking bookings so far (parking: the first-booking incentive goes to members with none). */
data class ParkingStats(val count: Int? = null)

/** The enrolment flow the pay services chose for the member. */
data class EnrollmentConfig(val configId: String? = null)

data class MemberStatus(val name: MemberName? = null)

data class MemberName(val firstName: String? = null, val lastName: String? = null)

/** The wallet features the pay services turn on for the member. */
data class Features(val featureList: List<String>? = null)

data class TokenResponse(val accessToken: String? = null)

data class Program(val type: String? = null)

/** The member's Shop Your Way points: current, lifetime earned, the next ones to expire and where to redeem them. */
data class SywStats(
    val currentPoints: String? = null,
    val totalEarned: String? = null,
    val nextExpiringPoints: String? = null,
    val nextExpirationDate: String? = null,
    val redeemUrl: String? = null,
    val perGallonDiscount: String? = null
)

data class Instrument(
    val id: String? = null,
    val instrumentType: InstrumentType? = null,
    val providerName: String? = null,
    val friendlyName: String? = null,
    val lastDigits: String? = null,
    val bankStatus: InstrumentBankStatus? = null,
    val active: Boolean? = null
) {
    fun isBankInstrument() = instrumentType == InstrumentType.CHECKING_ACCOUNT || instrumentType == InstrumentType.SAVINGS_ACCOUNT
    fun isWexInstrument() = instrumentType == InstrumentType.PRIVATE_CARD
    fun isVerified() = bankStatus == InstrumentBankStatus.IN_USE || bankStatus == InstrumentBankStatus.NSF
    fun isActive() = active == true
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
