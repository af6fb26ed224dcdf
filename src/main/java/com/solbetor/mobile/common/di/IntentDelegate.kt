package com.solbetor.mobile.common.di

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solbetor.mobile.common.ui.ConfirmationActivity
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.common.utils.MainTags

/** Builds the intents that open the app's screens. */
interface IntentDelegate {
    fun getMainIntent(context: Context): Intent

    /** The launch screen (init), as the launcher opens it. */
    fun createLaunchIntent(context: Context): Intent

    /** The main screen on its find-gas tab, searching [searchTerm]. */
    fun getSearchResultsIntent(context: Context, searchTerm: String): Intent

    fun getSearchIntent(context: Context): Intent

    /** A broadcast's screen (uikit: the home's broadcast banner opens it). */
    fun getBroadcastIntent(context: Context, broadcast: com.solbetor.mobile.common.entities.Broadcast): Intent =
        com.solbetor.ui.broadcast.BroadcastActivity.newIntent(context, broadcast)

    /** The main screen on its challenges tab. */
    fun createChallengesIntent(context: Context): Intent

    /** Home challenges: a challenge's details (account: the challenge details screen). */
    fun createChallengeDetailIntent(context: Context, info: com.solbetor.mobile.common.entities.ChallengesDetailsInfo, position: Int,
        analyticsContext: String?): Intent = com.solbetor.mobile.win.challenges.details.ChallengesDetailsActivity.createIntent(context, info,
        position, true, info.challenges.size, analyticsContext.orEmpty())

    fun getAddLogIntent(context: Context): Intent

    /** Adding a fuel log for the vehicle (the garage's selected one when null) at the station. */
    fun createAddFuelLogIntent(context: Context, vehicleId: String?, station: com.solbetor.mobile.common.entities.responses.v2.WsStation?): Intent =
        com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity.createIntent(context, vehicleId, station = station)

    /** The main screen's garage tab on the vehicle [vehicleId]. */
    fun getVehicleIntent(context: Context, vehicleId: String): Intent

    fun getOnboardingIntent(context: Context): Intent

    /** Onboarding, then [nextScreen]. */
    fun getOnboardingIntentWithNextScreen(context: Context, nextScreen: Intent): Intent

    /** Vehicle setup (garage), with its prompt's title, message and button (data: the bridged web screen's ADD_VEHICLE). */
    fun createSetupVehicleIntent(context: Context, title: String, message: String, buttonText: String, isOnboarding: Boolean): Intent
    /** Station experience, fuel log card: adding a vehicle to the garage, as vehicle setup opens it. */
    fun createAddVehicleIntent(context: Context): Intent = com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity.createIntent(context)

    /** Linking a card for card-linked offers (wallet). */
    fun createLinkCardIntent(context: Context, isOnboarding: Boolean): Intent

    /** The discount notification permission screen (savings). */
    fun createDiscountPermissionIntent(context: Context): Intent

    /** Sign in, with its prompt's title and message (account). */
    fun createLoginIntent(context: Context, title: String, message: String, showSignUp: Boolean, isOnboarding: Boolean): Intent
    /** The drives permission screen (the drives primer's next); [fromDrivesBottomBarTab] as the screen takes it. */
    fun createPermissionRequestIntent(context: Context, fromDrivesBottomBarTab: Boolean): Intent =
        com.solbetor.mobile.onboarding.drivespermission.DrivesPermissionPrimerActivity.createIntent(context, fromDrivesBottomBarTab)
    /** The drives permission screen: sign in or up to record drives; sign-in goes on as [loginState] says. */
    fun createLoginIntent(context: Context, title: String, message: String, includeGasbackTitle: Boolean,
        loginState: com.solbetor.mobile.common.entities.LoginState = com.solbetor.mobile.common.entities.LoginState.Default): Intent =
        com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity.createIntentWithRegistration(context, null, loginState)
    /** MillerCoors: sign in, with no prompt of its own. */
    fun getLoginIntent(context: Context): Intent = createLoginIntent(context, "", "", true, false)
    /** Sign in (or sign up) to go on booking parking. */
    fun getSignInIntent(context: Context, title: String, message: String): Intent = createLoginIntent(context, title, message, true, false)
    /** The login-link screen for the member [userName] (account). */
    fun getUserNameLoginIntent(context: Context, userName: String, analyticsContext: String, loginLinkContext: String): Intent

