/*
 * Runs the screen for adding, editing or viewing a fuel log as a passive view. User events from
 * the receipt and vehicle sub-views, the bottom sheets, the menu and the next button are forwarded
 * to an injected AddFuelLogPresenter, which calls back through the FuelLogView methods to update
 * the UI. A ViewSwitcher holds the vehicle page and the receipt page, and several callbacks act
 * only when a given page is showing. createIntent writes optional extras that populateReceipt
 * reads back under the same keys. The presenter is initialized when views are set up and started
 * in onStart, and station picker results return through onActivityResult under request code 507.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.entities.garage.FuelEconomy
import com.solbetor.mobile.common.entities.garage.Location
import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.PointOfInterest
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity
import com.solbetor.mobile.garage.ui.components.OdometerUnitBottomSheet
import com.solbetor.mobile.garage.ui.logs.fuel.add.receipt.ReceiptView
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.VehicleView
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyFailedModalActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInfoModalActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInvalidOdometerModalActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyMileageModalActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_fuel_log.*
import org.threeten.bp.OffsetDateTime
import unnamed.ActionBarTitleRes
import unnamed.ActivityCloser
import unnamed.AnalyticsSource
import unnamed.AnimationRes
import unnamed.ColorIds
import unnamed.LayoutIds3
import unnamed.MenuRes
import unnamed.StringIds2
import unnamed.ViewIds3

/**
 * Implements the presenter's view contract plus the listener interfaces of the receipt view,
 * vehicle view and bottom sheets, so one object is both the render target and the event sink.
 */
