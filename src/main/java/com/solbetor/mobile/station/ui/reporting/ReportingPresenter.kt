/*
 * Drives the price reporting screen for one station. It keeps one UserPrice per fuel product and
 * price type in a ReportingViewModel, draws the product rows through ReportingView, and sends a
 * report only after price validation, distance and login checks pass. It observes the owner's
 * lifecycle from construction. onStop saves the open dialog in viewModel.dialogState, and
 * initialize reopens it. State that must outlive the view lives in the ViewModel, while
 * pendingPrice is guarded by lock. initialize registers for ReportingCallbacks, and onDestroy
 * unregisters.
 */
package com.solbetor.mobile.station.ui.reporting

import android.content.DialogInterface
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.FuelTypeAddedEvent
import com.solbetor.mobile.analytics.events.PriceReportAbandonedEvent
import com.solbetor.mobile.analytics.events.PriceReportCompletedEvent
import com.solbetor.mobile.analytics.events.PriceReportDiscountAlertTappedEvent
import com.solbetor.mobile.analytics.events.PriceValidationAcceptedPriceEvent
import com.solbetor.mobile.analytics.events.PriceValidationReenteredPriceEvent
import com.solbetor.mobile.analytics.events.SignUpEvent
import com.solbetor.mobile.analytics.events.StationDetailsEmergencyCardDisplayedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.MappingsManagerDelegate
import com.solbetor.mobile.common.di.ReportingCallbacks
import com.solbetor.mobile.common.di.ReportingManagerDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.UserPrice
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v2.WsPriceType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import com.solbetor.mobile.common.feature.OutageFeature
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.FuelProductUtils
import com.solbetor.mobile.common.utils.ListUtils
import com.solbetor.mobile.common.utils.MathUtils
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.PriceComparators
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.ui.isStationDetailsEligible
import java.util.Collections
import unnamed.AnalyticsDelegate
import unnamed.ViewModelDelegate

