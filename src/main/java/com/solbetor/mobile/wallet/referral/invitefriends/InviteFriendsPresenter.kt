/*
 * Runs the invite-friends screen: it loads the member's referral code, link and program once,
 * keeps them in a ViewModel, and passes display and navigation calls to inviteFriendsDelegate.
 * Call initialize first. It either starts the referrals query or redraws from the cached result.
 * The query's observer fills the ViewModel and updates the view. The click handlers then read the
 * cached code and link. Call destroy to dispose any pending query.
 */
package com.solbetor.mobile.wallet.referral.invitefriends

import androidx.lifecycle.ViewModel
import android.content.ClipData
import android.content.ClipboardManager

import io.solbetor.webservices.model.ReferralsWithInfo

import io.reactivex.observers.DisposableSingleObserver

import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.GbAnalyticsDelegate
import com.solbetor.mobile.wallet.referral.invitefriends.StationRatingView as InviteFriendsDelegate
import unnamed.LearnHowItWorksClickedEvent
import unnamed.PayQueryProvider
import unnamed.ViewModelDelegate
import unnamed.WalletUtils

class InviteFriendsPresenter(private val inviteFriendsDelegate: InviteFriendsDelegate, private val dm: DataManagerDelegate, private val analyticsDelegate: GbAnalyticsDelegate, private val payQueryProvider: PayQueryProvider, viewModelDelegate: ViewModelDelegate) {

    private val COPY_LABEL = "label"
    /**
     * Stays null until the first query starts, and is kept so destroy or a new query can dispose
     * the subscription.
     */
    private var referralsWithInfoObserver: DisposableSingleObserver<ReferralsWithInfo>? = null
    /**
     * Resolved on first access, so viewModelDelegate must be able to supply the ViewModel by then.
     */
    private val viewModel: InviteFriendsViewModel by lazy {
        viewModelDelegate.getViewModel(InviteFriendsViewModel::class.java) as InviteFriendsViewModel
    }
    /**
     * Written only by initialize.
     */
    var isDeepLinked = false
        private set

    fun inviteFriendsButtonClicked() {
        val discountPerGallonDisplay = getDiscountPerGallon()
        val referralCode = viewModel.referralsWithInfo?.code
        val referralCodeLink = viewModel.referralsWithInfo?.link
        // Sharing needs both values; before the query succeeds, a click does nothing.
        if (referralCode != null && referralCodeLink != null) {
            inviteFriendsDelegate.shareReferral(referralCode, referralCodeLink)
        }
    }

    fun learnHowItWorksClicked() {
        inviteFriendsDelegate.showLearnHowItWorks()
        analyticsDelegate.trackEvent(LearnHowItWorksClickedEvent(inviteFriendsDelegate.getAnalyticsSource(), "Button", WalletUtils.getPayProgram()))
    }

    fun copyButtonClicked(clipboardManager: ClipboardManager, code: String) {
        clipboardManager.primaryClip = ClipData.newPlainText(COPY_LABEL, code)
        inviteFriendsDelegate.showCodeCopied()
    }

    fun initialize(deepLinked: Boolean = false) {
        this.isDeepLinked = deepLinked

        // A cached result skips the network call. Redrawing the discount is then the only work
        // needed.
        if (viewModel.referralsWithInfo == null) {
            startGetReferralCodeQuery()
        } else {
            setDiscountDescription(getDiscountPerGallon())
        }
        // While the query is still pending this is null, and onSuccess shows the code instead.
        viewModel.referralsWithInfo?.code?.let { inviteFriendsDelegate.showInviteCode(it) }
        inviteFriendsDelegate.showContent()
        if (WalletUtils.isPartnerProgram()) {
            inviteFriendsDelegate.showPartnerTerms()
        }
    }

    fun destroy() {
        referralsWithInfoObserver?.dispose()
    }

    private fun startGetReferralCodeQuery() {
        createReferralsWithInfoObserver()
        val requestObject = payQueryProvider.walletQueries().referralsWithInfo()
        viewModel.referralsWithInfoRequestId = requestObject.requestId()
        // The observer was assigned just above, so the non-null assertion holds here.
        requestObject.single().subscribe(referralsWithInfoObserver!!)
    }

    private fun createReferralsWithInfoObserver() {
        // Disposing any earlier observer stops two subscriptions from updating the same view.
        referralsWithInfoObserver?.dispose()
        referralsWithInfoObserver = object : DisposableSingleObserver<ReferralsWithInfo>() {
            override fun onSuccess(referralsWithInfo: ReferralsWithInfo) {
                viewModel.referralsWithInfo = referralsWithInfo
                inviteFriendsDelegate.showInviteCode(referralsWithInfo.code)
                setDiscountDescription(getDiscountPerGallon())
                // The request id is cleared on success and on error alike, so it is non-null only
                // while a query is in flight.
                viewModel.referralsWithInfoRequestId = null
                dispose()
            }

            override fun onError(e: Throwable) {
                inviteFriendsDelegate.showError()
                viewModel.referralsWithInfoRequestId = null
                dispose()
            }

        }
    }

    private fun getDiscountPerGallon(): String? {
        // The discount is scaled by 100 and cut to a whole number, for example 0.05 becomes "5";
        // with no program or discount the result is null.
        val discountPerGallon = viewModel.referralsWithInfo?.program?.perGallonDiscount?.let {
            (it.toFloat() * 100f).toInt().toString()
        }
        return discountPerGallon
    }

    private fun setDiscountDescription(discountPerGallon: String?) {
        // The partner check decides the wording here, but the same discount string is passed
        // either way.
        if (WalletUtils.isPartnerProgram()) {
            inviteFriendsDelegate.showPartnerDiscountDescription(discountPerGallon)
        } else {
            inviteFriendsDelegate.showDiscountDescription(discountPerGallon)
        }
    }

    fun onShopYourWayTermsClicked() {
        inviteFriendsDelegate.openUrl("https://www.shopyourway.com/terms")
    }

    /** Invite now picks friends from the contacts, once the member lets the app read them. */
    fun onInviteNowClicked() {
        if (inviteFriendsDelegate.hasContactsPermission()) onPermissionGranted() else inviteFriendsDelegate.requestContactsPermission()
    }

    /** The contacts may be read: the picker gets the invitation with the member's code and link. */
    fun onPermissionGranted() {
        val referralCode = viewModel.referralsWithInfo?.code
        val referralCodeLink = viewModel.referralsWithInfo?.link
        if (referralCode != null && referralCodeLink != null) {
            inviteFriendsDelegate.inviteContacts(referralCode, referralCodeLink)
        }
    }

    /**
     * Holds the query state across view recreation, so initialize can reuse the result instead of
     * querying again.
     */
    class InviteFriendsViewModel : ViewModel() {
        var referralsWithInfoRequestId: String? = null
        var referralsWithInfo: ReferralsWithInfo? = null
    }
}