class AddFuelLogActivity : BaseActivity(),
    FuelLogView,
    FuelTypeBottomSheet.FuelTypeListener,
    ReceiptView.ReceiptViewListener,
    OdometerUnitBottomSheet.OdometerUnitListener,
    VehicleView.VehicleListener,
    VehicleBottomSheet.VehicleSelectionListener {

    /**
     * Holds the dialog currently on screen; each dialog builder dismisses the previous one before
     * replacing it, so at most one discard or exit dialog is open at a time.
     */
    private var activeDialog: MaterialDialog? = null

    @Inject
    lateinit var presenter: AddFuelLogPresenter

    /**
     * Created once on first access and reused for every showVehicleSheet call, with this activity
     * registered to receive the picked vehicle.
     */
    private val vehicleSheet by lazy {
        VehicleBottomSheet().apply {
            vehicleSelectionListener = this@AddFuelLogActivity
        }
    }

    override val analyticsContext = "Garage"

    override val screenName = "Add_Fuel_Log"

    /**
     * Stays null until onCreateOptionsMenu runs, so showSaveMenuItem and hideSaveMenuItem do
     * nothing if the presenter calls them before the menu exists.
     */
    private var optionsMenu: Menu? = null

    fun getActivity(): AddFuelLogActivity {
        return this
    }

    override fun getAppBarLayout(): AppBarLayout {
        return vAppBar
    }

    override fun getLayoutId(): Int {
        return LayoutIds3.activity_add_fuel_log
    }

    override fun getToolbar(): Toolbar {
        return findViewById(ViewIds3.vToolbar)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The presenter is initialized before the next button is wired, so a tap cannot reach it
        // before initialize has run.
        presenter.initialize()
        ViewUtils.setOnClick(nextButton, null, presenter::onNextPressed)
    }

    /**
     * The save item is only forwarded to the presenter; the result still comes from super, so
     * other items such as home keep their default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == ViewIds3.menu_item_save) {
            presenter.onSaveMenuItemClicked()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so back never closes the screen by itself; the presenter decides, for
     * example by asking for the discard dialog.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.add_fuel_log, menu)
        optionsMenu = menu

        // The save item starts hidden on every menu creation and appears only when the presenter
        // calls showSaveMenuItem.
        hideSaveMenuItem()

        return true
    }

    override fun showProgress() {
        // Content is made invisible rather than gone, so the layout keeps its size while the
        // spinner shows; hideProgress reverses exactly these three changes.
        ViewUtils.makeInvisible(vScrollView)
        ViewUtils.makeInvisible(nextButton)
        ViewUtils.makeVisible(vProgressBar)
    }

    override fun hideProgress() {
        ViewUtils.makeVisible(vScrollView)
        ViewUtils.makeVisible(nextButton)
        ViewUtils.makeGone(vProgressBar)
    }

    override fun setMileage(mileage: Int, odometerUnit: String) {
        vehicleView.showMileageAndUnits(mileage, odometerUnit)
    }

    override fun resetVehicleView() {
        vehicleView.uncheckFuelEconomySwitch()
    }

    override fun clearVehicle() {
        vehicleView.setVehicleName("")
    }

    override fun setOdometerUnit(odometerUnit: String) {
        vehicleView.setUnits(odometerUnit)
    }

    override fun setPriceWithUnit(price: String, unitType: UnitType) {
        // Price updates are dropped while the vehicle page is showing, because receiptView is not
        // the current page then.
        if (isReceiptVisible()) {
            receiptView.setPriceWithUnit(price, unitType)
        }
    }

    override fun setLastFillStatus(recordedLastFill: Boolean, wasFilled: Boolean) {
        vehicleView.setFillUpState(recordedLastFill, wasFilled)
    }

    override fun setDateTime(offsetDateTime: OffsetDateTime) {
        receiptView.showDatePicker(offsetDateTime)
    }

    override fun showDate(date: OffsetDateTime) {
        receiptView.setDate(date)
    }

    override fun setStation(station: WsStation) {
        receiptView.showStation(station)
    }

    override fun setPoi(poi: PointOfInterest) {
        receiptView.showPointOfInterest(poi)
    }

    override fun showSelectedFuelType(localName: String) {
        receiptView.setSelectedFuelType(localName)
    }

    override fun setNotes(notes: String) {
        receiptView.setNotes(notes)
    }

    override fun clearReceipt() {
        receiptView.clearAmount()
    }

    override fun showLitersPrice(price: String?) {
        receiptView.setUnitsToLiters(price)
    }

    override fun showGallonsPrice(price: String?) {
        receiptView.setUnitsToGallons(price)
    }

    override fun showTotalPrice(price: String) {
        receiptView.setTotalPrice(price)
    }

    override fun showTotalUnits(totalUnits: String) {
        receiptView.setTotalUnits(totalUnits)
    }

    override fun resetReceiptFields() {
        receiptView.showUnitDialog()
    }

    override fun bindListener() {
        receiptView.setListener(this)
    }

    override fun resetUnits() {
        receiptView.clearTotalPrice()
    }

    override fun focusReceipt() {
        receiptView.focusInputAndShowKeyboard()
    }

    override fun isLocationAvailable(): Boolean {
        return this.presenter.isLocationAvailable()
    }

    override fun showLocation(location: Location) {
        receiptView.showLocation(location)
    }

    override fun showDiscardDialog() {
        activeDialog?.dismiss()

        // Positive here means "cancel" and only closes the dialog, while the negative "discard"
        // button finishes the activity without calling setResult.
        val dialogBuilder = MaterialDialog.Builder(this)
            .title(StringIds2.discard_dialog_title)
            .content(getString(StringIds2.discard_dialog_message))
            .positiveText(StringIds2.cancel)
            .negativeText(StringIds2.discard)
            .negativeColorRes(ColorIds.dialog_neutral)
            .positiveColorRes(ColorIds.dialog_accent)
            .onPositive { dialog, _ -> dialog.dismiss() }
            .onNegative { _, _ -> finish() }

        activeDialog = dialogBuilder.build()

        activeDialog?.show()
    }

    override fun showExitDialog() {
        activeDialog?.dismiss()

        // Both buttons hand control back to the receipt view: "next" calls onViewResumed and
        // "cancel" calls onViewStarted.
        val dialogBuilder = MaterialDialog.Builder(this)
            .title(StringIds2.exit_dialog_title)
            .content(getString(StringIds2.exit_dialog_message))
            .positiveText(StringIds2.next)
            .negativeText(StringIds2.cancel)
            .negativeColorRes(ColorIds.dialog_accent)
            .onPositive { _, _ -> receiptView.onViewResumed() }
            .onNegative { _, _ -> receiptView.onViewStarted() }

        activeDialog = dialogBuilder.build()

        activeDialog?.show()
    }

    override fun showInvalidOdometerModal() {
        startActivity(FuelEfficiencyInvalidOdometerModalActivity.createIntent(this))
    }

    override fun showAddTitle() {
        supportActionBar?.setHomeAsUpIndicator(ActionBarTitleRes.add_title_icon)
    }

    override fun showEditTitle() {
        supportActionBar?.setTitle(StringIds2.edit_fuel_log_title)
    }

    override fun showDetailsTitle() {
        supportActionBar?.setTitle(StringIds2.fuel_log_details_title)
    }

    override fun showFuelTypeSheet() {

        // The keyboard is hidden first so it does not cover the sheet; the sheet opens with the
        // presenter's current fuel group preselected.
        KeyboardUtils.hideKeyboard(this)

        FuelTypeBottomSheet()
            .apply {
                setSelectedFuelGroup(presenter.currentFuelGroup())
            }
            .show(supportFragmentManager, "FuelTypeBottomSheet")
    }

    override fun showOdometerUnitSheet() {
        OdometerUnitBottomSheet().show(supportFragmentManager, "OdometerUnitBottomSheet")
    }

    override fun showFuelEfficiencyInfo() {

        // The info modal is started before this screen is closed through ActivityCloser, so the
        // user lands on the modal.
        startActivity(FuelEfficiencyInfoModalActivity.createIntent(this))

        ActivityCloser.close(this)
    }

    override fun showMissedLastFillUpModal() {
        startActivity(
            FuelEfficiencyFailedModalActivity.createIntent(
                this,
                FuelEfficiencyFailedModalActivity.ModalType.MISSED_LAST_FILL_UP
            )
        )
    }

    override fun showDidNotFillTankModal() {
        startActivity(
            FuelEfficiencyFailedModalActivity.createIntent(
                this,
                FuelEfficiencyFailedModalActivity.ModalType.DID_NOT_FILL_TANK
            )
        )
    }

    override fun openStationPicker(lat: Double?, lng: Double?) {
        // Request code 507 must match the check in onActivityResult, or the picked station is
        // never delivered.
        startActivityForResult(StationPickerActivity.createIntent(this, lat, lng), 507)
    }

    override fun showSaveButtonLabel() {
        nextButton.text = getString(StringIds2.save)
    }

    override fun showNextButtonLabel() {
        nextButton.text = getString(StringIds2.next)
    }

    override fun finishWithSuccess() {
        // RESULT_OK is set before finish so the caller can tell a successful save from the
        // RESULT_CANCELED paths in onSaveFailed and onLogDeleted.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onSaveFailed() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.generic_error, Toast.LENGTH_LONG)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Every finish path, including the discard dialog and the save results, passes through here
     * and gets the keyboard hidden and the custom exit animation.
     */
    override fun finish() {
        super.finish()

        KeyboardUtils.hideKeyboard(this)
        overridePendingTransition(AnimationRes.finish_enter, AnimationRes.finish_exit)
    }

    override fun onStart() {
        super.onStart()
        // The presenter is started on every onStart, so it runs again each time the screen comes
        // back into view, not only on first creation.
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The lazy sheet is touched here, so it is created at this point if it was never shown.
        vehicleSheet.onHostDestroyed()
    }

    override fun showError() {
        // The duration 1 is the value of Toast.LENGTH_LONG.
        ToastFactory.INSTANCE.showToast(this, StringIds2.generic_error, 1)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onCancelRequested() {
        presenter.onCancelRequested()
    }

    override fun showSaveMenuItem() {
        optionsMenu?.findItem(ViewIds3.menu_item_save)?.isVisible = true
    }

    override fun hideSaveMenuItem() {
        optionsMenu?.findItem(ViewIds3.menu_item_save)?.isVisible = false
    }

    override fun showDefaultTitle() {
        supportActionBar?.setHomeAsUpIndicator(ActionBarTitleRes.default_title_icon)
    }

    override fun hasUnsavedChanges(): Boolean {
        return presenter.hasUnsavedChanges()
    }

    override fun onSaveLogRequested(vehicleId: String?, logGUID: String?, logJson: String?, poiJson: String?, station: WsStation?) {
        presenter.onSaveLogRequested(vehicleId, logGUID, logJson, poiJson, station)
    }

    override fun onSubmit() {
        presenter.onSubmit()
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Reads back the extras that createIntent stored under matching keys; any extra the caller did
     * not supply arrives as null, and the whole set is passed to the receipt view with the
     * presenter's notes and fuel group.
     */
    override fun populateReceipt(isFirstCreate: Boolean, notes: String?, fuelType: WsFuelGroup?) {

        receiptView.saveLog(
            intent.extras?.getString("extra-vehicle-id"),
            intent.extras?.getString("extra-log-guid"),
            intent.extras?.getString("extra-log-json"),
            intent.extras?.getString("extra-poi-json"),
            intent.extras?.getParcelable<WsStation>("extra-station"),
            isFirstCreate,
            notes,
            fuelType
        )
    }

    override fun onLogDeleted() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.log_deleted_message, Toast.LENGTH_LONG)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun getAnalyticsSource(): AnalyticsSource {
        // The activity returns itself as the analytics source.
        return getActivity()
    }

    /**
     * A selected vehicle is applied only while the vehicle page is showing; the presenter is told
     * before the view is updated, and selections arriving on the receipt page are ignored.
     */
    override fun onVehicleSelected(vehicle: Vehicle) {

        if (viewSwitcher.currentView.id == vehicleView.id) {
            presenter.onVehicleChanged(vehicle)

            vehicleView.setVehicle(vehicle)
        }
    }

    override fun getLocalizedFuelName(): String {
        // Reports the short name of the presenter's current fuel group, not a separately stored
        // local name.
        return presenter.currentFuelGroup().shortName
    }

    override fun showSaveErrorToast() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.save_error, 1)
    }

    override fun onStationClicked() {
        presenter.onStationClicked()
    }

    override fun onOdometerToggled(checked: Boolean) {
        presenter.onOdometerToggled(checked)
    }

    override fun onFuelGroupSelected(fuelGroup: WsFuelGroup) {
        presenter.onFuelGroupSelected(fuelGroup)
    }

    override fun onUnitViewClicked() {
        presenter.onUnitViewClicked()
    }

    override fun onDateViewClicked() {
        presenter.onDateViewClicked()
    }

    override fun onTimeViewClicked() {
        presenter.onTimeViewClicked()
    }

    override fun onFuelTypeClicked() {
        presenter.onFuelTypeClicked()
    }

    override fun onPriceFocusLost() {
        presenter.onPriceFocusLost()
    }

    override fun onNextPressed() {
        presenter.onNextPressed()
    }

    override fun onNotesEntered(notes: String) {
        presenter.onNotesEntered(notes)
    }

    override fun onDateSelected(date: OffsetDateTime) {
        presenter.onDateSelected(date)
    }

    override fun onUnitSelected(unitType: UnitType) {
        presenter.onUnitSelected(unitType)
    }

    override fun onAutoFillToggled(checked: Boolean) {
        presenter.onAutoFillToggled(checked)
    }

    override fun onFullTankToggled(checked: Boolean) {
        presenter.onFullTankToggled(checked)
    }

    override fun onPriceChanged(price: String?) {
        presenter.onPriceChanged(price)
    }

    override fun onPriceEntered(price: String) {
        presenter.onPriceEntered(price)
    }

    override fun onTotalPriceClicked() {
        presenter.onTotalPriceClicked()
    }

    override fun onCloseRequested() {
        presenter.onCloseRequested()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picker results are handled only while the receipt page is showing; results arriving on
        // the vehicle page are dropped.
        if (isReceiptVisible()) {

            // 507 is the station picker request
            if (requestCode == 507 && resultCode == 100) {

                if (data != null) {

                    val extras = data.extras

                    val station = (extras?.get("arg_station") as WsStation)
                    presenter.onStationPicked(station)
                }
            }

            // Result code 101 carries a user-entered station as a ManualStation under
            // "manual-station-data", which goes to a separate presenter method.
            if (requestCode == 507 && resultCode == 101) {

                if (data != null) {
                    val extras = data.extras

                    val station = (extras?.get("manual-station-data") as ManualStation)
                    presenter.onManualStationPicked(station)
                }
            }
        }
    }

    override fun onOdometerUnitChanged(unit: OdometerUnitType) {
        presenter.onOdometerUnitChanged(unit)
    }

    override fun onVehicleMileageChanged(vehicleMileage: Int?) {
        presenter.onVehicleMileageChanged(vehicleMileage)
    }

    override fun showFuelEconomy(fuelEconomy: FuelEconomy) {
        // The six values of FuelEconomy are passed to the mileage modal as separate arguments,
        // each amount followed by its units.
        startActivity(
            FuelEfficiencyMileageModalActivity.createIntent(
                this,
                fuelEconomy.fuelEconomy,
                fuelEconomy.fuelEconomyUnits,
                fuelEconomy.quantity,
                fuelEconomy.quantityUnits,
                fuelEconomy.distance,
                fuelEconomy.distanceUnits
            )
        )
    }

    override fun openAddVehicle() {
        startActivity(AddVehicleActivity.createIntent(this))
    }

    override fun showFirstLogModal() {
        startActivity(FirstLogModalActivity.createIntent(this))
    }

    override fun isReceiptValid(): Boolean {
        // Receipt validity is decided by the receipt view itself; the presenter asks for it
        // through this method.
        return receiptView.canSave()
    }

    override fun showVehicleSheet() {

        // The isAdded check stops the reused sheet from being added to the fragment manager a
        // second time while it is already showing.
        if (!vehicleSheet.isAdded) {
            vehicleSheet.show(supportFragmentManager, "tag-vehicle-bottom-sheet")
        }
    }

    override fun onVehicleMileageEntered(vehicleMileage: Int?) {
        presenter.onVehicleMileageEntered(vehicleMileage)
    }

    override fun onDismissRequested() {
        presenter.onDismissRequested()
    }

    /**
     * Whether submission is allowed on the vehicle page is decided by the vehicle view.
     */
    override fun isVehicleValid() = vehicleView.shouldAllowSubmit()

    override fun setVehicleMileage(vehicleMileage: Int, odometerUnit: String) {
        vehicleView.showMileageAndUnits(vehicleMileage, odometerUnit)
    }

    override fun setVehicleName(vehicleName: String) {
        vehicleView.setVehicleName(vehicleName)
    }

    override fun showVehicleAdded(vehicle: Vehicle?) {
        // The switcher advances one page before the vehicle view is bound, with this activity as
        // its listener; the vehicle may be null.
        viewSwitcher.showNext()
        vehicleView.bind(this, vehicle)
    }

    override fun isReceiptVisible(): Boolean {
        // Page detection compares view ids, so the receipt and vehicle views must have distinct
        // ids for this and onVehicleSelected to work.
        return viewSwitcher.currentView.id == receiptView.id
    }

    override fun showPreviousPage() {
        // Steps the switcher back one page.
        viewSwitcher.showPrevious()
    }

    companion object {

        /**
         * Only non-null arguments are written as extras, so omitted ones read back as null in
         * populateReceipt; the extra keys here must match the ones read there.
         */
        fun createIntent(
            context: Context,
            vehicleId: String? = null,
            logJson: String? = null,
            poiJson: String? = null,
            logGuid: String? = null,
            station: WsStation? = null
        ) = Intent(context, AddFuelLogActivity::class.java).apply {
            logJson?.let { putExtra("extra-log-json", it) }
            poiJson?.let { putExtra("extra-poi-json", it) }
            vehicleId?.let { putExtra("extra-vehicle-id", it) }
            logGuid?.let { putExtra("extra-log-guid", it) }
            station?.let { putExtra("extra-station", it) }
        }
    }
}
