package com.solbetor.mobile.savings.manage.membership

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.MembershipLoaded
import unnamed.MembershipManagementRepository

/**
 * Manage membership: the member's plan as the membership service sums it up, and what the screen's buttons ask: cancel
 * (the membership's options), restart an ending membership, the help pages and the up-sell.
 */
class ManageMembershipViewModel @Inject constructor(private val repository: MembershipManagementRepository) : ViewModel() {

    val state: LiveData<ManageMembershipState> = repository.getMembershipState()
        .map { (it as? MembershipLoaded)?.summary?.let(ManageMembershipState::of) ?: ManageMembershipState() }

    val events = EventLiveData<MembershipEvent>()
    private val disposables = CompositeDisposable()

    init {
        disposables.add(repository.summary().subscribe({ }, { events.value = MembershipEvent.ShowError(it.message) }))
    }

    /** The cancel and restart buttons: an ending membership is resumed, any other is offered its options. */
    fun cancelMembership() {
        if (state.value?.isRestartable == true) {
            disposables.add(repository.resume().subscribe({ events.value = MembershipEvent.ShowRestartedMessage },
                { events.value = MembershipEvent.ShowError(it.message) }))
        } else {
            events.value = MembershipEvent.OpenMembershipOptions
        }
    }

    fun onPremiumHelp() {
        events.value = MembershipEvent.OpenUrl(MEMBERSHIP_HELP_URL)
    }

    fun onTermsClick() {
        events.value = MembershipEvent.OpenUrl(TERMS_URL)
    }

    /** The member's support line when the summary gives one, else the support pages. */
    fun onContactSupport() {
        val number = state.value?.customerSupportNumber
        events.value = MembershipEvent.OpenUrl(if (number.isNullOrBlank()) SUPPORT_URL else "tel:$number")
    }

    /** A web address opens in the browser, an app link in the app; an offer without one opens the plans. */
    fun onUpsellClick(ctaUrl: String?) {
        events.value = when {
            ctaUrl.isNullOrBlank() -> MembershipEvent.OpenPlanSelection
            ctaUrl.startsWith("http://") || ctaUrl.startsWith("https://") -> MembershipEvent.OpenUrl(ctaUrl)
            else -> MembershipEvent.OpenDeepLink(ctaUrl)
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        const val MEMBERSHIP_HELP_URL = "https://help.example/hc/en-us/articles/membership"
        const val TERMS_URL = "https://help.example/hc/en-us/articles/membership-terms"
        const val SUPPORT_URL = "https://support.example/hc/en-us/requests/new"
    }
}

/** What the screen shows of a membership summary. */
data class ManageMembershipState(
    val membershipType: MembershipType = MembershipType.NONE,
    val isTrial: Boolean = false,
    val isCancelled: Boolean = false,
    val expirationDate: String = "",
    val cardDescription: String = "",
    val cardSuffix: String = "",
    val planName: String = "",
    val isRestartable: Boolean = false,
    val upsellOffer: MembershipApi.UpsellOffer? = null,
    val customerSupportNumber: String? = null
) {
    companion object {
        private val DATE = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)

        fun format(date: OffsetDateTime?): String = date?.let(DATE::format).orEmpty()

        /**
         * A membership with an end date is cancelled (it can be restarted until then); a plan whose first period costs
         * nothing is a trial until its first bill.
         */
        fun of(summary: MembershipApi.MembershipSummary): ManageMembershipState {
            val plan = summary.planOffering
            val cancelled = summary.membershipEnd != null
            val trial = !cancelled && plan?.initialPrice?.toBigDecimalOrNull()?.signum() == 0
            return ManageMembershipState(
                membershipType = if (summary.isPremium) MembershipType.PREMIUM else MembershipType.PLUS,
                isTrial = trial,
                isCancelled = cancelled,
                expirationDate = format(summary.membershipEnd ?: summary.billingDetails?.date ?: summary.renewalDetails?.date),
                cardDescription = summary.instrument?.let { it.friendlyName ?: it.providerName }.orEmpty(),
                cardSuffix = summary.instrument?.lastDigits.orEmpty(),
                planName = plan?.let { "${it.offeringName.orEmpty()}, $${it.renewalPrice.orEmpty()} a ${it.periodType?.name?.lowercase(Locale.US) ?: "month"}" }.orEmpty(),
                isRestartable = cancelled,
                upsellOffer = summary.upsell,
                customerSupportNumber = summary.customerSupportNumber
            )
        }
    }
}