    /** The login-link screen for [email] whose address is in use, with the social network that matched it, if any (account). */
    fun createWithTwoFactorAuthLogin(context: Context, email: String, socialNetworkId: Int, socialNetworkToken: String?, type: Any?,
                                     emailConflict: Boolean, analyticsContext: String, loginLinkContext: String): Intent

    /** The login-link screen for the address [email] (account). */
    fun getEmailLoginIntent(context: Context, email: String, analyticsContext: String, loginLinkContext: String): Intent
    /** Stations: the main screen on its find-gas tab (the station list). */
    fun getStationListIntent(context: Context): Intent

    /** Stations (report prices): a station's details (after a report, [fromReport]), and the screen that follows a report. */
    fun getStationDetailsIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation, stationId: Int, fromReport: Boolean): Intent

    fun getStationIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent =
        getStationDetailsIntent(context, station, station.id, false)

    fun getNextScreenIntent(context: Context): Intent = getMainIntent(context)

    /** Stations (the filter ribbon): its brand and amenity pickers open the filter screen; without fuel types it starts the app again. */
    fun intentFor(context: Context): Intent = com.solbetor.mobile.station.ui.filtersv2.FiltersActivity.createIntent(context)

    fun relaunchIntent(context: Context): Intent = getMainIntent(context)

    fun createIntent(context: Context): Intent = getMainIntent(context)
    /** account: a web page in the app's browser screen (the location-privacy page's privacy policy). */
    fun createWebIntent(context: Context, url: String, screenName: String): Intent =
        com.solbetor.mobile.common.ui.WebViewActivity.createUrlIntent(context, url, screenName)
    /** garage (vehicles and driving settings): the drives and parking pages of the My Car tab (parking's own screens are not in the build). */
    fun drivesSettingsIntent(context: Context): Intent = getMainIntent(context, MainTags.DRIVES)
    fun paymentOptionsIntent(context: Context): Intent = getMainIntent(context, MainTags.PARKING)
    /** The member's previous parking passes. */
    fun previousPassesIntent(context: Context): Intent = com.solbetor.mobile.parking.previouspasses.PreviousPassesActivity.createIntent(context)
    fun dialogIntent(context: Context, title: String, message: String, showCancel: Boolean, cancelable: Boolean): Intent =
        getConfirmationIntent(context, title, message, showCancel, cancelable)
    /** The app's page in the system settings, where the motion (activity recognition) permission is turned off. */
    fun activityRecognitionIntent(context: Context): Intent =
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", context.packageName, null))
    /** account: the app's page in the store (the about screen's rate-the-app row). */
    fun intentTarget(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + context.packageName))
    /** The membership up-sell modal (savings). */
    fun getMembershipUpSellIntent(context: Context): Intent
    /** The wallet (the main screen's savings tab); the flags are the callers' and change nothing yet. */
    fun createWalletIntent(context: Context, clearTop: Boolean = false, fromEnrollment: Boolean = false): Intent
    /** What follows the enrolment's success screen: the wallet, opened from enrolment. */
    fun createFollowUpIntent(context: Context): Intent = createWalletIntent(context, fromEnrollment = true)

    /** Where exports are sent (the member's e-mail) and the member's details: the member's own profile. */
    fun createExportDestinationIntent(context: Context): Intent = createProfileIntent(context, true, "")

    fun createMemberIntent(context: Context, member: com.solbetor.mobile.common.entities.responses.v3.WsMember): Intent =
        createProfileIntent(context, true, "")

    /** A payment's details: the wallet, which lists them. */
    fun transactionIntent(context: Context, transactionId: String, amount: Double): Intent = createWalletIntent(context)

    /** The instant-win entry screen for [contest] (ads). */
    fun createInstantWinIntent(context: Context, contest: com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest): Intent

    /** The main screen's home tab; the flags are the callers' and change nothing yet. */
    fun createHomeIntent(context: Context, clearTop: Boolean = false, fromEnrollment: Boolean = false): Intent

    /** Where a member joins the pay program: the wallet. */
    fun payIntent(context: Context, clearTop: Boolean = false, fromEnrollment: Boolean = false): Intent =
        createWalletIntent(context, clearTop, fromEnrollment)

    /** parking (drives opt-in prompt): the main screen's drives tab, where an opted-in member lands; the flag is the caller's. */
    fun createIntent(context: Context, clearTop: Boolean): Intent = getMainIntent(context, MainTags.DRIVES)

    /** The main screen on its [tab]. */
    fun getMainIntent(context: Context, tab: MainTags): Intent = getMainIntent(context).putExtra("extra_screen_to_show", tab.tag)

    /** The screen of the app a deep link [url] opens, else the web page under [title]. */
    fun getWebViewIntent(context: Context, url: String, title: String, deepLinkDelegate: DeepLinkDelegate): Intent =
        deepLinkDelegate.getDeepLinkIntent(context, url) ?: WebViewActivity.createIntentWithMeta(context, Uri.parse(url), title, null, null)
    // The station details screen's destinations (details). Those whose screens are not in the build yet open the main
    // screen's tab for them, as above; the owning part is named.
    /** How dynamic discounts work. */
    fun createHowItWorksIntent(context: Context): Intent =
        Intent(context, com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity::class.java)
    /** Stations: the reviews list, a review, rating a station, editing it, its feedback and report screens, reporting prices
     *  (rating and reporting open their screens). */
    fun createReviewsIntent(context: Context): Intent = com.solbetor.mobile.station.ui.reviews.ReviewsActivity.createIntent(context)
    fun createReviewDetailsIntent(context: Context, reviewId: Int): Intent = com.solbetor.mobile.station.ui.reviews.review.ReviewDetailsActivity.createIntent(context, reviewId)
    fun createWriteReviewIntent(context: Context, reviewSettings: com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings?,
        station: com.solbetor.mobile.common.entities.responses.v2.WsStation?, hasReviews: Boolean, ratingValue: Int): Intent =
        if (reviewSettings != null && station != null) com.solbetor.mobile.station.ui.ratings.StationRatingActivity.createIntent(context, reviewSettings, station, hasReviews, ratingValue)
        else getMainIntent(context, MainTags.FIND_GAS)
    fun createStationEditIntent(context: Context, stationId: Int): Intent = getMainIntent(context, MainTags.FIND_GAS)
    fun createStationFeedbackIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent = getMainIntent(context, MainTags.FIND_GAS)
    fun createStationReportIntent(context: Context, country: String?, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent =
        getMainIntent(context, MainTags.FIND_GAS)
    fun createPriceReportIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation, reportType: Int): Intent =
        com.solbetor.mobile.station.ui.reporting.ReportingActivity.createIntent(context, station, reportType)
    fun createFuelPriceReportIntent(context: Context, station: com.solbetor.mobile.common.entities.responses.v2.WsStation?, reportType: Int, fuelProductId: Int): Intent =
        if (station != null) com.solbetor.mobile.station.ui.reporting.ReportingActivity.createIntent(context, station, reportType, fuelProductId)
        else getMainIntent(context, MainTags.FIND_GAS)
    /** Stations/wallet: the modal saying pay is not accepted at a station. */
    fun createPayNotSupportedIntent(context: Context): Intent = com.solbetor.mobile.station.ui.list.SolbeTorPayNotSupportedModalActivity.createIntent(context)
    /** Account: a member's profile. */
    fun createProfileIntent(context: Context, isOwnProfile: Boolean, memberName: String): Intent = getMainIntent(context, MainTags.HOME)
    /** Savings: loyalty programs, adding one, membership. */
    fun createLoyaltyIntent(context: Context): Intent = getMainIntent(context, MainTags.SAVINGS)
    fun createAddLoyaltyIntent(context: Context): Intent = getMainIntent(context, MainTags.SAVINGS)
    fun createMembershipIntent(context: Context, clearTop: Boolean, fromEnrollment: Boolean): Intent = getMembershipUpSellIntent(context)
    /** Wallet: paying at a station's pump with an instrument. */
    fun createPayIntent(context: Context, instrumentId: String, payStation: com.solbetor.mobile.common.entities.mobilepay.PayStation): Intent =
        com.solbetor.mobile.wallet.mobilepay.flow.PayFlowActivity.createIntent(context, instrumentId, payStation)
    /** Ads: a badge ad's modal. */
    fun createBadgeAdModalIntent(context: Context, model: com.solbetor.mobile.common.entities.BadgeAdModalModel): Intent =
        com.solbetor.mobile.ads.badgeads.BadgeAdModalActivity.createIntent(context, model)
    /** Details: checking a receipt's photo before it is uploaded. */
    fun createReceiptVerificationIntent(context: Context, pathToImage: String): Intent = getMainIntent(context, MainTags.SAVINGS)

    /** The main screen's garage tab. */
    fun getGarageIntent(context: Context): Intent = getMainIntent(context, MainTags.GARAGE)

    /** The garage on a vehicle just added ([getNewVehicleIntent]) or edited. */
    fun getNewVehicleIntent(context: Context, vehicleId: String): Intent = getVehicleIntent(context, vehicleId)

    fun getExistingVehicleIntent(context: Context, vehicleId: String): Intent = getVehicleIntent(context, vehicleId)

    /** A question to confirm: the screen closes with RESULT_OK when confirmed. */
    fun getConfirmationIntent(context: Context, title: String, message: String, showCancel: Boolean, cancelable: Boolean): Intent =
        Intent(context, ConfirmationActivity::class.java).putExtra("title", title).putExtra("message", message)
            .putExtra("show_cancel", showCancel).putExtra("cancelable", cancelable)

    /** Picking a photo (the rationale is for the camera permission the chooser may need). */
    fun getImageChooserIntent(context: Context, title: String, rationale: String, allowCamera: Boolean): Intent =
        Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), title)

    /** wallet: the driver id is set: a confirmation under [title]. */
    fun createDriverIdIntent(context: Context, title: String): Intent = getConfirmationIntent(context, title, "", false, true)

    fun createMainIntent(context: Context, tab: MainTags): Intent = getMainIntent(context, tab)

    /** wallet: the screen after a resolved payment: the wallet. */
    fun createNextIntent(context: Context, clearTop: Boolean, fromEnrollment: Boolean): Intent = createWalletIntent(context, clearTop, fromEnrollment)

    /** parking: the app's support screen (feedback to the support team). */
    fun createSupportIntent(context: Context): Intent = gbis.gbandroid.ui.settings.feedback.FeedbackActivity.createIntent(context)

    /** A parking pass's receipt (its booking confirmation screen is not in the build: the main screen's parking tab). */
    fun createBookingIntent(context: Context, bookingId: String): Intent = getMainIntent(context, MainTags.PARKING)

    /** A parking pass's book-again page (the garage's booking page) in the app's browser screen. */
    fun createBookAgainIntent(context: Context, bookAgainUrl: String): Intent = createWebIntent(context, bookAgainUrl, "Parking_Book_Again")

    /** An upcoming parking pass's screen. */
    fun createBookingDetailIntent(context: Context, bookingId: String): Intent =
        com.solbetor.mobile.parking.details.upcomingpasses.UpcomingPassesActivity.createIntent(context, bookingId)

    /** An upcoming pass's receipt (as createBookingIntent). */
    fun createParkingPaymentIntent(context: Context, bookingId: String): Intent = createBookingIntent(context, bookingId)

    /** The cancel-parking modal for a pass, with its free-cancellation deadline ([until], the device's zone). */
    fun createCancelParkingIntent(context: Context, bookingId: String, until: org.threeten.bp.OffsetDateTime?): Intent =
        com.solbetor.mobile.parking.cancelparking.CancelParkingActivity.createIntent(context, bookingId, until?.let {
            context.getString(gbis.gbandroid.R.string.parking_free_cancellation_until, it.atZoneSameInstant(org.threeten.bp.ZoneId.systemDefault())
                .format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM d, h:mm a")))
        }.orEmpty())

    /** A garage's photo (the one tapped of [imageUrls]) in the app's browser screen; there is no gallery screen in the tree. */
    fun createPhotoGalleryIntent(context: Context, imageUrls: List<String>, index: Int): Intent =
        createWebIntent(context, imageUrls[index], "Parking_Pass_Pictures")

    /** The parking search's address search (its answer comes back as the place, its name and the search kind). */
    fun getPlacePickerIntent(context: Context): Intent = com.solbetor.mobile.parking.search.address.SearchAddressActivity.createIntent(context)

    /** The member's upcoming parking passes. */
    fun getPassListIntent(context: Context): Intent = com.solbetor.mobile.parking.upcomingpasses.UpcomingPassListActivity.createIntent(context)

    /** The member's previous parking passes. */
    fun getBookingHistoryIntent(context: Context): Intent = previousPassesIntent(context)

    /** A quote's booking page (the booking flow). */
    fun getBookingIntent(context: Context, bookingUrl: String): Intent =
        com.solbetor.mobile.parking.details.parkingwebview.ParkingDetailsActivity.createIntent(context, bookingUrl)

    /** A membership action's confirmation: its title and text (the action's address is the caller's). */
    fun confirmIntent(context: Context, url: String?, title: String? = null, info: String? = null): Intent =
        com.solbetor.mobile.wallet.referral.ConfirmationModalActivity.createIntent(context, title.orEmpty(), info.orEmpty())

    /** The way out of a membership: the cancel survey (it may offer the cheaper plan first). */
    fun membershipOptionsIntent(context: Context): Intent =
        com.solbetor.mobile.savings.manage.membership.survey.CancelMembershipSurveyActivity.createIntent(context)

    /** The cancel confirmation with the survey's answers. */
    fun createCancelConfirmationIntent(context: Context, selectedReasons: List<String>, freeFormText: String?): Intent =
        com.solbetor.mobile.savings.modals.cancelmembership.CancelMembershipConfirmationModalActivity.createIntent(context, java.util.ArrayList(selectedReasons), freeFormText)

    /** The win-back modal (the cheaper plan instead of cancelling). */
    fun createWinBackIntent(context: Context, isRsaNotNeeded: Boolean): Intent =
        com.solbetor.mobile.savings.modals.winback.WinBackModalActivity.createIntent(context, isRsaNotNeeded, null, null)

    /** Switching to the cheaper plan. */
    fun createPlusIntent(context: Context): Intent =
        com.solbetor.mobile.savings.manage.membership.downgradeconfirmation.DowngradeConfirmationActivity.createIntent(context)

    /** Cancelling after all (from the win-back modal): the cancel confirmation. */
    fun createCancelIntent(context: Context): Intent = createCancelConfirmationIntent(context, emptyList(), null)

    /** Choosing a membership plan (the membership up-sell). */
    fun planSelectionIntent(context: Context): Intent = getMembershipUpSellIntent(context)

    /** A GasBack offer's details (the offer's bridged page). */
    fun createOfferDetailsIntent(context: Context, offer: com.solbetor.mobile.common.entities.SavingsOffer): Intent =
        com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity.createDetailsIntent(context, offer)

    /** how-to-earn's card linking, started for its result (card linking's screen is the savings tab). */
    fun createResultIntent(context: Context, isOnboarding: Boolean): Intent = createLinkCardIntent(context, isOnboarding)

    /** onboarding's sign-in (the sign-in screen for onboarding). */
    fun createSignInIntent(context: Context): Intent = createLoginIntent(context, "", "", true, true)

    /** The location primer (onboarding's second step; it answers 101 once the location was accepted). */
    fun createLocationPrimerIntent(context: Context, title: String?, message: String?, fromSettings: Boolean, isOnboarding: Boolean): Intent =
        com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity.newIntent(context)
    /** The station list row's emergency report: the station's emergency-status screen. */
    fun getEmergencyStatusReportIntent(context: Context, country: String, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent = com.solbetor.mobile.station.ui.edit.emergencystatus.EditStationEmergencyActivity.createIntent(context, country, station)
    /** The status history's editor: the station's emergency-status screen (its result 100 reloads the history). */
    fun getEditStationIntent(context: Context, country: String, station: com.solbetor.mobile.common.entities.responses.v2.WsStation): Intent = getEmergencyStatusReportIntent(context, country, station)
    /** The profile: a leaderboard, on the member's own row when it is ranked (the older leaderboard screen, built). */
    fun createLeaderboardIntent(context: Context, leaderboard: com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard): Intent =
        gbis.gbandroid.ui.profile.leaderboard.LeaderboardActivity.createIntent(context, leaderboard, leaderboard.members.indexOfFirst { it.isRankedInLeaderBoard })
    /** The profile's draw entries: the win-gas screen with the member's entries (the older one, built). */
    fun createWinGasIntent(context: Context): Intent = gbis.gbandroid.ui.win.wingas.WinGasActivity.createIntent(context)
    /** The address check modal (enrolment's address step, card expiry's address change), started for its result. */
    fun createAddressCheckIntent(context: Context, mode: String, providedAddress: com.solbetor.mobile.common.webservices.apis.PaymentApi.Address,
                                 suggestedAddress: com.solbetor.mobile.common.webservices.apis.PaymentApi.Address?): Intent =
        com.solbetor.mobile.savings.components.addresscheck.AddressCheckModalActivity.createIntent(context, mode, providedAddress, suggestedAddress)
    /** Debug tools: the app's launcher, as a restart opens it. */
    fun getLaunchIntent(context: Context): Intent = createLaunchIntent(context)
    /** Debug tools: a parking pass's screen by its booking id. */
    fun getParkingDetailsIntent(context: Context, bookingId: String): Intent = createBookingDetailIntent(context, bookingId)
    /** Debug tools: the parking search map. */
    fun getParkingMapIntent(context: Context): Intent = com.solbetor.mobile.parking.search.SearchMapActivity.createIntent(context)
    /** Membership enrolment: the screens it opens, under the names its screen calls them. */
    fun confirmDialogIntent(context: Context, title: String, message: String, showCancel: Boolean, cancelable: Boolean): Intent =
        getConfirmationIntent(context, title, message, showCancel, cancelable)
    /** Sign in with [email] (a guest's address that is already a member's), back to enrolment on success. */
    fun emailLoginIntent(context: Context, email: String, loginState: com.solbetor.mobile.common.entities.LoginState): Intent =
        getEmailLoginIntent(context, email, "Savings", loginState.javaClass.simpleName)
    /** The address check modal, as enrolment names it. */
    fun addressCheckIntent(context: Context, addressCheckMode: String, providedAddress: com.solbetor.mobile.common.webservices.apis.PaymentApi.Address,
                           suggestedAddress: com.solbetor.mobile.common.webservices.apis.PaymentApi.Address?): Intent =
        createAddressCheckIntent(context, addressCheckMode, providedAddress, suggestedAddress)
    /** A guest signs up (the sign-up form) before enrolling. */
    fun registrationIntent(context: Context, registration: com.solbetor.mobile.common.entities.Registration?): Intent =
        createLoginIntent(context, "", "", true, false)
    /** The enrolment's success page's invite: the referral code entry, which hands back the referrer's name. */
    fun bankLinkIntent(context: Context): Intent =
        com.solbetor.mobile.wallet.referral.enterreferralcode.EnterReferralCodeActivity.createIntent(context)
    /** Whose invite code was applied. */
    fun senderMessageIntent(context: Context, sendersName: String): Intent =
        com.solbetor.mobile.wallet.referral.invitecodeapplied.InviteCodeAppliedActivity.createIntent(context, sendersName)
    /** The main screen's savings tab. */
    fun savingsHubIntent(context: Context, tab: MainTags): Intent = getMainIntent(context, tab)
    /** The app's screen for a deep link, else the web page. */
    fun buildUrlIntent(context: Context, url: String, title: String, deepLinkDelegate: DeepLinkDelegate): Intent =
        getWebViewIntent(context, url, title, deepLinkDelegate)
    /** The connected cards' "how does it work" (GasBack's how-to) and the GasBack onboarding (linking a first card). */
    fun createGasBackHowItWorksIntent(context: Context): Intent = com.solbetor.mobile.savings.clo.howtoredeem.HowToRedeemGasBackActivity.createIntent(context)
    fun createGasBackOnboardingIntent(context: Context): Intent = createLinkCardIntent(context, true)
    /** The member's transactions; a transaction of the list (its details screen is not in the build: the wallet). */
    fun createTransactionsIntent(context: Context): Intent =
        com.solbetor.mobile.savings.transactions.list.TransactionsListActivity.newIntent(context)
    fun getTransactionDetailsIntent(context: Context, transactionId: String, title: String?, poiId: Double?): Intent =
        transactionIntent(context, transactionId, 0.0)
    fun getWalletIntent(context: Context): Intent = createWalletIntent(context)
    /** Manage account's screens that are not in the build (a new card): the wallet; inviting friends. */
    fun createRequestCardIntent(context: Context): Intent = createWalletIntent(context)
    fun createInviteFriendsIntent(context: Context): Intent =
        com.solbetor.mobile.wallet.referral.invitefriends.InviteFriendsActivity.createIntent(context)
    /** Invite now's contacts picker is out (its view model, adapter and contacts in no file): the
     * messaging app with the invitation, as the picker's own send step opens it. */
    fun createContactsSelectorIntent(context: Context, referralMessage: String, confirmationTitle: String, confirmationBody: String): Intent =
        Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:")).putExtra("sms_body", referralMessage)
    /** Bank linking (LinkNewBankActivity's button): enrolment's bank page in its new-bank mode. */
    fun createNewBankLinkingIntent(context: Context): Intent =
        com.solbetor.mobile.savings.enrollment.EnrollmentActivity.createIntent(context, isLinkingNewBank = true)
    /** Pay enrolment (membership enrolment), as the drive-to-savings modal and the membership up-sell open it. */
    fun createPayEnrollmentIntent(context: Context): Intent = com.solbetor.mobile.savings.enrollment.EnrollmentActivity.createIntent(context)
    fun getPaymentSetupIntent(context: Context): Intent = createPayEnrollmentIntent(context)
    /** The restart modal's restart: the restart confirmation (the membership as the service now has it). */
    fun getRestartMembershipIntent(context: Context): Intent =
        com.solbetor.mobile.savings.manage.membership.restartconfirmation.RestartConfirmationActivity.createIntent(context)
    /** How it works: home, the station list, the GasBack offers (the list shows all: category and source are
     * the caller's) and the GasBack settings (the connected cards, where a card is linked; the flag is the caller's). */
    fun getHomeIntent(context: Context): Intent = createHomeIntent(context)
    fun getStationsIntent(context: Context): Intent = getStationListIntent(context)
    fun getOffersIntent(context: Context, category: String, source: String): Intent =
        com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity.companion.createIntent(context)
    fun getSettingsIntent(context: Context, fromOnboarding: Boolean): Intent =
        com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity.companion.createIntent(context)
}