class ReportingPresenter(
    private val station: WsStation,
    private val reportType: Int,
    private val lifeycleOwner: LifecycleOwner,
    private val viewDelegate: ReportingView,
    private val dataManagerDelegate: DataManagerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val networkUtilsDelegate: NetworkUtils,
    private val reportingManagerDelegate: ReportingManagerDelegate,
    private val mappingsManagerDelegate: MappingsManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val locationManagerDelegate: LocationManager2,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val outageFeature: OutageFeature,
    private val walletUtilsDelegate: WalletUtilsDelegate
) : ReportingCallbacks, DefaultLifecycleObserver {
    /**
     * Resolved lazily and cast, so the first lifecycle callback or initialize call fetches it; a
     * delegate returning another type throws ClassCastException at that point.
     */
    private val viewModel: ReportingViewModel by lazy { viewModelDelegate.getViewModel(ReportingViewModel::class.java) as ReportingViewModel }
    /**
     * Holds the price awaiting an answer in the low-price dialog. It is read and written under
     * lock and copied into the ViewModel only when onStop dismisses that dialog.
     */
    private var pendingPrice: PendingPrice? = null
    private val lock = Any()

    init {
        lifeycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Fills the map only when it is empty, so prices kept by a surviving ViewModel are not
     * overwritten. It creates one entry per mapped fuel product per price type, keyed by
     * generateMapId. For example, 3 products and 2 price types give 6 entries, each falling back
     * to the network country when the station has none.
     */
    private fun initUserPrices() {
        if (viewModel.userPrices.size == 0) {
            val fuelProductsMap = mappingsManagerDelegate.fuelProductsMap
            val fuelProductsMapSize = fuelProductsMap.size()
            // The getter builds and sorts a new list on each call, so it is read once here instead
            // of once per product.
            val priceTypeIds = priceTypeIds
            for (i in 0 until fuelProductsMapSize) {
                val fuelProduct = fuelProductsMap.valueAt(i)
                for (priceTypeId in priceTypeIds) {
                    viewModel.userPrices[UserPrice.generateMapId(fuelProduct.id, priceTypeId)] =
                        UserPrice(station.id, fuelProduct, priceTypeId, station.info?.country ?: networkUtilsDelegate.getCountry())
                }
            }
        }
    }

    /**
     * Shared by the direct-entry path of updatePrice and by onPriceAccepted. It stores the value
     * first, then marks the row validated in the view.
     */
    private fun applyReportedPrice(fuelProductId: Int, reportedPrice: Double, price: WsPrice?, isValidated: Boolean) {
        updateUserPrice(reportedPrice, price, isValidated)
        viewDelegate.setRowValidated(fuelProductId, true)
    }

    // Re-opens the dialog that was showing when the view was stopped
    private fun handleDialogState() {
        // Runs from initialize after the rows are drawn, so restored dialogs have rows to refer
        // to; onDialogDismissed clears the state, so a dismissed dialog is not reopened.
        when (viewModel.dialogState) {
            "LOYALTY_DIALOG" -> synchronized(lock) {
                // The ViewModel copy is written by onStop; price is asserted non-null because
                // setPendingPrice only accepts a non-null WsPrice.
                pendingPrice = viewModel.pendingPrice
                pendingPrice?.let {
                    viewDelegate.showPriceLowDialog(it.fuelProductId, it.reportedPrice, it.price!!)
                }
            }
            "PRICE_DIALOG" -> {
                // Each queued price is revalidated and its confirm dialog shown again;
                // validatePrice's contains check keeps the queue from growing while it is
                // iterated.
                viewModel.validationDialogViewState = Collections.synchronizedList(viewModel.validationDialogViewState)
                for (userPrice in viewModel.validationDialogViewState) {
                    val validation = calculateValidation(userPrice)
                    validatePrice(userPrice, validation)
                }
            }
            "ABANDON_DIALOG" -> viewDelegate.showAbandonDialog()
            "OPTIONAL_FUELS_DIALOG" -> viewDelegate.showInactiveFuelDialog(unselectedFuelProducts, stationCountry.shortName)
            "LOGIN_DIALOG" -> viewDelegate.showLoginConcernDialog()
            "DISTANCE_DIALOG" -> viewDelegate.showDistanceConcernDialog()
            else -> {
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Tells the view whether the fuel dialog was already shown, so it survives recreation.
        viewDelegate.setFuelDialogShown(viewModel.fuelDialogShown)
    }

    // Remembers which dialog is showing so it can be restored later
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Only the first matching dialog in this order is recorded. The price-confirm case is
        // detected by a non-empty validation queue instead of by asking the view.
        if (viewDelegate.isDistanceConcernShowing()) {
            viewDelegate.dismissDistanceConcernDialog()
            viewModel.dialogState = "DISTANCE_DIALOG"
        } else if (viewDelegate.isPriceLowShowing()) {
            // Dismissal and the snapshot of pendingPrice happen under the same lock as
            // setPendingPrice, so the saved value matches the dialog that was showing.
            synchronized(lock) {
                viewDelegate.dismissPriceLowDialog()
                viewModel.dialogState = "LOYALTY_DIALOG"
                viewModel.pendingPrice = pendingPrice
            }
        } else if (viewModel.validationDialogViewState.isNotEmpty()) {
            viewDelegate.dismissPriceConfirmDialog()
            viewModel.dialogState = "PRICE_DIALOG"
        } else if (viewDelegate.isLoginConcernShowing()) {
            viewDelegate.dismissLoginConcernDialog()
            viewModel.dialogState = "LOGIN_DIALOG"
        } else if (viewDelegate.isAbandonDialogShowing()) {
            viewDelegate.dismissAbandonDialog()
            viewModel.dialogState = "ABANDON_DIALOG"
        } else if (viewDelegate.isInactiveFuelShowing()) {
            viewDelegate.dismissInactiveFuelDialog()
            viewModel.dialogState = "OPTIONAL_FUELS_DIALOG"
        }
    }

    override fun onReportFailed(message: String) {
        viewDelegate.hideProgress()
        viewDelegate.showMessage(message)
        // Re-enables submit after the failure message so the user can retry.
        viewDelegate.setSubmitEnabled(true)
    }

    override fun onStationUpdated(station: WsStation) {}
    override fun onReportSubmitted(awardedPoints: Int?) {
        viewDelegate.hideProgress()
        // Progress shown by submitReport is hidden before the screen finishes with the station and
        // the awarded points, which may be null.
        viewDelegate.finishWithResult(station, -1, awardedPoints)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregistering stops reporting-manager callbacks from reaching a destroyed view.
        reportingManagerDelegate.removeListener(this)
        viewDelegate.clearPendingCallbacks()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    private fun setDistanceValidated(isVerified: Boolean) {
        viewModel.isDistanceValidated = isVerified
    }

    private fun setLoginValidated(loginValidated: Boolean) {
        viewModel.isLoginValidated = loginValidated
    }

    private fun showStationStatus() {
        if (isStateInOutage) {
            viewDelegate.showOutageMessage()
        } else {
            viewDelegate.hideOutageMessage()
        }
    }

    /**
     * Any exception from the outage lookup is logged and treated as not in outage.
     */
    private val isStateInOutage: Boolean
        get() {
            try {
                if (isOutageRegion) {
                    return true
                }
            } catch (e: Exception) {
                ErrorReporter.logException(e)
            }
            return false
        }

    private val isOutageRegion: Boolean
        get() = outageFeature.states.containsKey(station.info?.state ?: "")

    /**
     * True as soon as any mapped fuel group offered by the station has, for any price type the
     * station supports, a price whose loyaltyDiscount is not 0.0. Groups missing from the groups
     * map are skipped.
     */
    private val hasLoyaltyDiscount: Boolean
        get() {
            for (fuelGroupId in mappingsManagerDelegate.fuelGroupIds) {
                if (mappingsManagerDelegate.fuelGroupsMap == null || mappingsManagerDelegate.getFuelGroupsMap().get(fuelGroupId) == null || !station.availableFuelProductsIds.contains(fuelGroupId)) {
                    continue
                }
                for (priceTypeId in priceTypeIds) {
                    if (!station.availablePriceIds.contains(priceTypeId)) {
                        continue
                    }

                    val fuelProduct = station.getFuelProduct(fuelGroupId)
                    if (fuelProduct == null) {
                        continue
                    } else {
                        val price = fuelProduct.getPrice(priceTypeId)
                        price?.let {
                            val loyaltyDiscount = it.loyaltyDiscount
                            if (loyaltyDiscount != 0.0) return true
                        }
                    }
                }
            }
            return false
        }

    /**
     * Sorted by WsPriceType's natural ordering, so rows and user prices follow the same price-type
     * order on every call.
     */
    private val priceTypeIds: List<Int>
        get() {
            val priceTypeIds: MutableList<Int> = ArrayList()
            val priceTypes: MutableList<WsPriceType> =
                ArrayList<WsPriceType>(mappingsManagerDelegate.priceTypesMap.values())
            priceTypes.sort()
            for (priceType in priceTypes) {
                priceTypeIds.add(priceType.priceId)
            }

            return priceTypeIds
        }

    /**
     * Order matters here. User prices must exist before the rows are drawn, and dialogs are
     * restored only after the rows are shown; the listener is added first so report callbacks
     * arrive.
     */
    fun initialize() {
        viewDelegate.showStation(station)
        reportingManagerDelegate.addListener(this)
        // Reset before the search and left at -1 when no diesel group exists. It lives in the
        // companion, so every presenter instance shares it.
        dieselFuelGroupId = -1
        val fuelTypes = dataManagerDelegate.getFuelTypes()
        if (fuelTypes != null) {
            val fuelGroupIds = fuelTypes.keys()
            for (fuelGroupId in fuelGroupIds) {
                val fuelGroup = fuelTypes[fuelGroupId]
                // Takes the first fuel type whose local name for the network country contains
                // "diesel", ignoring case.
                if (fuelGroup != null && !TextUtils.isEmpty(fuelGroup.getLocalName(networkUtilsDelegate.getCountry())) && fuelGroup.getLocalName(
                        networkUtilsDelegate.getCountry()
                    ).contains("diesel", true)
                ) {
                    dieselFuelGroupId = fuelGroup.id
                    break
                }
            }
        }
        initUserPrices()
        showStationStatus()
        viewDelegate.showFuelProducts(
            fuelProducts,
            selectedFuelIds,
            priceTypeIds,
            stationCountry,
            availablePriceIds
        )
        handleDialogState()
        viewDelegate.updateSubmitButton()
        viewDelegate.setInactiveFuelCount(countRemainingOptionalFuels())
        if (hasLoyaltyDiscount) {
            viewDelegate.showLoyaltyDiscountAlert()
        }
        if (walletUtilsDelegate.isWalletEnabled() && isStationDetailsEligible(station)) {
            viewDelegate.showSecondaryAction()
        }
        stationListQueryServiceDelegate.updateStation(station, false)
    }

    fun onDiscountAlertTapped() {
        analyticsDelegate.logEvent(
            PriceReportDiscountAlertTappedEvent(
                viewDelegate.analyticsSource,
                "Button"
            )
        )
        viewDelegate.openDiscountDetails(station)
    }

    /**
     * A null selection is ignored. Otherwise the fuel is added to the optional set, the list is
     * redrawn so its row exists, and focus moves to it.
     */
    fun onFuelProductSelected(fuelProduct: WsFuelProduct?) {
        if (fuelProduct != null) {
            addFuelSelection(fuelProduct)
            viewDelegate.showFuelProducts(
                fuelProducts,
                selectedFuelIds,
                priceTypeIds,
                stationCountry,
                availablePriceIds
            )
            viewDelegate.focusFuelRow(fuelProduct.id)
            viewDelegate.setInactiveFuelCount(countRemainingOptionalFuels())
        }
    }

    fun onSignUpRequested() {
        analyticsDelegate.logEvent(SignUpEvent(viewDelegate.analyticsSource, "Sign_Up_Dialog"))
        viewDelegate.openSignUp()
    }

    fun onLoginSuccess() {
        // Setting the flag lets checkLogin pass, so the full submit chain is run again from the
        // start.
        setLoginValidated(true)
        validateAndSubmit("Sign_Up_Dialog")
    }

    fun onStationDetailsRequested() {
        viewDelegate.openStationDetails(station)
        analyticsDelegate.logEvent(
            StationDetailsEmergencyCardDisplayedEvent(
                viewDelegate.analyticsSource,
                null,
                station.id,
                station.info?.state ?: "Unknown"
            )
        )
    }

    /**
     * An existing entry is zeroed instead of removed, so its key stays in the map;
     * countValidUserPrices then no longer counts it. A missing entry is created with its default
     * value.
     */
    fun clearUserPrice(fuelProductId: Int, priceTypeId: Int) {
        val userPrice = findUserPrice(fuelProductId, priceTypeId)
        if (userPrice != null) {
            userPrice.value = 0.0
        } else {
            viewModel.userPrices[UserPrice.generateMapId(fuelProductId, priceTypeId)] =
                UserPrice(station.id, findFuelProduct(fuelProductId), priceTypeId, station.info?.country)
        }
        viewDelegate.updateSubmitButton()
    }

    fun updatePrice(
        fuelProductId: Int,
        reportedPrice: Double,
        price: WsPrice?,
        isValidated: Boolean,
        maxLength: Boolean,
        isInitialValue: Boolean
    ) {
        // When the auto-validation rule matches, the low-price dialog is shown and the value is
        // not stored yet. isAutoValidated makes this happen at most once per ViewModel, and the
        // dialog's accept or re-enter handlers finish the update.
        if (shouldAutoValidate(isValidated, maxLength, price, reportedPrice)) {
            viewModel.isAutoValidated = true
            viewDelegate.showPriceLowDialog(fuelProductId, reportedPrice, price)
            return
        } else {
            applyReportedPrice(fuelProductId, reportedPrice, price, isValidated)
        }

        // Fires for a non-diesel product edited by the user before validation. It is called
        // whenever the condition holds; fuelDialogShown is not checked here.
        if (!isInitialValue && !isValidated && fuelProductId != dieselFuelGroupId) {
            markFuelDialogShown()
        }

        // With no station price the entry is keyed under price type 0.
        val priceTypeId = price?.priceTypeId ?: 0
        val userPrice = findUserPrice(fuelProductId, priceTypeId)
        if (userPrice != null) {
            userPrice.value = reportedPrice
        } else {
            viewModel.userPrices[UserPrice.generateMapId(fuelProductId, priceTypeId)] =
                UserPrice(station.id, findFuelProduct(fuelProductId), priceTypeId, station.info?.country).apply { value = reportedPrice }
        }
        // maxLength means the field is full, so focus moves on from this row.
        if (maxLength) {
            viewDelegate.focusPriceRow(fuelProductId, priceTypeId)
        }
        viewDelegate.updateSubmitButton()
    }

    private fun findUserPrice(fuelProductId: Int, priceTypeId: Int): UserPrice? {
        return viewModel.userPrices[UserPrice.generateMapId(fuelProductId, priceTypeId)]
    }

    private fun findFuelProduct(fuelProductId: Int): WsFuelProduct? {
        return station.getFuelProduct(fuelProductId)
    }

    /**
     * Every condition must hold: the entry is not yet validated, the field is full, no earlier
     * auto-validation, the price is null or carries a non-zero loyalty discount, and the entry
     * matches. For example, value 3.459 with discount 0.10 and reported 3.46 returns true.
     */
    private fun shouldAutoValidate(
        isValidated: Boolean,
        maxLength: Boolean,
        price: WsPrice?,
        reportedPrice: Double
    ): Boolean {
        return !isValidated && maxLength && !viewModel.isAutoValidated && (price == null || price.loyaltyDiscount != 0.0) && isPriceMatching(
            price,
            reportedPrice
        )
    }

    fun removeOptionalFuel(fuelProductId: Int) {
        // The ViewModel drops the id, then the view refreshes its optional fuel rows.
        viewModel.removeOptionalFuel(fuelProductId)
        viewDelegate.refreshOptionalFuels()
    }

    fun addOptionalFuel(fuelProductId: Int) {
        viewModel.optionalFuelIds.add(fuelProductId)
    }

    fun addFuelSelection(fuelProduct: WsFuelProduct) {
        addOptionalFuel(fuelProduct.id)
        analyticsDelegate.logEvent(
            FuelTypeAddedEvent(
                viewDelegate.analyticsSource,
                "Button",
                station.id,
                fuelProduct.getLocalName(station.info?.country)
            )
        )
    }

    /**
     * Station optional fuels minus those selected. For example, 4 optional with 1 selected gives
     * 3.
     */
    fun countRemainingOptionalFuels(): Int {
        return station.optionalFuelIds.size - viewModel.optionalFuelIds.size
    }

    /**
     * Null prices are ignored. A linear scan finds the entry with the same product and price type.
     * It becomes validated when PriceComparators.compare returns 0 for the reported value or when
     * the caller already validated it. Without a match, a new entry is built from the WsPrice.
     */
    private fun updateUserPrice(reportedPrice: Double, price: WsPrice?, isValidated: Boolean) {
        if (price == null) {
            return
        }

        var shouldCreateUserPrice = true
        //Check if user price list already contains this price value
        val priceTypeId = price.priceTypeId
        val fuelProductId = price.fuelProductId
        for (userPrice: UserPrice in viewModel.userPrices.values) {
            if (userPrice.fuelProductId == fuelProductId && userPrice.priceTypeId == priceTypeId) {
                shouldCreateUserPrice = false
                val ret: Int =
                    PriceComparators.compare(
                        price,
                        reportedPrice
                    )
                userPrice.value = reportedPrice
                userPrice.isValidated = (ret == 0 || isValidated)
                break
            }
        }
        if (shouldCreateUserPrice) {
            val userPrice = UserPrice(station.id, price)
            val ret: Int =
                PriceComparators.compare(
                    price,
                    reportedPrice
                )
            userPrice.value = reportedPrice
            userPrice.isValidated = (ret == 0 || isValidated)
            viewModel.userPrices[UserPrice.generateMapId(fuelProductId, priceTypeId)] = userPrice
        }
    }

    /**
     * Queues the price once, using equals through contains, so restoring or retrying does not
     * duplicate it. The validation code goes to the dialog unchanged.
     */
    private fun validatePrice(userPrice: UserPrice, isVerified: Int) {
        if (!viewModel.validationDialogViewState.contains(userPrice)) {
            viewModel.validationDialogViewState.add(userPrice)
        }

        viewDelegate.showPriceConfirmDialog(userPrice, isVerified)
    }

    /**
     * validatePrices treats a result of 0 as needing no confirmation; any other value opens the
     * confirm dialog.
     */
    private fun calculateValidation(userPrice: UserPrice): Int {
        val isVerified =
            PriceComparators.validate(
                station,
                userPrice.fuelProductId,
                userPrice.priceTypeId,
                userPrice.value
            )
        return isVerified
    }

    /**
     * Every entry, including zero-valued ones, is stamped with the current time, the member id and
     * the MEMBER source, then sent. Only positive values go into the analytics lists. The lists
     * are joined with commas and spaces become underscores, so names "A B" and "C" give "A_B,C".
     */
    private fun submitReport(analyticsSource: String) {
        val userPriceList: MutableList<UserPrice> = ArrayList()
        val memberId = dataManagerDelegate.getMemberId()
        val fuelProductNames: MutableList<String> = ArrayList()
        val validatedPriceTypeAndIsNotZero: MutableList<String> = ArrayList()
        for (userPrice in viewModel.userPrices.values) {
            userPrice.timeSpottedMs = System.currentTimeMillis()
            userPrice.memberId = memberId
            userPrice.priceSourceStamp = PriceSourceStamp.MEMBER
            userPriceList.add(userPrice)
            if (userPrice.value > 0) {
                fuelProductNames.add(userPrice.fuelProductName)
                if (userPrice.isValidated) {
                    validatedPriceTypeAndIsNotZero.add(userPrice.fuelProductName)
                }
            }
        }
        val priceType =
            ListUtils.flattenCollection(fuelProductNames, ",").replace(" ", "_")
        val priceTypeAndIsVerified =
            ListUtils.flattenCollection(validatedPriceTypeAndIsNotZero, ",")
                .replace(" ", "_")
        analyticsDelegate.logEvent(
            PriceReportCompletedEvent(
                viewDelegate.analyticsSource,
                analyticsSource,
                station.id,
                priceType,
                priceTypeAndIsVerified,
                dataManagerDelegate.isUsernameDefaultAssigned()
            )
        )
        reportingManagerDelegate.submitPrices(station, reportType, userPriceList)
        // Progress stays up until onReportSubmitted or onReportFailed hides it.
        viewDelegate.showProgress()
    }

    /**
     * Passes when the last location is not too far or the user already accepted the distance
     * dialog; otherwise it shows that dialog and stops the submit chain.
     */
    private fun checkDistance(): Boolean {
        if (PriceComparators.isTooFar(
                station,
                locationManagerDelegate.getLastLocation()
            ) && !viewModel.isDistanceValidated
        ) {
            viewDelegate.showDistanceConcernDialog()
            return false
        }
        return true
    }

    /**
     * Logged-in users pass; a guest passes only after onLoginSuccess sets the flag.
     */
    private fun checkLogin(): Boolean {
        if (!dataManagerDelegate.isLoggedIn() && !viewModel.isLoginValidated) {
            viewDelegate.showLoginConcernDialog()
            return false
        }
        return true
    }

    /**
     * Maps unselected optional ids to mapped fuel products, skipping ids the mappings do not know.
     */
    private val unselectedFuelProducts: ArrayList<WsFuelProduct>
        get() {
            val fuelProducts = ArrayList<WsFuelProduct>()
            val optionalFuelProductIds = unselectedOptionalFuelIds
            val fuelProductsMap = mappingsManagerDelegate.fuelProductsMap
            for (fuelProductId in optionalFuelProductIds) {
                val fuelProduct = fuelProductsMap[fuelProductId]
                if (fuelProduct != null) {
                    fuelProducts.add(fuelProduct)
                }
            }
            return fuelProducts
        }

    /**
     * Checks short-circuit in order, and each failing one shows its own dialog. The accept
     * handlers set a flag or mark a price validated, then call back here, so the chain resumes and
     * gets past the step that stopped it.
     */
    fun validateAndSubmit(analyticsSource: String) {
        if (validatePrices() && checkDistance() && checkLogin()) {
            submitReport(analyticsSource)
        }
    }

    fun countValidUserPrices(): Int {
        var validPrices = 0
        for (userPrice in viewModel.userPrices.values) {
            if (userPrice.value > 0) {
                validPrices++
            }
        }
        return validPrices
    }

    /**
     * With no positive price it shows an error and disables submit. Otherwise it stops at the
     * first positive, unvalidated price whose validation is not 0. Positive prices that pass are
     * marked validated during the scan, so a later call skips them.
     */
    private fun validatePrices(): Boolean {
        val validPrices = countValidUserPrices()
        if (validPrices <= 0) {
            viewDelegate.showErrorToast()
            viewDelegate.setSubmitEnabled(false)
            return false
        }

        for (userPrice in viewModel.userPrices.values) {
            val validation = calculateValidation(userPrice)
            if (!userPrice.isValidated && validation != 0 && userPrice.value > 0) {
                validatePrice(userPrice, validation)
                return false
            } else if (userPrice.value > 0) {
                userPrice.isValidated = true
            }
        }
        return true
    }

    val isSubmitAllowed: Boolean
        get() = viewModel.isSubmitAllowed

    private val fuelProducts: List<WsFuelProduct>
        get() = FuelProductUtils.getFuelProducts(
            station
        )

    private val availablePriceIds: List<Int>
        get() = station.availablePriceIds

    private val unselectedOptionalFuelIds: List<Int>
        get() {
            // Kept in the station's optional-fuel order.
            val selectedFuelIds = selectedFuelIds
            val fuelProductsToCheck = station.optionalFuelIds
            val unselectedFuelIds: ArrayList<Int> = ArrayList()
            for (fuelProductId in fuelProductsToCheck) {
                if (!selectedFuelIds.contains(fuelProductId)) {
                    unselectedFuelIds.add(fuelProductId)
                }
            }
            return unselectedFuelIds
        }

    private val selectedFuelIds: Set<Int>
        get() = viewModel.optionalFuelIds

    fun setPendingPrice(fuelProductId: Int, reportedPrice: Double, price: WsPrice) {
        // Replaces any earlier pending price under lock, so onStop never saves a half-built value.
        synchronized(lock) {
            pendingPrice = PendingPrice()
            pendingPrice!!.fuelProductId = fuelProductId
            pendingPrice!!.reportedPrice = reportedPrice
            pendingPrice!!.price = price
        }
    }

    private fun markFuelDialogShown() {
        // The diesel id goes to the view, and the flag is saved so onStart can restore it.
        viewDelegate.showFuelDialog(dieselFuelGroupId)
        viewModel.fuelDialogShown = true
    }

    fun onDialogDismissed(dialog: DialogInterface?) {
        // A null dialog leaves the saved state untouched. Otherwise clearing dialogState stops
        // initialize from reopening it.
        if (dialog == null) {
            return
        }
        viewModel.dialogState = null
        viewDelegate.onDialogDismissed(dialog)
    }

    fun onReenteredPriceConfirmed(fuelProductId: Int, reportedPrice: Double, price: WsPrice) {
        // Removes the first entry matching the product and price type through the iterator, which
        // avoids a concurrent modification. The row is redrawn, and the pending price is cleared
        // under lock.
        val iterator = viewModel.userPrices.values.iterator()
        while (iterator.hasNext()) {
            val userPrice = iterator.next()
            if (userPrice.fuelProductId == fuelProductId && userPrice.priceTypeId == price.priceTypeId) {
                analyticsDelegate.logEvent(
                    PriceValidationReenteredPriceEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        station.id,
                        "Loyalty_discount",
                        userPrice.fuelProductName,
                        userPrice.minValidPrice.toString(),
                        userPrice.maxValidPrice.toString(),
                        reportedPrice.toString()
                    )
                )
                iterator.remove()
                break
            }
        }
        viewDelegate.showFuelProducts(
            fuelProducts,
            selectedFuelIds,
            priceTypeIds,
            stationCountry,
            availablePriceIds
        )
        viewDelegate.onLoyaltyPriceReentered()
        synchronized(lock) { pendingPrice = null }
    }

    /**
     * false is passed as isValidated, but updateUserPrice still validates the entry when the
     * comparator finds the reported value equal to the station price.
     */
    fun onPriceAccepted(fuelProductId: Int, reportedPrice: Double, price: WsPrice) {
        analyticsDelegate.logEvent(
            PriceValidationAcceptedPriceEvent(
                viewDelegate.analyticsSource,
                "Button",
                station.id,
                "Loyalty_discount",
                price.fuelProductName,
                price.minValidPrice.toString(),
                price.maxValidPrice.toString(),
                reportedPrice.toString()
            )
        )
        applyReportedPrice(fuelProductId, reportedPrice, price, false)
        viewDelegate.updateSubmitButton()
        viewDelegate.showFuelProducts(
            fuelProducts,
            selectedFuelIds,
            priceTypeIds,
            stationCountry,
            availablePriceIds
        )
        synchronized(lock) { pendingPrice = null }
    }

    fun showOptionalFuels() {
        val fuelProducts = unselectedFuelProducts
        viewDelegate.showInactiveFuelDialog(fuelProducts, stationCountry.shortName)
    }

    fun removeUserPrice(price: UserPrice) {
        // Drops the price from the validation queue, so onStop no longer records a price dialog
        // for it.
        viewModel.validationDialogViewState.remove(price)
    }

    /**
     * The logged values come from the last entry in the map's iteration order, not from the price
     * argument. Submit is then re-enabled, and the price's row is reset and focused for re-entry.
     */
    fun onLargePriceChangeAccepted(price: UserPrice) {
        if (viewModel.userPrices.isNotEmpty()) {
            val last = viewModel.userPrices.values.lastOrNull()
            if (last != null) {
                analyticsDelegate.logEvent(
                    PriceValidationReenteredPriceEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        station.id,
                        "Large_change_in_price",
                        last.fuelProductName!!,
                        last.minValidPrice.toString(),
                        last.maxValidPrice.toString(),
                        last.value.toString()
                    )
                )
            }
        }

        viewDelegate.setSubmitEnabled(true)
        viewDelegate.resetFuelRows(price.fuelProductId)
        viewDelegate.focusFuelRow(price.fuelProductId)
        viewDelegate.showKeyboard()
    }

    fun acceptLargePriceChange(price: UserPrice) {
        analyticsDelegate.logEvent(
            PriceValidationAcceptedPriceEvent(
                viewDelegate.analyticsSource,
                "Button",
                station.id,
                "Large_change_in_price",
                price.fuelProductName!!,
                price.minValidPrice.toString(),
                price.maxValidPrice.toString(),
                price.value.toString()
            )
        )
        // Marking the price validated lets validatePrices move past it when the chain is rerun.
        price.isValidated = true
        validateAndSubmit("Price_Validation_Dialog")
    }

    fun abandonReport() {
        analyticsDelegate.logEvent(
            PriceReportAbandonedEvent(
                viewDelegate.analyticsSource,
                "Button",
                station.id
            )
        )
        // Finishes with only the station id; nothing is submitted.
        viewDelegate.finishWithStationId(station.id)
    }

    /**
     * Logs using the last user price in iteration order, then sets the distance flag so
     * checkDistance passes on the rerun.
     */
    fun onDistanceAccepted() {
        if (viewModel.userPrices.isNotEmpty()) {
            val last = viewModel.userPrices.values.lastOrNull()
            if (last != null) {
                analyticsDelegate.logEvent(
                    PriceValidationAcceptedPriceEvent(
                        viewDelegate.analyticsSource,
                        "Button",
                        station.id,
                        "Distance",
                        last.fuelProductName!!,
                        last.minValidPrice.toString(),
                        last.maxValidPrice.toString(),
                        last.value.toString()
                    )
                )
            }
        }
        setDistanceValidated(true)
        validateAndSubmit("Price_Validation_Dialog")
    }

    fun hasMultiplePriceTypes(): Boolean {
        // An empty id list also returns true, because it does not contain 1.
        return station.availablePriceIds.size > 1 || !station.availablePriceIds.contains(1)
    }

    /**
     * Returns the entry only when its value is above zero; missing or non-positive entries give
     * null.
     */
    fun getPositivePrice(fuelPriductId: Int, priceTypeId: Int): UserPrice? {
        val returnPrice = findUserPrice(fuelPriductId, priceTypeId)
        return if (returnPrice == null || !(returnPrice.value > 0)) null else returnPrice
    }

    /**
     * For a known product, stationUtilsDelegate.choosePrice picks between the price saved by the
     * reporting manager and the station's price. When the product is unknown or nothing is chosen,
     * it falls back to a fresh UserPrice, which this return type requires to be a WsPrice.
     */
    fun getPriceOrDefault(fuelProduct: WsFuelProduct, priceTypeId: Int): WsPrice {
        var newPrice: WsPrice? = null
        val fuelProductId = fuelProduct.id
        val product = findFuelProduct(fuelProductId)
        if (product != null) {
            val stationPrice = product.getPrice(priceTypeId)
            val savedPrice = reportingManagerDelegate.getSavedPrice(station, fuelProductId, priceTypeId)
            newPrice = stationUtilsDelegate.choosePrice(
                savedPrice,
                stationPrice,
                station
            )
        }

        return newPrice ?: UserPrice(
            station.id,
            fuelProduct,
            priceTypeId,
            station.info?.country
        )
    }

    fun lookupFuelProduct(fuelProductId: Int): WsFuelProduct? {
        return station.getFuelProduct(fuelProductId)
    }

    val stationCountry: WsCountry
        get() {
            // Falls back to the US short name; the !! throws if the mappings have no country for
            // the code.
            val countryCode = station.info?.country ?: MappingsManagerDelegate.USA_COUNTRY.shortName
            return mappingsManagerDelegate.getCountry(countryCode)!!
        }

    /**
     * Carries the low-price dialog arguments between setPendingPrice, onStop and
     * handleDialogState.
     */
    inner class PendingPrice {
        var fuelProductId = 0
        var reportedPrice = 0.0
        var price: WsPrice? = null
    }

    companion object {
        /**
         * Rounds the station price to two decimals and compares it exactly with the reported
         * value; 3.459 becomes 3.46, which matches 3.46. A null price compares as 0.0.
         */
        private fun isPriceMatching(price: WsPrice?, value: Double): Boolean {
            return MathUtils.round(
                if (price != null) price.value - Math.abs(
                    0.0
                ) else 0.0, 2
            ) == value
        }

        /**
         * Companion storage is shared by all presenters; initialize overwrites it on each call.
         */
        private var dieselFuelGroupId = 0
    }
}
