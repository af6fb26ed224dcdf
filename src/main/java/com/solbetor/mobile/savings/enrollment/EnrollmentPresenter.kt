/*
 * Runs a multi-step pay enrollment screen. It copies the cached wallet status and config into a
 * shared EnrollmentViewModel, then starts either the configured step flow or the add-new-bank
 * flow. After that it reacts to the view model's LiveData to show steps, progress, navigation and
 * action buttons. The constructor registers the presenter as a lifecycle and activity observer, so
 * onCreate does the setup and onDestroy disposes every Rx subscription collected in one
 * CompositeDisposable. Input from the view, the address check, the license step and activity
 * callbacks arrives through listener methods, which send analytics events and forward work to the
 * view or the view model.
 */
package com.solbetor.mobile.savings.enrollment

import android.Manifest
import android.app.Activity
import android.content.Intent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.solbetor.mobile.analytics.events.PayEnrollBackTappedEvent
import com.solbetor.mobile.analytics.events.PayEnrollBankAlreadyLinkedEvent
import com.solbetor.mobile.analytics.events.PayEnrollBankMicroDepositEvent
import com.solbetor.mobile.analytics.events.PayEnrollBankMicroDepositHelpEvent
import com.solbetor.mobile.analytics.events.PayEnrollBankStartEvent
import com.solbetor.mobile.analytics.events.PayEnrollCompleteDismissTappedEvent
import com.solbetor.mobile.analytics.events.PayEnrollConfirmEvent
import com.solbetor.mobile.analytics.events.PayEnrollEditBankEvent
import com.solbetor.mobile.analytics.events.PayEnrollEditIdentityEvent
import com.solbetor.mobile.analytics.events.PayEnrollEditShippingEvent
import com.solbetor.mobile.analytics.events.PayEnrollExitMessageEvent
import com.solbetor.mobile.analytics.events.PayEnrollExitTappedEvent
import com.solbetor.mobile.analytics.events.PayEnrollIdentityEvent
import com.solbetor.mobile.analytics.events.PayEnrollIdentityScanEvent
import com.solbetor.mobile.analytics.events.PayEnrollIdentityScanTappedEvent
import com.solbetor.mobile.analytics.events.PayEnrollShippingEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.CrashReporter as CrashUtilsDelegate
import com.solbetor.mobile.common.di.MappingsManagerDelegate
import com.solbetor.mobile.common.di.ValidationException
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.feature.PayUnenrolledFeature
import com.solbetor.mobile.common.utils.CameraPermissionManager
import com.solbetor.mobile.common.utils.DateUtils
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.getFirstBankInstrument
import com.solbetor.mobile.common.webservices.apis.payEnrollmentSteps
import com.solbetor.mobile.common.webservices.apis.payUnenrolledFeature
import com.solbetor.mobile.common.webservices.apis.toPayType
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckListener
import com.solbetor.mobile.savings.enrollment.flow.BankStepState
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import com.solbetor.mobile.savings.enrollment.flow.address.AddressFormData
import com.solbetor.mobile.savings.enrollment.flow.isBankStep
import com.solbetor.mobile.savings.enrollment.flow.license.LicenseFormData
import com.solbetor.mobile.savings.enrollment.flow.license.LicenseStepView
import com.solbetor.mobile.savings.enrollment.licensescanner.DriversLicense
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberRegistrationRequests
import com.vanniktech.rxpermission.Permission

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver

