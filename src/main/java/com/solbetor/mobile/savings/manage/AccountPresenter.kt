package com.solbetor.mobile.savings.manage

import androidx.lifecycle.f
import androidx.lifecycle.q
import androidx.lifecycle.z

import com.solbetor.mobile.analytics.events.GasBackCLOEnrollStartEvent
import com.solbetor.mobile.analytics.events.GasBackCLORemoveCardEvent
import com.solbetor.mobile.analytics.events.GasBackOverviewEvent
import com.solbetor.mobile.analytics.events.PayEnrollStartEvent
import com.solbetor.mobile.analytics.events.PayErrorEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDEvent
import com.solbetor.mobile.analytics.events.PayManageAccountNewBankEvent
import com.solbetor.mobile.analytics.events.PayReferralInviteOpenedEvent
import com.solbetor.mobile.analytics.events.PayTransactionListEvent
import com.solbetor.mobile.analytics.events.PayWalletExistingJoinClickedEvent
import com.solbetor.mobile.analytics.events.PayWalletSYWUserStatsOpenedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.NearbyOffersFeature
import com.solbetor.mobile.common.feature.SuppressSupportNumberFeature
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletStatus
import com.solbetor.mobile.common.webservices.apis.getBankInstruments
import com.solbetor.mobile.common.webservices.apis.hasActiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.hasBankInstrument
import com.solbetor.mobile.common.webservices.apis.hasVerifiedBankInstrument
import com.solbetor.mobile.common.webservices.apis.enrollmentConfigId
import com.solbetor.mobile.common.webservices.apis.isEnrolled
import com.solbetor.mobile.common.webservices.apis.isEnrolledAndInGoodStanding
import com.solbetor.mobile.common.webservices.apis.isEnrolledClo
import com.solbetor.mobile.common.webservices.apis.isFreeMember
import com.solbetor.mobile.common.webservices.apis.isMember
import com.solbetor.mobile.common.webservices.apis.isPartiallyEnrolled
import com.solbetor.mobile.common.webservices.apis.isPayMember
import com.solbetor.mobile.common.webservices.apis.isShopYourWayMember
import com.solbetor.mobile.common.webservices.apis.toPayType
import com.solbetor.mobile.savings.manage.membership.MembershipType

import unnamed.Action2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import unnamed.IoSchedulers
import javax.inject.Provider
import unnamed.LoyaltyQueryProvider
import unnamed.MembershipError
import unnamed.MembershipLoaded
import unnamed.MembershipManagementRepositoryDelegate
import unnamed.MobileOrchestrationQueryProvider
import unnamed.AnalyticsSource
import unnamed.AnalyticsDelegate
import io.reactivex.rxjava3.functions.Function
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.addTo
import unnamed.isMembershipEnding
import unnamed.membershipEndDate
import unnamed.membershipRenewalDate
import io.reactivex.rxjava3.kotlin.subscribeBy

