/*
 * Connects a navigation drawer's view to the login state, the unread inbox count and the wallet
 * status, and turns row clicks into navigation calls and analytics events. The init block
 * registers the manager as a lifecycle observer. onCreate then subscribes to backstack tag
 * changes, binds the rows and starts the LiveData observers, and onDestroy undoes the first step
 * and cancels any requests still running. When signed in, the login-info and insurance queries run
 * in the background, and their Single and Disposable are kept in a view model. Most click handlers
 * call the navigation delegate and then close the drawer.
 */
package com.solbetor.mobile.main.ui.drawer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.InboxEvent
import com.solbetor.mobile.analytics.events.LoginEvent
import com.solbetor.mobile.analytics.events.MembershipDetailsEvent
import com.solbetor.mobile.analytics.events.MyCarPreferencesEvent
import com.solbetor.mobile.analytics.events.PayEnrollStartEvent
import com.solbetor.mobile.analytics.events.PriceHikeInformationEvent
import com.solbetor.mobile.analytics.events.SettingsLocationPrivacyEvent
import com.solbetor.mobile.analytics.events.SignUpEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.FullscreenUnenrolledFeature
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.ImageUtils
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.ui.backstack.BackstackManager
import com.solbetor.ui.backstack.ContentStateMonitor
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AnalyticsDelegate
import javax.inject.Provider
import unnamed.IdentityQueryProvider
import unnamed.IoScheduler
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

/**
 * handles user interaction within the drawer
 */