import unnamed.ActionDelegate
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DetailedAnalyticsEvent
import unnamed.EnrollmentExitEvents
import unnamed.MobileOrchestrationQueryProvider
import unnamed.NetworkCommunicationDelegate
import unnamed.PayQueryException
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.ViewModelDelegate
import unnamed.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class EnrollmentPresenter(private val viewDelegate: EnrollmentView,
                          private val lifecycleOwner: LifecycleOwner,
                          private val payUnenrolledFeature: PayUnenrolledFeature,
                          private val dataManagerDelegate: DataManagerDelegate,
                          private val mappingsManagerDelegate: MappingsManagerDelegate,
                          private val walletDataHolder: WalletDataHolder,
                          private val actionDelegate: ActionDelegate,
                          private val defaultEditBankStep: EnrollmentStep.EditBank,
                          private val networkCommunicationDelegate: NetworkCommunicationDelegate,
                          private val mobileOrchestrationQueryProvider: MobileOrchestrationQueryProvider,
                          private val liveDataManager: LiveDataManager,
                          private val analyticsSource: AnalyticsSource,
                          private val analyticsDelegate: AnalyticsDelegate,
                          private val walletUtilsDelegate: WalletUtilsDelegate,
                          private val cameraPermissionManager: CameraPermissionManager,
                          private val crashUtilsDelegate: CrashUtilsDelegate,
                          private val memberQueryProvider: MemberQueryProvider,
                          private val authenticationDelegate: AuthenticationDelegate,
                          private val isLinkingNewBank: Boolean,
                          private val isContinueEnrollment: Boolean,
                          activityOwner: ActivityOwner,
                          viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver,
        AddressCheckListener,
        LicenseStepView.LicenseStepListener,
        ActivityCallbacks {
    // Must be assigned before viewModel is first read, which happens in onCreate through
    // populateFromWalletStatus; reading an unassigned lateinit throws
    // UninitializedPropertyAccessException.
    lateinit var factory: EnrollmentViewModelFactory

    // Set when the bank link step hides the step progress, so the next step shows it again.
    private var needsProgressReset = false

    // Built on first access, so a factory assigned after construction is used; every later access
    // returns the same instance.
    private val viewModel: EnrollmentViewModel by lazy {
        viewModelDelegate.getViewModelFromFactory(EnrollmentViewModel::class.java, factory) as EnrollmentViewModel
    }
    // Collects every subscription this presenter starts so onDestroy can cancel them together;
    // RxJava disposes anything added after the composite itself is disposed.
    private val disposables = CompositeDisposable()
    // Registered by refresh(); each login-state emission reloads the wallet status, but only while
    // the member is logged in. The emitted string itself is ignored.
    private val loginObserver = Observer<String?> {
        if (dataManagerDelegate.isLoggedIn()) {
            loadWalletStatus()
        }
    }

    // Reads the view model, so it has the same precondition as viewModel: factory must already be
    // set.
    val flowTitle: String
        get() = viewModel.title

    // Once added, the owner's lifecycle drives onCreate and onDestroy below; a LifecycleRegistry
    // replays missed events up to the owner's current state when an observer is added.
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    // Acts only when the current step is a bank step in MANUAL_ENTRY state; in any other case a
    // tap sends no event and shows nothing.
    private fun showMicroDepositHelpIfNeeded() {
        if (viewModel.step.value.isBankStep() && viewModel.bankStepState.value == BankStepState.MANUAL_ENTRY) {
            analyticsDelegate.sendAnalyticsEvent(
                PayEnrollBankMicroDepositHelpEvent(
                    analyticsSource, "Button"
            ))

            viewDelegate.showMicroDepositHelp()
        }
    }

    //region AddressCheckListener implementation
    override fun onAddressNotFound(providedAddress: PaymentApi.Address) {
        // Each AddressCheckListener callback passes the provided address, and for suggestions the
        // possibly null suggested address, to the view unchanged; the presenter keeps no state
        // from them.
        viewDelegate.onAddressNotFound(providedAddress)
    }

    override fun onAddressInvalid(providedAddress: PaymentApi.Address) {
        viewDelegate.onAddressInvalid(providedAddress)
    }

    override fun onAddressUnconfirmed(providedAddress: PaymentApi.Address) {
        viewDelegate.onAddressUnconfirmed(providedAddress)
    }

    override fun onAddressSuggested(providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?) {
        viewDelegate.onAddressSuggested(providedAddress, suggestedAddress)
    }

    //region BankStepListener implementation
    fun onMicroDepositHelpClicked() {
        showMicroDepositHelpIfNeeded()
    }

    fun onChangeBankClicked() {
        // Only shows the warning dialog; no step or bank state changes here.
        viewDelegate.showBankChangeWarningDialog()
    }

    //region LicenseStepListener implementation
    override fun onScanLicenseClicked() {
        // Two events are sent for one tap, tap first and then scan, and both go out before the
        // permission check, so they are counted even when permission is later refused.
        analyticsDelegate.sendAnalyticsEvent(
            PayEnrollIdentityScanTappedEvent(
                analyticsSource, "Button"
            )
        )
        analyticsDelegate.sendAnalyticsEvent(
            PayEnrollIdentityScanEvent(
                analyticsSource, "Button"
            )
        )

        // With permission already held the scanner opens straight away and no request is made.
        if (cameraPermissionManager.hasCameraPermission()) {
            viewDelegate.openScannerActivity()
        } else {
            // Only the camera permission's result is acted on: GRANTED opens the scanner,
            // DENIED_NOT_SHOWN shows the denied dialog, and any other state does nothing.
            val disposable = cameraPermissionManager.requestCameraPermission().subscribe { permission, _ ->
                if (permission.name() == Manifest.permission.CAMERA) {
                    when {
                        permission.state() == Permission.State.GRANTED -> viewDelegate.openScannerActivity()
                        permission.state() == Permission.State.DENIED_NOT_SHOWN -> {
                            viewDelegate.showPermissionsDeniedDialog()
                        }
                    }
                }
            }
            // Tracked so a pending permission request is dropped when the presenter is destroyed.
            disposable.addTo(disposables)
        }
    }

    //region ActivityCallbacks implementation
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 535 is handled and all other results are ignored. A cancelled result
        // closes the screen; any other result code goes through refresh(), which waits on login
        // state and then reloads the wallet status.
        if (requestCode == 535) {
            if (resultCode == Activity.RESULT_CANCELED) {
                viewDelegate.finish()
            } else {
                refresh()
            }
        }
    }

    // Always returns true, so this method consumes every back press. From a normal step it moves
    // one step back; from Complete it reloads the wallet status and then exits; from Confirm or an
    // invalid-state error it leaves the flow, asking for confirmation first when the view model
    // requires it.
    override fun onBackPressed(): Boolean {
        if (viewModel.step.value !is EnrollmentStep.Confirm && !viewModel.isInvalidStateError) {
            if (viewModel.step.value is EnrollmentStep.Complete) {
                // doFinally calls exitEnrollment after success or error alike, so the screen
                // closes whatever the query returns; the fetched status itself is not read here.
                val walletStatusSingle = mobileOrchestrationQueryProvider.walletStatusQuery().asSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { exitEnrollment() }
                walletStatusSingle
                        .subscribeWith(object : DisposableSingleObserver<MobileOrchestrationApi.WalletStatus>() {
                            override fun onSuccess(walletStatus: MobileOrchestrationApi.WalletStatus) {
                                dispose()
                            }

                            override fun onError(throwable: Throwable) {
                                dispose()
                            }
                        }).addTo(disposables)
                // Sent at once, without waiting for the wallet status query to finish.
                analyticsDelegate.sendAnalyticsEvent(PayEnrollCompleteDismissTappedEvent(analyticsSource, "Button"))
            } else {
                analyticsDelegate.sendAnalyticsEvent(PayEnrollBackTappedEvent(analyticsSource, "Back_Button"))
                // The resulting step change reaches the view through the step observer and
                // handleStepChange, not through this call.
                viewModel.goBack()
            }
        } else {
            analyticsDelegate.sendAnalyticsEvent(
                PayEnrollExitTappedEvent(analyticsSource, "Back_Button", walletUtilsDelegate.lastWalletStatus)
            )
            // When an exit message is needed, leaving waits for the user; onExitConfirmed finishes
            // the exit.
            if (viewModel.shouldShowExitMessage) {
                analyticsDelegate.sendAnalyticsEvent(PayEnrollExitMessageEvent(analyticsSource, "Back_Button"))
                viewDelegate.showExitConfirmation()
            } else {
                exitEnrollment()
            }
        }
        return true
    }

    //region DefaultLifecycleObserver implementation
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Runs before the observers are attached, so the flow is already in the view model;
        // LiveData delivers the latest values once the owner is started, which shows the first
        // step without an extra call.
        populateFromWalletStatus()

        // A registration request still held by the view model is resubscribed, but only when the
        // registration data is also present.
        if (viewModel.registrationRequest != null) {
            val registration = viewModel.registration

            if (registration != null) {
                linkRegistrationMember(registration)
            }
        }

        viewDelegate.addView()
        viewModel.flowSteps.observe(lifecycleOwner, Observer { steps ->
            viewDelegate.initializeStep(steps)
        })

        // The second argument tells the view whether the step is BankLink, read at the moment the
        // index changes.
        viewModel.stepIndex.observe(lifecycleOwner, Observer {
            viewDelegate.setProgress(it, viewModel.step.value is EnrollmentStep.BankLink)
        })

        viewModel.step.observe(lifecycleOwner, Observer {
            handleStepChange(it)
        })

        // Bank state changes count only while the current step is a bank step. MANUAL_ENTRY
        // replaces the action bar with continue and instant-verification buttons. PRIMER restores
        // the current step's own actions, or an empty list when there is no step. Any other state
        // leaves the actions as they are.
        viewModel.bankStepState.observe(lifecycleOwner, Observer { state ->
            if (viewModel.step.value.isBankStep()) {
                when (state) {
                    BankStepState.MANUAL_ENTRY -> {
                        analyticsDelegate.sendAnalyticsEvent(
                            PayEnrollBankMicroDepositEvent(
                                analyticsSource, "App", walletUtilsDelegate.lastWalletStatus
                            )
                        )

                        // Button labels come from the view; each button carries a fixed in-app
                        // URL.
                        actionDelegate.pushAction(listOf(
                            MobileOrchestrationApi.WalletBannerItem(
                                MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON,
                                viewDelegate.continueButtonText,
                                url = "solbetor://wallet/continue"
                            ),
                            MobileOrchestrationApi.WalletBannerItem(
                                MobileOrchestrationApi.WalletBannerItemType.TERTIARY_BUTTON,
                                viewDelegate.instantVerificationButtonText,
                                url = "solbetor://wallet/bank-iav"
                            )
                        ))
                    }
                    BankStepState.PRIMER -> actionDelegate.pushAction(viewModel.step.value?.actions ?: emptyList())
                }
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancels in-flight wallet status, registration, postal code and permission work started
        // by this presenter.
        disposables.dispose()
    }

    // Does nothing until flowSteps has a value, so a step that arrives earlier is dropped without
    // analytics. Otherwise the order is: clear errors, send the event, show the page, restore
    // progress, push actions, set the navigation icon, set the help button, then run step-specific
    // work.
    private fun handleStepChange(currentStep: EnrollmentStep?) {
        val steps = viewModel.flowSteps.value

        if (steps != null) {
            viewDelegate.clearErrors()

            // A null step sends nothing, because sendStepEvent maps it to no event.
            sendStepEvent(currentStep)

            if (currentStep != null) {
                // indexOf returns -1 for a step missing from the list; the clamp turns -1 into 0,
                // so the first page is shown.
                val position = Math.max(steps.indexOf(currentStep), 0)

                viewDelegate.showStep(position)

                // Checked before the BankLink branch below. A move from BankLink to BankLink
                // therefore shows the progress, then hides it again and sets the flag again, so
                // the net result stays hidden.
                if (needsProgressReset) {
                    viewDelegate.showStepProgress()
                    needsProgressReset = false
                }

                actionDelegate.pushAction(currentStep.actions)

                // Confirm, Complete and the invalid-state error get a close icon instead of back,
                // which matches onBackPressed leaving the flow in those cases rather than stepping
                // back.
                if (currentStep !is EnrollmentStep.Confirm && currentStep !is EnrollmentStep.Complete && !viewModel.isInvalidStateError) {
                    viewDelegate.showBackNavigation()
                } else {
                    viewDelegate.showCloseNavigation()
                }

                if (currentStep.isMicroDepositStep) {
                    viewDelegate.showMicroDepositHelpButton()
                } else {
                    viewDelegate.hideMicroDepositHelpButton()
                }

                // Complete hides the help button even if isMicroDepositStep showed it just above,
                // and sets the holder flag that hides the context action callout.
                if (currentStep is EnrollmentStep.Complete) {
                    viewDelegate.hideMicroDepositHelpButton()
                    viewDelegate.showCompletion()
                    walletDataHolder.hideContextActionCallout.value = true
                } else if (currentStep is EnrollmentStep.BankLink) {
                    needsProgressReset = true
                    viewDelegate.hideStepProgress()
                } else if (currentStep is EnrollmentStep.Review) {
                    if (viewModel.isLoggedIn) {
                        viewModel.startEnrollment()
                    } else {
                        val registration = viewModel.registration

                        if (registration != null) {
                            handleRegistration(registration)
                        } else {
                            viewDelegate.showRegistration()
                        }
                    }
                }
            }
        }
    }

    // Maps each step type to one analytics event; BankLink, Review, Complete, any other type and
    // null send nothing.
    private fun sendStepEvent(currentStep: EnrollmentStep?) {
        val event: DetailedAnalyticsEvent? = when (currentStep) {
            is EnrollmentStep.Shipping -> {
                PayEnrollShippingEvent(
                    analyticsSource, "App", walletUtilsDelegate.lastWalletStatus
                )
            }
            is EnrollmentStep.Identity -> {
                PayEnrollIdentityEvent(analyticsSource, "App", walletUtilsDelegate.lastWalletStatus)
            }
            is EnrollmentStep.BankStart -> {
                PayEnrollBankStartEvent(analyticsSource, "App", walletUtilsDelegate.lastWalletStatus)
            }
            is EnrollmentStep.Confirm -> {
                PayEnrollConfirmEvent(analyticsSource, "App", walletUtilsDelegate.lastWalletStatus)
            }
            is EnrollmentStep.EditShipping -> {
                PayEnrollEditShippingEvent(
                    analyticsSource, "App", walletUtilsDelegate.lastWalletStatus
                )
            }
            is EnrollmentStep.EditIdentity -> {
                PayEnrollEditIdentityEvent(
                    analyticsSource, "App", walletUtilsDelegate.lastWalletStatus
                )
            }
            is EnrollmentStep.EditBank -> {
                // The same event is sent with a different source: "App" when linking a new bank,
                // "Review_Step_Edit_Button" otherwise.
                if (isLinkingNewBank) {
                    PayEnrollEditBankEvent(
                        analyticsSource, "App", walletUtilsDelegate.lastWalletStatus
                    )
                } else {
                    PayEnrollEditBankEvent(analyticsSource, "Review_Step_Edit_Button", walletUtilsDelegate.lastWalletStatus)
                }
            }
            is EnrollmentStep.BankAlreadyLinked -> {
                PayEnrollBankAlreadyLinkedEvent(
                    analyticsSource, "App", walletUtilsDelegate.lastWalletStatus
                )
            }
            else -> null
        }

        if (event != null) {
            analyticsDelegate.sendAnalyticsEvent(event)
        }
    }

    // An existing request is reused rather than queried again. linkRegistrationMember clears it in
    // doFinally, so each attempt after one finishes builds a new query.
    private fun handleRegistration(registration: Registration) {
        if (viewModel.registrationRequest == null) {
            viewModel.registrationRequest = memberQueryProvider.query(registration)
        }

        linkRegistrationMember(registration)
    }

    // Runs in onCreate and again after each successful wallet status reload, so each assignment
    // here is repeated. memberName is the only value set just when empty, which keeps a name the
    // member changed across reloads.
    private fun populateFromWalletStatus() {
        viewModel.isLoggedIn = dataManagerDelegate.isLoggedIn()
        viewModel.isLinkingNewBank = isLinkingNewBank
        viewModel.editBankStep = defaultEditBankStep

        // A failure while reading the address goes to crash logging together with the addresses
        // involved; setup then goes on with whatever autofill value was already set.
        try {
            // A wallet shipping address both fills the form and is kept as previousAddress, which
            // later triggers startEnrollment. Without one, only the member's email is prefilled,
            // or an empty string.
            if (walletDataHolder.walletStatus?.status?.shippingAddress != null) {
                val address = walletDataHolder.walletStatus?.status?.shippingAddress!!
                viewModel.autofillAddress.value =
                        EnrollmentMapper.toAddressFormData(address, mappingsManagerDelegate, dataManagerDelegate)
                viewModel.previousAddress.value = address
            } else {
                val email = dataManagerDelegate.currentMember?.addressInfo?.email ?: ""

                viewModel.autofillAddress.value = AddressFormData(email = email)
            }

            val postalCode = dataManagerDelegate.currentMember?.addressInfo?.postalCode

            // Runs only without a wallet shipping address. The member's postal code is copied into
            // the autofill form first, then city and state are filled in by the asynchronous
            // lookup; for example, AddressFormData(email) becomes a copy with postalCode set, and
            // the lookup later adds city and state.
            if (walletDataHolder.walletStatus?.status?.shippingAddress == null && postalCode != null) {
                viewModel.autofillAddress.value = viewModel.autofillAddress.value?.copy(postalCode = postalCode)

                fetchPostalCodeAddress(postalCode)
            }
        } catch (e: Exception) {
            crashUtilsDelegate.logException(java.lang.Exception(
                    "Exception trying to parse address: " + e.message + " Wallet Status Shipping Address: " +
                            walletDataHolder.walletStatus?.status?.shippingAddress + " autofill address " +
                            viewModel.autofillAddress.value +
                            " verified address " + viewModel.previousAddress.value +
                            " is continue enrollment " + isContinueEnrollment))
        }

        // The wallet status's own unenrolled feature supplies the program when present; otherwise
        // the injected feature's program is used.
        viewModel.program = PaymentApi.ProgramEnrollment(walletDataHolder
            .walletStatus.payUnenrolledFeature()?.payload?.program
            ?: payUnenrolledFeature.payload.program)

        // A null license flag counts as false.
        viewModel.hasDriversLicense = walletDataHolder.walletStatus?.status?.license == true
        // Review shows the wallet's name until the member changes it
        if (viewModel.memberName.value == null) viewModel.memberName.value = walletDataHolder.walletStatus?.status?.name
        // The first bank instrument on the wallet, converted to a pay type, or null when there is
        // none.
        viewModel.previousBank.value = walletDataHolder.walletStatus.getFirstBankInstrument()?.toPayType()

        // Defaults to 0 when the config is missing.
        val progressBarSize = walletDataHolder.config?.progressBarSize ?: 0
        // Linking a new bank shows no step progress.
        var stepCount = 0

        if (isLinkingNewBank) {
            viewModel.startAddingNewBank()
        } else {
            // Config entries that EnrollmentMapper cannot map are dropped by mapNotNull; if none
            // remain, the screen exits.
            val steps = walletDataHolder.config.payEnrollmentSteps().mapNotNull {
                EnrollmentMapper.toEnrollmentStep(it, viewDelegate.finishButtonText, viewDelegate.continueButtonText)
            }.toList()

            if (steps.isNullOrEmpty()) {
                exitEnrollment()
            } else {
                viewModel.startFlow(steps.toList())
            }

            // Each piece of data the wallet already holds (shipping address, license, bank) calls
            // startEnrollment once, so a single pass can call it up to three times.
            if (viewModel.previousAddress.value != null) {
                viewModel.startEnrollment()
            }

            if (viewModel.hasDriversLicense) {
                viewModel.startEnrollment()

                val name = walletDataHolder.walletStatus?.status?.name
                // Prefilled with the wallet name and home region; the license number and date of
                // birth start empty.
                viewModel.licenseInfo.value = LicenseFormData(
                    "",
                    name?.firstName ?: "",
                    name?.lastName ?: "",
                    walletDataHolder.walletStatus?.status?.homeAddress?.region ?: "",
                    ""
            )
            }

            if (viewModel.previousBank.value != null) {
                viewModel.startEnrollment()
            }

            // Only the configured flow uses the config size; the new-bank path keeps 0.
            stepCount = progressBarSize
        }

        viewDelegate.setProgressStepCount(stepCount)
    }

    // Progress is shown while the query runs. On success, setup is rebuilt from walletDataHolder
    // instead of from the returned object. On error, a PayQueryException's message is shown when
    // present, and any other failure shows the network error with a null message.
    private fun loadWalletStatus() {
        mobileOrchestrationQueryProvider.walletStatusQuery().asSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { networkCommunicationDelegate.showProgress() }
                .doFinally { networkCommunicationDelegate.hideProgress() }
                .subscribeWith(object : DisposableSingleObserver<MobileOrchestrationApi.WalletStatus>() {
                    override fun onSuccess(walletStatus: MobileOrchestrationApi.WalletStatus) {
                        populateFromWalletStatus()
                        dispose()
                    }

                    override fun onError(throwable: Throwable) {
                        if (throwable is PayQueryException) {
                            networkCommunicationDelegate.showNetworkError(throwable.getErrorInfo()?.message)
                        } else {
                            networkCommunicationDelegate.showNetworkError(null)
                        }
                        dispose()
                    }
                }).addTo(disposables)
    }

    // Progress is shown at once. The login observer then reloads the wallet status once the member
    // is logged in, and the doFinally of that load hides the progress again.
    private fun refresh() {
        networkCommunicationDelegate.showProgress()

        liveDataManager.loginStateLiveData()
                .observe(lifecycleOwner, loginObserver)
    }

    // Does nothing without a pending request, or when createRegistration returns null. Both
    // doFinally steps run after success or error, hiding progress and clearing the request, so a
    // retry builds a new request through handleRegistration.
    private fun linkRegistrationMember(registration: Registration) {
        viewModel.registrationRequest?.let { request ->
            MemberRegistrationRequests.createRegistration(request, registration, analyticsSource,
                    authenticationDelegate)?.observeOn(AndroidSchedulers.mainThread())
                    ?.doOnSubscribe { networkCommunicationDelegate.showProgress() }
                    ?.doFinally { networkCommunicationDelegate.hideProgress() }
                    ?.doFinally { viewModel.registrationRequest = null }
                    ?.subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            viewModel.isLoggedIn = true
                            viewModel.startEnrollment()
                            // Replaces the whole autofill form, so any postal code or address set
                            // earlier is dropped in favour of the registration email.
                            viewModel.autofillAddress.value = AddressFormData(email = registration.email)

                            dispose()
                        }

                        override fun onError(e: Throwable) {
                            // Only a ValidationException with a non-empty email error counts as an
                            // already-registered email; every other failure shows the generic
                            // registration error.
                            if (e is ValidationException) {
                                if (!e.response.emailError.isNullOrEmpty()) {
                                    viewDelegate.showEmailAlreadyRegisteredError(registration.email)
                                } else {
                                    showRegistrationError()
                                }
                            } else {
                                showRegistrationError()
                            }

                            dispose()
                        }
                    })?.addTo(disposables)
        }
    }

    fun showRegistrationError() {
        // Passes the view model's current registration, which may be null, to the view.
        viewDelegate.showRegistrationError(viewModel.registration)
    }

    // Every exit goes through here: the exit analytics event is sent first, then the view is told,
    // then the screen finishes.
    private fun exitEnrollment() {
        analyticsDelegate.sendAnalyticsEvent(EnrollmentExitEvents.create(analyticsSource,
                "App", walletUtilsDelegate))

        viewDelegate.onEnrollmentExited()
        viewDelegate.finish()
    }

    // The Single is stored on the view model and reused. An error clears it so the next call
    // builds a new one; after a success it stays, and because fromCallable runs on each
    // subscription, a later call performs the lookup again.
    private fun fetchPostalCodeAddress(postalCode: String) {
        if (viewModel.postalCodeRequest == null) {
            viewModel.postalCodeRequest = Single.fromCallable(StringLookupCallable(postalCode))
        }

        viewModel.postalCodeRequest?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeBy(
                    onError = { viewModel.postalCodeRequest = null },
                    onSuccess = { location ->
                        viewModel.autofillAddress.value = (viewModel.autofillAddress.value ?: AddressFormData()).copy(
                                city = location.city, state = location.state, postalCode = location.postalCode)
                    }
                )
                ?.addTo(disposables)
    }

    fun applyDriversLicense(data: Intent?) {
        // A missing intent, extras bundle or "barcodeResult" entry leaves the license info
        // unchanged.
        val barcode: DriversLicense? = data?.extras?.getParcelable<DriversLicense>("barcodeResult")

        if (barcode != null) {
            viewModel.licenseInfo.value = LicenseFormData(barcode.licenseNumber, barcode.firstName, barcode.lastName,
                barcode.state, DateUtils.toSlashedFormattedLicenseString(barcode.dob))
        }
    }

    fun handleAction(action: String) {
        viewDelegate.performAction(action)
    }

    fun onExitConfirmed() {
        exitEnrollment()
    }

    fun continueOrFinish() {
        // An enrolled member just closes the screen. Otherwise the wallet status is reloaded and
        // loading shown; isLoggedIn is set true before the reload finishes, and
        // populateFromWalletStatus later overwrites it with dataManagerDelegate.isLoggedIn().
        if (walletUtilsDelegate.isPayEnrolled()) {
            viewDelegate.finish()
        } else {
            loadWalletStatus()
            viewModel.isLoggedIn = true
            viewDelegate.showLoadingState()
        }
    }
    //endregion
}