class AccountPresenter(
        private val viewDelegate: AccountView,
        private val analyticsSource: AnalyticsSource,
        private val analyticsDelegate: AnalyticsDelegate,
        private val walletUtilsDelegate: WalletUtilsDelegate,
        private val walletDataHolder: WalletDataHolder,
        private val nearbyOffersFeature: Provider<NearbyOffersFeature>,
        private val lifecycleOwner: q,
        private val dataManagerDelegate: DataManagerDelegate,
        private val loyaltyQueryProvider: LoyaltyQueryProvider,
        private val suppressSupportNumberFeature: SuppressSupportNumberFeature,
        private val mobileOrchestrationQueryProvider: MobileOrchestrationQueryProvider,
        private val membershipManagementRepositoryDelegate: MembershipManagementRepositoryDelegate,
        viewModelDelegate: ViewModelDelegate
) : f {
    /**
     * The delegate's result is cast to AccountViewModel, so the cached requests and linkedCards
     * outlive this presenter instance.
     */
    private val viewModel = viewModelDelegate.getViewModel(AccountViewModel::class.java) as AccountViewModel
    /**
     * Stays null until a MembershipLoaded state arrives, so the support, roadside and
     * customer-support handlers act only after membership has loaded.
     */
    private var membershipSummary: MembershipApi.MembershipSummary? = null
    private val disposables = CompositeDisposable()

    /**
     * Passed to showHelp to choose which help topic the view opens.
     */
    enum class HelpItemType {
        PwGB,
        PlusMembership,
        PremiumMembership,
        DealAlerts,
        GasBack
    }

    fun onLinkCardClicked() {
        viewDelegate.openLinkCard()
    }

    fun onLsdClicked() {
        analyticsDelegate.sendEvent(PayManageAccountLSDEvent(analyticsSource, "Button"))
        viewDelegate.openLsd()
    }

    /**
     * An existing bank instrument leads to the add-bank screen; with none, the user is sent into
     * Pay enrollment instead, and each branch logs its own event.
     */
    fun onAddBankClicked() {
        val hasBankAccount = walletDataHolder.getWalletStatus().hasBankInstrument()
        if (hasBankAccount) {
            analyticsDelegate.sendEvent(PayManageAccountNewBankEvent(analyticsSource, "Button"))
            viewDelegate.openAddBank()
        } else {
            // The login state is sent as the newPayCardUser flag of the enroll-start event,
            // alongside the enrollment config id.
            val newPayCardUser = dataManagerDelegate.isLoggedIn()
            val enrollConfigId = walletDataHolder.getEnrollmentConfig().enrollmentConfigId()
            analyticsDelegate.sendEvent(PayEnrollStartEvent(analyticsSource, "Button", enrollConfigId, newPayCardUser))
            viewDelegate.openEnrollment()
        }
    }

    fun onCardSelected(card: LoyaltyApi.CloLinkedCard) {
        viewDelegate.showCardOptions(card)
    }

    /**
     * A removal already held on the view model is reused, so repeated taps before it clears do not
     * build a second removeCardQuery for the same card.
     */
    fun removeCard(card: LoyaltyApi.CloLinkedCard) {
        if (viewModel.removeCardRequest == null) {
            viewModel.removeCardRequest = loyaltyQueryProvider.removeCardQuery(card.cardId).asSingle()
        }

        viewModel.removeCardRequest?.run {
            // After the removal, the chain requests wallet status again; that result is not read
            // here.
            M(IoSchedulers.io())
                    .s(Function { mobileOrchestrationQueryProvider.walletStatusQuery().asSingle() })
                    .z(SchedulerProvider.mainThread())
                    .n(Consumer { viewDelegate.showLoading() })
                    .k(Action2 {
                        // Clearing the cached request lets the next removeCard call build a fresh
                        // query, possibly for a different card.
                        viewDelegate.hideLoading()
                        viewModel.removeCardRequest = null
                    })
                    .subscribeBy({
                        // The first subscribeBy lambda handles failure and shows the error; the
                        // second sends the removal analytics event only on success.
                        viewDelegate.showRemoveCardError()
                    }, {
                        analyticsDelegate.sendEvent(GasBackCLORemoveCardEvent(analyticsSource, "Button"))
                    })
                    ?.addTo(disposables)
        }
    }

    fun onGasBackEnrollClicked() {
        analyticsDelegate.sendEvent(GasBackCLOEnrollStartEvent(analyticsSource, "Button"))
        viewDelegate.openGasBackEnrollment()
    }

    fun onTransactionsClicked() {
        analyticsDelegate.sendEvent(PayTransactionListEvent(analyticsSource, "Button", "Normal", walletUtilsDelegate.getPayStatus()))
        viewDelegate.openTransactions()
    }

    fun onPwGbHelpClicked() {
        viewDelegate.showHelp(HelpItemType.PwGB)
    }

    fun onDealAlertsClicked() {
        viewDelegate.showHelp(HelpItemType.DealAlerts)
    }

    fun onPremiumHelpClicked() {
        viewDelegate.showHelp(HelpItemType.PremiumMembership)
    }

    fun onGasBackOverviewClicked() {
        analyticsDelegate.sendEvent(GasBackOverviewEvent(analyticsSource, "PayManageAccount"))
        viewDelegate.showHelp(HelpItemType.GasBack)
    }

    fun onReferralInviteClicked() {
        analyticsDelegate.sendEvent(PayReferralInviteOpenedEvent(analyticsSource, "Button", walletUtilsDelegate.getPayStatus()))
        viewDelegate.openReferralInvite()
    }

    /**
     * Opening manage membership needs a loaded summary; before one arrives, or if loading failed,
     * the membership error is shown instead.
     */
    fun onCustomerSupportClicked() {
        val summary = membershipSummary
        if (summary != null) {
            viewDelegate.openManageMembership()
        } else {
            viewDelegate.showMembershipError()
        }
    }

    /**
     * Does nothing if no summary has loaded or the summary has no roadsideNumber.
     */
    fun onRoadsideClicked() {
        membershipSummary?.let { managementSummary ->
            managementSummary.roadsideNumber?.let { roadsideNumber ->
                viewDelegate.callRoadside(roadsideNumber)
            }
        }
    }

    fun onJoinSywClicked() {
        analyticsDelegate.sendEvent(PayWalletExistingJoinClickedEvent(analyticsSource, "Button", "SYW"))
        viewDelegate.openSywJoin(walletUtilsDelegate.getSywJoinUrl())
    }

    fun onSubscriptionClicked() {
        viewDelegate.openSubscription(walletUtilsDelegate.getSubscriptionUrl())
    }

    fun onWexOutageReset() {
        // Comparing with true treats a null wallet status like no outage, so the reset-driver-id
        // screen opens.
        if (walletDataHolder.getWalletStatus()?.wexOutage == true) {
            analyticsDelegate.sendEvent(PayErrorEvent(analyticsSource,
                                                      "Button",
                                                      "Wex outage",
                                                      "Wex outage",
                                                      "WEX_OUTAGE_RESET_DRIVER_ID_FROM_MANAGE_ACCOUNT"))
            viewDelegate.showWexOutage()
        } else {
            viewDelegate.openResetDriverId()
        }
    }

    fun onSywStatsClicked() {
        analyticsDelegate.sendEvent(PayWalletSYWUserStatsOpenedEvent(analyticsSource, "Button", "SYW"))
        viewDelegate.openSywStats()
    }

    /**
     * With the suppress feature on, the support URL opens and no number is dialled; otherwise it
     * dials the summary's support number, and does nothing if either value is null.
     */
    fun onSupportClicked() {
        if (suppressSupportNumberFeature.isEnabled()) {
            viewDelegate.openUrl("http://support.example/problems-with-card")
        } else {
            membershipSummary?.customerSupportNumber?.let { supportNumber ->
                viewDelegate.callCustomerSupport(supportNumber)
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.a(this)
    }

    override fun Q(owner: q) {
        super.Q(owner)
        // Every non-null wallet status redraws every section, so each render method must cope with
        // being called repeatedly.
        walletDataHolder.getWalletStatusLiveData().h(lifecycleOwner, z { walletStatus ->
            walletStatus?.run { renderAll(this) }
        })

        // The membership repository is used only when membership is enabled; otherwise
        // membershipSummary stays null for good.
        if (walletUtilsDelegate.isMembershipEnabled()) {
            // Loading is started before the state callback is attached.
            membershipManagementRepositoryDelegate.loadMembership()
            membershipManagementRepositoryDelegate.getMembershipState().h(lifecycleOwner, z { state ->
                when (state) {
                    is MembershipLoaded -> {
                        // The summary is stored before rendering so the click handlers see the
                        // same data that is on screen.
                        membershipSummary = state.summary
                        renderMembershipSummary(membershipSummary)
                    }
                    is MembershipError -> viewDelegate.showMembershipError()
                }
            })
        }
    }

    override fun I(owner: q) {
        super.I(owner)
        disposables.dispose()
    }

    /**
     * renderMembership runs first, so renderMembershipSummary, which runs on its own membership
     * updates, can set the final membership header over it.
     */
    private fun renderAll(walletStatus: WalletStatus) {
        renderMembership(walletStatus)
        renderAccounts(walletStatus)
        renderLinkedCards(walletStatus)
        renderPwGB(walletStatus)
        renderSave(walletStatus)
    }

    /**
     * Four independent toggles. The pay card counts as active only with both an active Wex
     * instrument and a verified bank; the missing-card notice also needs an active Wex instrument.
     * For example, a Wex instrument with an unverified bank shows the card as inactive.
     */
    private fun renderPwGB(walletStatus: WalletStatus) {
        if (walletStatus.isShopYourWayMember()) {
            viewDelegate.showSywMember()
        } else {
            viewDelegate.showSywNonMember()
        }

        if (walletStatus.isEnrolled()) {
            viewDelegate.showPwgbEnrolled()
        } else {
            viewDelegate.showPwgbNotEnrolled()
        }

        if (walletStatus.hasActiveWexInstrument() && walletStatus.hasVerifiedBankInstrument()) {
            viewDelegate.showPayCardActive()
        } else {
            viewDelegate.showPayCardInactive()
        }

        if (walletStatus.hasActiveWexInstrument() && walletStatus.status?.missingCard != null) {
            viewDelegate.showMissingCard()
        } else {
            viewDelegate.hideMissingCard()
        }
    }

    private fun renderSave(walletStatus: WalletStatus) {
        // Every branch that sets this flag requires isEnrolledAndInGoodStanding, and the third
        // branch sets it whenever that holds. So the save section is shown exactly when the user
        // is enrolled and in good standing.
        var atLeastOneSaveItemIsShowing = false

        // For example, an enrolled user in good standing who is neither a member nor an SYW member
        // sees the pay program, the SYW join item and the savings item.
        if (walletStatus.isEnrolledAndInGoodStanding() && !walletStatus.isMember()) {
            viewDelegate.showPayProgram()
            atLeastOneSaveItemIsShowing = true
        } else {
            viewDelegate.hidePayProgram()
        }

        if (walletStatus.isEnrolledAndInGoodStanding() && !walletStatus.isShopYourWayMember()) {
            // They need to join SYW
            viewDelegate.showJoinSyw()
            atLeastOneSaveItemIsShowing = true
        } else {
            viewDelegate.hideJoinSyw()
        }

        if (walletStatus.isEnrolledAndInGoodStanding()) {
            atLeastOneSaveItemIsShowing = true
            viewDelegate.showPwgbSavings()
        } else {
            viewDelegate.hidePwgbSavings()
        }

        if (atLeastOneSaveItemIsShowing) {
            viewDelegate.showSaveSection()
        } else {
            viewDelegate.hideSaveSection()
        }
    }

    private fun renderLinkedCards(walletStatus: WalletStatus) {
        // The feature is read through its Provider on each render, so a change in the flag takes
        // effect on the next wallet status.
        if (nearbyOffersFeature.get().isEnabled()) {
            viewDelegate.showLinkedCardsSection()

            if (walletStatus.isEnrolledClo()) {
                // A new linked-cards query is built only when none is cached and the user is
                // logged in; if logged out with nothing cached, the run block below is skipped and
                // the list is left as it was.
                if (viewModel.linkedCardsRequest == null && dataManagerDelegate.isLoggedIn()) {
                    viewModel.linkedCardsRequest = loyaltyQueryProvider.linkedCardsQuery().asSingle()
                }

                viewModel.linkedCardsRequest?.run {
                    M(IoSchedulers.io())
                            .z(SchedulerProvider.mainThread())
                            .n(Consumer {
                                // The list is cleared before loading so cards from an earlier
                                // render are not shown twice.
                                viewDelegate.clearLinkedCards()
                                viewDelegate.showLinkedCardsLoading()
                            })
                            .k(Action2 {
                                viewDelegate.hideLinkedCardsLoading()

                                // Cards are drawn from viewModel.linkedCards, which the success
                                // lambda replaces. An empty list adds nothing and passes false to
                                // showLinkedCards.
                                if (viewModel.linkedCards.isNotEmpty()) {
                                    viewModel.linkedCards.forEach {
                                        viewDelegate.addLinkedCard(it)
                                    }
                                }

                                viewDelegate.showLinkedCards(viewModel.linkedCards.isNotEmpty())
                                // Clearing the request lets the next wallet status fetch the cards
                                // again.
                                viewModel.linkedCardsRequest = null
                            })?.subscribeBy({
                                viewDelegate.showLinkedCardsError()
                            }, { linkedCards ->
                                viewModel.linkedCards = linkedCards.cards ?: emptyList()
                            })?.addTo(disposables)
                }
            } else {
                // Not enrolled in CLO: the section stays visible but its list is hidden and
                // emptied.
                viewDelegate.showLinkedCards(false)
                viewDelegate.clearLinkedCards()
            }
        } else {
            viewDelegate.hideLinkedCardsSection()
        }
    }

    private fun renderAccounts(walletStatus: WalletStatus) {
        // Clearing first keeps repeated wallet updates from adding the same accounts twice. For
        // example, two bank instruments give two rows and showNoBankAccounts(false).
        viewDelegate.clearBankAccounts()

        val bankAccounts = walletStatus.getBankInstruments()
        bankAccounts.forEach { viewDelegate.addBankAccount(it.toPayType()) }
        viewDelegate.showNoBankAccounts(bankAccounts.isEmpty())
    }

    private fun renderMembership(walletStatus: WalletStatus) {
        // Pay members and users with a membership get the shared member sections. Only free
        // members also get upgrade and offer content here; paid tiers are detailed by
        // renderMembershipSummary.
        if (walletStatus.isPayMember() || walletUtilsDelegate.hasMembership()) {
            renderCommonSections()
            if (walletStatus.isFreeMember()) {
                viewDelegate.showPremiumUpgrade()
                viewDelegate.showMembership(MembershipType.FREE)
                viewDelegate.showMembershipOffer()
                viewDelegate.showMembershipUpgrade()
            }
        } else {
            // Non-members get the offer and upgrade pitch, and every member-only section is
            // hidden.
            viewDelegate.showNonMemberHeader()
            viewDelegate.showPremiumUpgrade()
            viewDelegate.showMembership(MembershipType.NONE, nonMemberDetails = walletUtilsDelegate.getNonMemberDetails())
            viewDelegate.showMembershipOffer()
            viewDelegate.hideRoadsideAssistance()
            viewDelegate.hideCustomerSupport()
            viewDelegate.hideMembershipUpgrade()
            viewDelegate.hideMemberBenefits()

            // A partially enrolled non-member is also offered a way to finish enrollment.
            if (walletStatus.isPartiallyEnrolled()) {
                viewDelegate.showFinishEnrollment()
            }
        }
    }

    private fun renderMembershipSummary(membershipSummary: MembershipApi.MembershipSummary?) {
        // A null summary renders nothing. isPremium picks PREMIUM, otherwise PLUS.
        membershipSummary?.run {
            val membershipType = if (isPremium) {
                MembershipType.PREMIUM
            } else {
                MembershipType.PLUS
            }

            // A missing roadside member id is shown as an empty string rather than passed as null.
            val roadsideNumber = roadsideMemberId ?: ""

            // An ending membership shows its end date and a continuing one shows its renewal date;
            // the same isMembershipEnding result is also passed as a flag.
            viewDelegate.showMembership(membershipType, isMembershipEnding(this), roadsideNumber,
                    if (isMembershipEnding(this)) membershipEndDate(this) else membershipRenewalDate(this))
            viewDelegate.showMembershipDetails()
            renderCommonSections()

            // Premium members get no upgrade prompt. Plus members see their Plus status along with
            // the premium upgrade.
            if (isPremium) {
                viewDelegate.showPremiumMember()
                viewDelegate.hideMembershipUpgrade()
            } else {
                viewDelegate.showPremiumUpgrade()
                viewDelegate.showPlusMember()
                viewDelegate.showMembershipUpgrade()
            }

            viewDelegate.showManageMembership()
        }
    }

    /**
     * Shared by renderMembership and renderMembershipSummary, so both paths show the same
     * roadside, support and benefits sections.
     */
    private fun renderCommonSections() {
        viewDelegate.showRoadsideAssistance()
        viewDelegate.showCustomerSupport()
        viewDelegate.showMemberBenefits()
    }
}