class NavigationDrawerManager(
        private val lifecycleOwner: LifecycleOwner,
        private val backstackOwner: BackstackManager,
        private val liveDataManager: LiveDataManager,
        private val managerDelegate: NavigationDrawerDelegate,
        private val viewDelegate: NavigationDrawerView,
        private val dataManagerDelegate: DataManagerDelegate,
        private val walletDataHolder: WalletDataHolder,
        private val walletUtilsDelegate: WalletUtilsDelegate,
        private val analyticsDelegate: AnalyticsDelegate,
        private val imageUtilsDelegate: ImageUtils,
        private val urbanAirshipUtils: UrbanAirshipUtils,
        private val viewModelDelegate: ViewModelDelegate,
        private val identityQueryProvider: IdentityQueryProvider,
        private val countryUtilsDelegate: AppUtils,
        private val walletFeature: Provider<WalletFeature>,
        private val tripsQueryProvider: TripsQueryProvider,
        private val crashUtilsDelegate: CrashReporter,
        private val fullscreenUnenrolledFeature: Provider<FullscreenUnenrolledFeature>
) : ContentStateMonitor.TagChangeListener, DefaultLifecycleObserver, NavigationDrawerRowListener {

    /**
     * Registering here means onCreate and onDestroy below are delivered by the lifecycle, so no
     * caller has to invoke them.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Lazy, so the view model is first fetched when a lifecycle callback or observer needs it. The
     * cast throws if the delegate returns another type.
     */
    private val viewModel: NavigationDrawerViewModel by lazy { viewModelDelegate.getViewModel(NavigationDrawerViewModel::class.java) as NavigationDrawerViewModel }

    /**
     * Cancels any earlier login-info subscription and then subscribes again, either to the stored
     * Single or to a new query for the current member id.
     */
    private fun loadLoginInfo(emailHash: String?) {
        viewModel.loginDisposable()?.dispose()

        // A new query is built only when no Single is stored. Disposing the previous subscription
        // above fires that chain's doFinally, which clears the stored Single, so in that case a
        // new query is built here.
        if (viewModel.loginSingle() == null) {
            val memberId = dataManagerDelegate.getMemberId()

            viewModel.setLoginSingle(identityQueryProvider.loginInfoQuery(memberId).toSingle())
        }

        // The work runs on the IO scheduler and results arrive on the main thread, because the
        // callbacks change the view.
        viewModel.setLoginDisposable(viewModel.loginSingle()?.subscribeOn(IoScheduler.io())
                ?.observeOn(SchedulerProvider.mainThread())
                ?.doFinally {
                    // Runs after success, after an error or on disposal. It clears the stored
                    // Single so the next call queries again.
                    viewModel.loginDisposable()?.dispose()

                    viewModel.setLoginSingle(null)
                }?.subscribeWith(object : DisposableSingleObserver<IdentityApi.LoginInfo>() {
                    // The signed-in state is shown only when the member name was not generated.
                    // Otherwise the profile shown by the login observer stays as it is.
                    override fun onSuccess(userAccountTypeInfo: IdentityApi.LoginInfo) {
                        if (!userAccountTypeInfo.generatedMembername) {
                            viewDelegate.showSignedInState()
                        }
                    }

                    // An error changes nothing in the drawer.
                    override fun onError(e: Throwable) {
                    }
                }))
    }

    /**
     * Same dispose, reuse and clear pattern as loadLoginInfo. Results go to InsuranceInfoObserver,
     * which is given this manager and reaches the view and data delegates through the companion
     * accessors.
     */
    private fun loadInsuranceInfo() {
        viewModel.insuranceDisposable()?.dispose()

        if (viewModel.insuranceSingle() == null) {
            viewModel.setInsuranceSingle(tripsQueryProvider.getInsuranceQueries().fetchDriverInfo())
        }

        viewModel.setInsuranceDisposable(viewModel.insuranceSingle()?.subscribeOn(IoScheduler.io())
                ?.observeOn(SchedulerProvider.mainThread())
                ?.doFinally {
                    viewModel.insuranceDisposable()?.dispose()

                    viewModel.setInsuranceSingle(null)
                }?.subscribeWith(InsuranceInfoObserver(this)))
    }

    /**
     * Runs in onCreate before the observers start. It sets the logged-out titles as the default
     * and registers this manager as the row listener.
     */
    private fun bindViewActions() {
        viewDelegate.setLoggedOutTitles()

        viewDelegate.clearItemIconTint()

        viewDelegate.bindRowClicks(this)
    }

    /**
     * Observes LiveData objects to update the UI
     */
    private fun observeLiveData() {
        // A null or blank email hash means signed out. Any other value is treated as signed in.
        liveDataManager.loginStateLiveData().observe(lifecycleOwner, Observer { emailHash ->
            if (emailHash.isNullOrBlank()) {
                viewDelegate.setupLoginAndSignUp(::onLoginButtonClick, ::onSignUpButtonClick)

                // Clearing the member makes onMemberClick do nothing after sign-out.
                dataManagerDelegate.setCurrentMember(null)

                viewDelegate.setLoggedOutTitles()

                viewDelegate.hideRootQuoteCta()
                // When signed out, the wallet card is shown no matter what the wallet status is.
                viewDelegate.showWalletCard(walletUtilsDelegate.walletCardTitle())
            } else {
                val member = dataManagerDelegate.getCurrentMember()
                // The photo key is null unless both the member and its general info exist.
                val photoKey = when {
                    member != null && member.getGeneralInfo() != null -> member.getGeneralInfo().getPhotoKey()
                    else -> null
                }

                val photoUrl = when {
                    // A blank key also gives a null URL, so showProfile can receive null.
                    !photoKey.isNullOrBlank() -> imageUtilsDelegate.buildImageUrl(photoKey, "profile")
                    else -> null
                }

                viewDelegate.showProfile(photoUrl, ::onMemberClick)
                // Every signed-in emission runs both queries again and cancels any that are still
                // in flight.
                loadLoginInfo(emailHash)
                loadInsuranceInfo()
            }
        })

        // For a count of 150 the max indicator is shown, for 7 the text "7" is shown, and for 0, a
        // negative count or null the badge is cleared.
        liveDataManager.unreadInboxCountLiveData().observe(lifecycleOwner, Observer {
            if (it != null) {
                when {
                    it > 99 -> viewDelegate.showMaxInboxCount()
                    it > 0 -> viewDelegate.showInboxCount(it.toString())
                    else -> viewDelegate.clearInboxCount()
                }
            } else {
                viewDelegate.clearInboxCount()
            }
        })

        walletDataHolder.getWalletStatusLiveData().observe(lifecycleOwner, Observer {
            val enrolled = dataManagerDelegate.isEnrolledInWallet()

            // Stops only when all three checks fail: the feature is off, the member is not
            // enrolled and the country is not a pay country. Any one of them passing lets the
            // update go on.
            if (!walletFeature.get().isEnabled() && !enrolled && !countryUtilsDelegate.isPayCountry()) {
                return@Observer
            }

            // With no wallet and none pending, the enrollment layout is shown: the card if one
            // exists, otherwise the placeholder, followed by the section, actions and footer.
            if (!walletUtilsDelegate.isWalletPending() && !walletUtilsDelegate.hasWallet()) {
                if (walletUtilsDelegate.hasWalletCard()) {
                    viewDelegate.showWalletCard(walletUtilsDelegate.walletCardTitle())
                } else {
                    viewDelegate.showWalletPlaceholder()
                }

                viewDelegate.showWalletSection()
                viewDelegate.showWalletActions()
                viewDelegate.showWalletFooter()
            } else {
                // Otherwise the referral layout is chosen. Referral eligibility is checked first,
                // then active status, and everything else falls to the free tier.
                val payloadContent = fullscreenUnenrolledFeature.get().payload

                val isEnrolled = walletUtilsDelegate.isReferralEligible()

                if (isEnrolled) {
                    viewDelegate.showEnrolledReferral()

                    // Missing payload strings become empty text.
                    viewDelegate.setReferralText(payloadContent.referralTitle ?: "", payloadContent.referralSubtitleMember
                            ?: "")
                } else if (walletUtilsDelegate.isWalletActive()) {
                    viewDelegate.showActiveReferral()

                    viewDelegate.setReferralText(payloadContent.referralTitle ?: "", payloadContent.referralSubtitleMember
                            ?: "")

                    // The active case shows the button only if the referral has not been shown
                    // before, while the free-tier case always shows it.
                    if (!dataManagerDelegate.isReferralShown()) {
                        viewDelegate.showReferralButton()
                    }
                } else {
                    viewDelegate.showFreeTierReferral()

                    viewDelegate.setReferralText(payloadContent.referralTitle ?: "", payloadContent.referralSubtitleFreeTier
                            ?: "")

                    viewDelegate.showReferralButton()
                }
            }
        })
    }

    /**
     * Let helper classes outside the manager reach its private collaborators.
     */
    companion object {
        // The helpers' access to the manager's collaborators (InsuranceInfoObserver, InsurancePrefillRedirect).
        internal fun getDataManagerDelegate(manager: NavigationDrawerManager) = manager.dataManagerDelegate
        internal fun getViewDelegate(manager: NavigationDrawerManager) = manager.viewDelegate
        internal fun getCrashUtils(manager: NavigationDrawerManager) = manager.crashUtilsDelegate
    }

    /**
     * With no current member the click is ignored and the drawer stays open.
     */
    fun onMemberClick() {
        dataManagerDelegate.getCurrentMember()?.let { member ->
            managerDelegate.openMemberProfile(member)

            viewDelegate.closeDrawer()
        }
    }

    fun onLoginButtonClick() {
        // Login and sign-up events both carry the element label "Cell".
        analyticsDelegate.track(LoginEvent(managerDelegate.getAnalyticsSource(), "Cell"))

        managerDelegate.openLogin()

        viewDelegate.closeDrawer()
    }

    fun onSignUpButtonClick() {
        analyticsDelegate.track(SignUpEvent(managerDelegate.getAnalyticsSource(), "Cell"))

        managerDelegate.openSignUp()

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Destroy State from LifeCycle owner
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Removes the backstack observer added in onCreate. It then disposes both requests, which
        // also clears their stored Singles through doFinally.
        super.onDestroy(owner)
        backstackOwner.removeObserver(this)
        viewModel.loginDisposable()?.dispose()
        viewModel.insuranceDisposable()?.dispose()
    }

    /**
     * Handles Create State from LifeCycle owner
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Paired with removeObserver in onDestroy, so tag changes are received only between create
        // and destroy.
        backstackOwner.addObserver(this)

        bindViewActions()

        // The observers start after the default titles are set, so the first emission replaces
        // those defaults.
        observeLiveData()
    }

    /**
     * Handles Rewards Click
     */
    override fun onRewardsClick() {
        managerDelegate.openRewards()

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Price Hike Click
     */
    override fun onPriceHikeClick() {
        analyticsDelegate.track(PriceHikeInformationEvent(managerDelegate.getAnalyticsSource(), "Cell"))

        managerDelegate.openPriceHikeInfo()

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Wallet Click
     */
    override fun onWalletClick() {
        managerDelegate.openWallet()

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Membership Click
     */
    override fun onMembershipClick() {
        // The membership event is tracked on every click. With a wallet or a pending wallet the
        // wallet screen opens. Otherwise an enrollment-start event is tracked as well, using an
        // empty config id when no config exists.
        analyticsDelegate.track(MembershipDetailsEvent(managerDelegate.getAnalyticsSource(), "Cell"))

        if (walletUtilsDelegate.hasWallet() || walletUtilsDelegate.isWalletPending()) {
                managerDelegate.openWallet()
        } else {
            analyticsDelegate.track(PayEnrollStartEvent(managerDelegate.getAnalyticsSource(),
                    "Cell",
                    walletUtilsDelegate.getEnrollmentConfig()?.configId.orEmpty(),
                    dataManagerDelegate.isPayFreeTier))

            managerDelegate.openMembershipEnrollment(walletUtilsDelegate.getEnrollmentConfig())
        }
        viewDelegate.closeDrawer()
    }

    /**
     * Handles Deep Link Click in the Navigation Drawer
     */
    override fun onDeepLinkClick() {
        managerDelegate.openDeepLink("solbetor://"
                + walletUtilsDelegate.getPayDeepLinkHost()
                + walletUtilsDelegate.getPayDeepLinkPath())

        viewDelegate.closeDrawer()
    }

    /**
     * Handles my car preferences row click
     */
    override fun onMyCarPreferencesClick() {
        analyticsDelegate.track(MyCarPreferencesEvent(managerDelegate.getAnalyticsSource(), "Settings_Button"))

        managerDelegate.openMyCarPreferences()

        viewDelegate.closeDrawer()
    }

    /**
     * Like onLocationPrivacyClick, this leaves the drawer open.
     */
    override fun onRootCtaClick(rootCtaUrl: String) {
        managerDelegate.openRootCta(rootCtaUrl)
    }

    /**
     * Handles Pay Click
     */
    override fun onPayClick() {
        // Uses the same wallet-or-pending check as onMembershipClick to pick between the pay
        // screen and enrollment.
        if (walletUtilsDelegate.hasWallet() || walletUtilsDelegate.isWalletPending()) {
            managerDelegate.openPay()
        } else {
            managerDelegate.openPayEnrollment()
        }

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Location Privacy Click
     */
    override fun onLocationPrivacyClick() {
        // The screen opens before the event is tracked, and the drawer is not closed.
        managerDelegate.openLocationPrivacy()

        analyticsDelegate.track(SettingsLocationPrivacyEvent(managerDelegate.getAnalyticsSource(), "Settings_Button"))
    }

    /**
     * Handles Help Click
     */
    override fun onHelpClick() {
        managerDelegate.openHelp()

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Inbox Click
     */
    override fun onInboxClick() {
        // The counts are read at click time and sent with the InboxEvent.
        val unread = urbanAirshipUtils.getUnReadMessageCount()
        val total = urbanAirshipUtils.getTotalMessageCount()

        analyticsDelegate.track(InboxEvent(managerDelegate.getAnalyticsSource(), "Cell", unread, total))

        managerDelegate.openInbox()

        viewDelegate.closeDrawer()
    }

    /**
     * Handles Logout Click
     */
    override fun onLogoutClick() {
        managerDelegate.logout()

        viewDelegate.closeDrawer()
    }

    /**
     * Used to change Content of the UI
     * uses the Main Dispatcher from Coroutines to perform task
     */
    override suspend fun onContentChanged(previousTag: String?, topTag: String?) {
        // Switches to the main dispatcher because it changes the view. The drawer is unlocked as
        // soon as the backstack's current tag is not INIT. The tag is read from the backstack
        // owner rather than from the parameters, and nothing here locks the drawer again.
        withContext(Dispatchers.Main) {
            if (MainTags.INIT.tag != backstackOwner.getCurrentTag()) {
                viewDelegate.unlockDrawer()
            }
        }
    }
}
