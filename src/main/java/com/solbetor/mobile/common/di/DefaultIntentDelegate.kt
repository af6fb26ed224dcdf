package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.authentication.magiclink.MagicLinkSentActivity
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.init.ui.InitActivity
import com.solbetor.mobile.main.ui.MainActivity
import javax.inject.Inject

class DefaultIntentDelegate @Inject constructor() : IntentDelegate {
    override fun getMainIntent(context: Context): Intent = Intent(context, MainActivity::class.java)

    override fun createLaunchIntent(context: Context) = Intent(context, InitActivity::class.java)

    override fun getSearchResultsIntent(context: Context, searchTerm: String) =
        getMainScreenIntent(context, MainTags.FIND_GAS).putExtra("extra_search_term", searchTerm)

    override fun getSearchIntent(context: Context) = getMainScreenIntent(context, MainTags.SEARCH)

    override fun createChallengesIntent(context: Context) = getMainScreenIntent(context, MainTags.CHALLENGES)

    // the add-log shortcut opens the add-fuel-log screen (garage; the member's first vehicle picked).
    override fun getAddLogIntent(context: Context) = createAddFuelLogIntent(context, null, null)

    override fun getVehicleIntent(context: Context, vehicleId: String) =
        getMainScreenIntent(context, MainTags.GARAGE).putExtra("extra_vehicle_id", vehicleId)

    // onboarding starts with the fuel selection (then the location primer).
    override fun getOnboardingIntent(context: Context) = com.solbetor.mobile.onboarding.fuel.OnboardingSelectFuelActivity.companion.createIntent(context)

    override fun getOnboardingIntentWithNextScreen(context: Context, nextScreen: Intent) = nextScreen

    // Vehicle setup opens the garage's add-vehicle screen. Card linking, discount permission and sign-in belong to the
    // wallet, savings and account parts; until their screens are in the build these open the main screen's tab for them.
    override fun createSetupVehicleIntent(context: Context, title: String, message: String, buttonText: String, isOnboarding: Boolean) =
        com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity.createIntent(context)

    override fun createLinkCardIntent(context: Context, isOnboarding: Boolean) = getMainScreenIntent(context, MainTags.SAVINGS)

    // the deals' notification permission screen (it opened the savings tab)
    override fun createDiscountPermissionIntent(context: Context) = com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications.DiscountNotificationActivity.createIntent(context)

    // account: the sign-in screen (SignInActivity, SignInPresenter's view) is not in the tree; its email path, the sign-up
    // form, stands for it (it leads on to the password sign-in).
    override fun createLoginIntent(context: Context, title: String, message: String, showSignUp: Boolean, isOnboarding: Boolean): Intent =
        com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity.createIntentWithRegistration(
            context, null, com.solbetor.mobile.common.entities.LoginState.Default)
    override fun getUserNameLoginIntent(context: Context, userName: String, analyticsContext: String, loginLinkContext: String): Intent =
        MagicLinkSentActivity.createIntent(context, username = userName, analyticsContext = analyticsContext, loginLinkContext = loginLinkContext)
    override fun createWithTwoFactorAuthLogin(context: Context, email: String, socialNetworkId: Int, socialNetworkToken: String?, type: Any?,
                                              emailConflict: Boolean, analyticsContext: String, loginLinkContext: String): Intent =
        MagicLinkSentActivity.createIntent(context, email, null, socialNetworkId, socialNetworkToken,
            type as? IdentityApi.LoginLinkRequestFlowType, emailConflict, analyticsContext, loginLinkContext)
    override fun getEmailLoginIntent(context: Context, email: String, analyticsContext: String, loginLinkContext: String): Intent =
        MagicLinkSentActivity.createIntent(context, email, analyticsContext = analyticsContext, loginLinkContext = loginLinkContext)
    override fun getStationListIntent(context: Context) = getMainScreenIntent(context, MainTags.FIND_GAS)
    // The station details screen (details), on the station's id; no price type is asked for.
    override fun getStationDetailsIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation, stationId: Int,
                                         fromReport: Boolean) =
        com.solbetor.mobile.station.ui.details.station.StationDetailsActivity.newInstance(context, stationId, 0, false, false)
    // the membership up-sell modal
    override fun getMembershipUpSellIntent(context: Context) = com.solbetor.mobile.savings.clo.modals.MembershipUpSellModalActivity.createIntent(context)
    override fun createInstantWinIntent(context: Context, contest: com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest) =
        com.solbetor.mobile.ads.instantwin.InstantWinActivity.createContestIntent(context, contest)
    override fun createHomeIntent(context: Context, clearTop: Boolean, fromEnrollment: Boolean) =
        getMainScreenIntent(context, MainTags.HOME)

    override fun createWalletIntent(context: Context, clearTop: Boolean, fromEnrollment: Boolean) =
        getMainScreenIntent(context, MainTags.SAVINGS)

    /** the garage's parking payment options row opens the cards saved with the parking service. */
    override fun paymentOptionsIntent(context: Context): Intent = com.solbetor.mobile.parking.paymentoptions.manage.ManagePaymentOptionsActivity.createIntent(context)

    private fun getMainScreenIntent(context: Context, tag: MainTags) =
        getMainIntent(context).putExtra("extra_screen_to_show", tag.tag)
    /** a member's profile (the current profile screen). */
    override fun createProfileIntent(context: Context, isOwnProfile: Boolean, memberName: String): Intent =
        com.solbetor.mobile.profile.profileloggedin.ProfileActivity.createIntent(context, isOwnProfile, memberName)
    /** a station's edit screen (the details screen's edit button). */
    override fun createStationEditIntent(context: Context, stationId: Int): Intent =
        com.solbetor.mobile.station.ui.edit.StationEditActivity.createIntent(context, stationId)
    /** the details' emergency card's report: the station's emergency-status screen (the list row's report). */
    override fun createStationReportIntent(context: Context, country: String?, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent =
        getEmergencyStatusReportIntent(context, country ?: station.info.country, station)
    /** the details' emergency card's history: the station's emergency status history. */
    override fun createStationFeedbackIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent =
        com.solbetor.mobile.station.ui.details.statushistory.StationStatusHistoryActivity.createIntent(context, station)
    /** the export's account row edits the member it is given (the member editor); its result refreshes the e-mail. */
    override fun createMemberIntent(context: Context, member: com.solbetor.mobile.common.entities.responses.v3.WsMember): Intent =
        com.solbetor.mobile.profile.edit.EditMemberActivity.intentFor(context, member)
    /** the receipt verification on the photo the details screen's receipt card took. */
    override fun createReceiptVerificationIntent(context: Context, pathToImage: String): Intent =
        com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationActivity.createIntent(context, pathToImage)
    /** a transaction's details (the savings transactions list; the garage's fuel log paid through the app). */
    override fun getTransactionDetailsIntent(context: Context, transactionId: String, title: String?, poiId: Double?): Intent =
        com.solbetor.mobile.wallet.transactions.transactiondetails.TransactionDetailsActivity.createDeepLinkIntent(context, transactionId, poiId, false, title)
    override fun transactionIntent(context: Context, transactionId: String, amount: Double): Intent =
        getTransactionDetailsIntent(context, transactionId, null, null)
}
