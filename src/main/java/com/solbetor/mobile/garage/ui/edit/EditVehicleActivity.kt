/*
 * Runs the screen for adding or editing a vehicle: EditVehiclePresenter holds the logic, and this
 * activity renders and forwards. Taps on rows, the photo button, the header and the save menu
 * become presenter calls. The presenter answers through a view state, reapplied in full on each
 * distinct emission, and through a list of one-off events such as toasts, navigation and
 * sub-screen launches. Make search, model search, image cropping and delete confirmation are
 * started for a result, and onActivityResult turns each result back into a presenter call. One
 * field tracks the open dialog, and each new dialog replaces it.
 */
package com.solbetor.mobile.garage.ui.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.ImageLoaderDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.garage.ui.components.DropdownRowView
import com.solbetor.mobile.garage.ui.search.make.MakeSearchActivity
import com.solbetor.mobile.garage.ui.search.model.ModelSearchActivity
import com.solbetor.mobile.garage.ui.vehicleimage.imagecropping.VehicleImageCroppingActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.ActionBarTitleRes
import unnamed.AnimationRes
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DimenIds
import unnamed.LayoutIds
import dagger.Lazy
import unnamed.MenuRes
import unnamed.PhotoCallbacks
import unnamed.PhotoUploader
import unnamed.StringIds
import unnamed.VehicleYears
import unnamed.ViewIds
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

@Suppress("TooManyFunctions")
class EditVehicleActivity :
    BaseActivity(),
    PhotoCallbacks {

    // Input callbacks that ignore the entered text
    private object EmptyDialogInputCallback : MaterialDialog.InputCallback {
        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {}
    }

    private object EmptyDialogInputCallback2 : MaterialDialog.InputCallback {
        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {}
    }

    private object EmptyDialogInputCallback3 : MaterialDialog.InputCallback {
        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {}
    }

    private class VehicleTypeClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onVehicleTypeClicked()

        override val name: String get() = "onVehicleTypeClicked"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onVehicleTypeClicked()V"
    }

    private class UploadPhotoClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onUploadPhotoClick()

        override val name: String get() = "onUploadPhotoClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onUploadPhotoClick()V"
    }

    private class OdometerLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onOdometerLayoutClick()

        override val name: String get() = "onOdometerLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onOdometerLayoutClick()V"
    }

    private class RemoveVehicleClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onRemoveVehicleClick()

        override val name: String get() = "onRemoveVehicleClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onRemoveVehicleClick()V"
    }

    private class ModelLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onModelLayoutClick()

        override val name: String get() = "onModelLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onModelLayoutClick()V"
    }

    private class MakeLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onMakeLayoutClick()

        override val name: String get() = "onMakeLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onMakeLayoutClick()V"
    }

    private class YearLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onYearLayoutClick()

        override val name: String get() = "onYearLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onYearLayoutClick()V"
    }

    private class NameLayoutClickAction(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onNameLayoutClick()

        override val name: String get() = "onNameLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onNameLayoutClick()V"
    }

    private class ModelLayoutClickHandler(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onModelLayoutClick()

        override val name: String get() = "onModelLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onModelLayoutClick()V"
    }

    private class YearLayoutClickHandler(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onYearLayoutClick()

        override val name: String get() = "onYearLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onYearLayoutClick()V"
    }

    private class MakeLayoutClickHandler(presenter: EditVehiclePresenter) : FunctionReference(0, presenter), Function0<Any?> {
        override fun invoke(): Unit = (receiver as EditVehiclePresenter).onMakeLayoutClick()

        override val name: String get() = "onMakeLayoutClick"

        override fun getOwner(): KDeclarationContainer = EditVehiclePresenter::class

        override fun getSignature(): String = "onMakeLayoutClick()V"
    }


    @Inject
    lateinit var intentDelegate: IntentDelegate
    @Inject
    lateinit var photoManager: PhotoUploader
    @Inject
    lateinit var imageLoaderDelegate: ImageLoaderDelegate

    /**
     * The dialog on screen, if any. Every show method for a dialog dismisses the previous value
     * first, so at most one dialog opened here is tracked at a time. dismissDialog and onDestroy
     * close it.
     */
    private var dialog: MaterialDialog? = null
    /**
     * The save action, which is null until onCreateOptionsMenu runs; enabling or disabling save
     * before then does nothing.
     */
    private var menuItem: MenuItem? = null
    @Inject
    lateinit var lazyViewModel: Lazy<EditVehiclePresenter>

    private val disposables = CompositeDisposable()

    /**
     * Every use of the presenter goes through this property. It calls get() once on first access
     * and caches the result, so nothing may touch it before injection has filled lazyViewModel.
     */
    private val viewModel by lazy {
        lazyViewModel.get()
    }

    override val analyticsContext = "Garage"

    override fun getLayoutId(): Int = LayoutIds.activity_edit_vehicle

    override val screenName = "Garage_Edit_Vehicle"

    override fun getToolbar() = findViewById<Toolbar>(ViewIds.toolbar)

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById(ViewIds.appBarLayout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The photo uploader receives every result, whatever its request code, before the codes
        // this activity started itself are matched below.
        photoManager.handleActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 7280 is the code startImageCrop uses. Only an OK result carrying a non-null cropped
            // path reaches the presenter, so a cancelled crop changes nothing.
            7280 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val path = data?.extras?.getString("extra-cropped-image-path")
                    if (path != null) {
                        viewModel.onImageCropped(path)
                    }
                }
            }
            // 501 comes from startModelSearch. A cancelled search, or one whose extras lack the
            // model name, leaves the model as it was.
            501 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val modelSearchName = data?.extras?.getString("model_name")
                    val modelSearchId = data?.extras?.getInt("model_id")
                    if (modelSearchName != null && modelSearchId != null) {
                        viewModel.onModelSelected(modelSearchId, modelSearchName)
                    }
                }
            }
            // 502 comes from startMakeSearch and follows the same pattern, reading the make name
            // and id keys.
            502 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val makeSearchName = data?.extras?.getString("MAKE_SEARCH_KEY")
                    val makeSearchId = data?.extras?.getInt("MAKE_ID_KEY")
                    if (makeSearchName != null && makeSearchId != null) {
                        viewModel.onMakeSelected(makeSearchId, makeSearchName)
                    }
                }
            }
            // 503 comes from launchDeleteConfirm. Any result other than OK, including backing out
            // of the confirmation screen, is treated as a cancel.
            503 -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onDeleteConfirmed()
                } else {
                    viewModel.onDeleteCancelled()
                }
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so Back does not close the screen here. Closing is left to the
        // presenter, whose Finish event calls finish().
        viewModel.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.menu_edit_vehicle, menu)
        // Kept so that setSaveEnabled can toggle the save action later.
        menuItem = menu?.findItem(ViewIds.actionSave)

        // Called after menuItem is set, so any save state the presenter applies from here on can
        // reach the menu item.
        viewModel.onOptionsMenuCreated()

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the dialog here stops it from outliving the activity window.
        dialog?.dismiss()
        disposables.dispose()
        // Releases the click bindings registered through bindClick.
        viewUnbinder.unbind()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // Both observers use this activity as the lifecycle owner, so LiveData stops delivering to
        // them once the activity is destroyed.
        observeViewState()
        observeEvents()

        // These bindings are set once for the screen. The make, model, year and type rows are
        // bound again each time a view state enables them.
        bindClick(findViewById<DropdownRowView>(ViewIds.vehicleNameRow), viewUnbinder) {
            viewModel.onVehicleNameClicked()
        }

        bindClick(findViewById<DropdownRowView>(ViewIds.yearRow), viewUnbinder) {
            viewModel.onYearClicked()
        }

        bindClick(findViewById<DropdownRowView>(ViewIds.makeRow), viewUnbinder) {
            viewModel.onMakeClicked()
        }

        bindClick(findViewById<DropdownRowView>(ViewIds.modelRow), viewUnbinder) {
            viewModel.onModelClicked()
        }

        bindClick(findViewById<DropdownRowView>(ViewIds.odometerRow), viewUnbinder) {
            viewModel.onOdometerClicked()
        }

        bindClick(findViewById<ImageView>(ViewIds.editPhotoButton), viewUnbinder) {
            viewModel.onPhotoClicked()
        }

        bindClick(findViewById<TextView>(ViewIds.headerText), viewUnbinder) {
            viewModel.onHeaderTextClicked()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save action is handled here; every other item falls through to the base class.
        return if (item.itemId == ViewIds.actionSave) {
            viewModel.onSaveClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPhotoUploaded(success: Boolean, uploadedPhoto: PhotoMetaData?) {
        // Both the success flag and the uploaded metadata are dropped, so the presenter gets the
        // same call whether or not the upload worked.
        viewModel.onPhotoUploaded()
    }

    override fun onImagePicked(dataString: String) {
        viewModel.onImagePicked(dataString)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every way of leaving, including the Finish event, plays the
        // finish animations instead of the default transition.
        overridePendingTransition(AnimationRes.finish_enter, AnimationRes.finish_exit)
    }

    private fun applyActionBarTitle(actionBarTitle: ActionBarTitle?) {
        // A null title leaves the action bar title as it was.
        actionBarTitle?.let {
            when (it) {
                ActionBarTitle.MANUAL_ENTRY -> setManualEntryTitle()
                ActionBarTitle.CAR_EDIT -> setCarEditTitle()
            }
        }
    }

    private fun bindMakeRow() {
        val dropdownRowView = findViewById<DropdownRowView>(ViewIds.makeRow)
        // Pairs with hideMakeRow, which disables the row. enable() reverses that before the click
        // is bound again.
        dropdownRowView.enable()

        bindClick(dropdownRowView, viewUnbinder) {
            viewModel.onMakeClicked()
        }
    }

    private fun bindModelRow() {
        val dropdownRowView = findViewById<DropdownRowView>(ViewIds.modelRow)
        dropdownRowView.enable()

        bindClick(dropdownRowView, viewUnbinder) {
            viewModel.onModelClicked()
        }
    }

    private fun bindVehicleTypeRow() {
        findViewById<DropdownRowView>(ViewIds.vehicleTypeRow).apply {
            show()
            // The divider is shown along with the row, and hideVehicleTypeRow removes both
            // together.
            this@EditVehicleActivity.findViewById<View>(ViewIds.vehicleTypeDivider).show()
            enable()
            bindClick(this, viewUnbinder) {
                viewModel.onVehicleTypeClicked()
            }
        }
    }

    private fun bindYearRow() {
        val dropdownRowView = findViewById<DropdownRowView>(ViewIds.yearRow)
        dropdownRowView.enable()

        bindClick(dropdownRowView, viewUnbinder) {
            viewModel.onYearClicked()
        }
    }

    private fun disableSaveMenu() {
        menuItem?.isEnabled = false
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun enableSaveMenu() {
        menuItem?.isEnabled = true
    }

    private fun getToastMessage(toastType: ToastType): String {
        // Each ToastType maps to exactly one string. Because this when is used as an expression,
        // it must be exhaustive, so a new ToastType will not compile until it gets a message here.
        return when (toastType) {
            ToastType.ODOMETER_UNITS_REQUIRED -> getString(StringIds.odometer_units_required)
            ToastType.GENERIC_ERROR -> getString(StringIds.errorMessage_generic)
            ToastType.ERROR_DELETING_VEHICLE -> getString(StringIds.toast_error_deleting_vehicle)
            ToastType.SUCCESSFUL_DELETING_VEHICLE -> getString(StringIds.toast_vehicle_deleted)
            ToastType.ERROR_EDITING_VEHICLE -> getString(StringIds.toast_error_editing_vehicle)
            ToastType.SUCCESSFUL_EDITING_VEHICLE -> getString(StringIds.toast_vehicle_edited)
            ToastType.NO_VEHICLE_TYPE -> getString(StringIds.toast_error_vehicle_types)
            ToastType.SUCCESSFUL_ADD_VEHICLE -> getString(StringIds.toast_vehicle_added)
            ToastType.ERROR_ADD_VEHICLE -> getString(StringIds.toast_error_adding_vehicle)
        }
    }

    private fun hideHeaderText() {
        findViewById<TextView>(ViewIds.headerText).gone()
    }

    private fun hideMakeRow() {
        findViewById<DropdownRowView>(ViewIds.makeRow).apply {
            disable()
            hide()
        }
    }

    private fun hideModelRow() {
        findViewById<DropdownRowView>(ViewIds.modelRow).apply {
            disable()
            hide()
        }
    }

    private fun hideVehicleTypeRow() {
        findViewById<DropdownRowView>(ViewIds.vehicleTypeRow).gone()
        findViewById<View>(ViewIds.vehicleTypeDivider).gone()
    }

    private fun hideYearRow() {
        findViewById<DropdownRowView>(ViewIds.yearRow).apply {
            disable()
            hide()
        }
    }

    private fun initMakeRow() {
        bindMakeRow()
        findViewById<DropdownRowView>(ViewIds.makeRow).setValue(getString(StringIds.edit_vehicle_enter_make_label), true, true)
    }

    private fun initModelRow() {
        bindModelRow()
        findViewById<DropdownRowView>(ViewIds.modelRow).setValue(getString(StringIds.edit_vehicle_enter_model), true, true)
    }

    /**
     * The three flags act independently, in the order make, model, type. Each init binds its row
     * and then writes that row's prompt label.
     */
    private fun initRows(initVehicleMakeRow: Boolean, initVehicleModelRow: Boolean, initVehicleTypeRow: Boolean) {
        if (initVehicleMakeRow) {
            initMakeRow()
        }
        if (initVehicleModelRow) {
            initModelRow()
        }
        if (initVehicleTypeRow) {
            initVehicleTypeRow()
        }
    }

    private fun initVehicleTypeRow() {
        bindVehicleTypeRow()
        findViewById<DropdownRowView>(ViewIds.vehicleTypeRow).setValue(getString(StringIds.label_select_vehicle_type), false, true)
    }

    private fun loadVehiclePhoto(url: String) {
        // The image is requested at the full screen width and at the height of the
        // vehicle_photo_height dimension, truncated to whole pixels. The same placeholder resource
        // is passed for both drawable arguments.
        val screenSize = DisplayUtils.getScreenWidth(this)
        val placeholderAspectHeight = this.resources.getDimension(DimenIds.vehicle_photo_height).toInt()

        imageLoaderDelegate.load(
            findViewById<ImageView>(ViewIds.vehiclePhoto),
            url,
            screenSize,
            placeholderAspectHeight,
            ActionBarTitleRes.vehicle_photo_placeholder,
            ActionBarTitleRes.vehicle_photo_placeholder
        )

        findViewById<ImageView>(ViewIds.vehiclePhoto).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // Visibility switches as soon as the load is requested; showPhotoPlaceholder is what swaps
        // it back.
        findViewById<ImageView>(ViewIds.photoPlaceholder).gone()
        findViewById<ImageView>(ViewIds.vehiclePhoto).show()
    }

    private fun launchDeleteConfirm() {
        startActivityForResult(
            intentDelegate.getConfirmationIntent(
                this,
                getString(StringIds.delete_vehicle_title),
                getString(StringIds.delete_vehicle_message),
                true,
                false
            ),
            503
        )
    }

    private fun navigateAfterSave(vehicleType: VehicleType?, vehicleId: String?) {
        // A NEW or EXISTING type with no vehicle id does nothing, and a null type opens the garage
        // screen. None of these branches finishes this activity.
        when (vehicleType) {
            VehicleType.NEW -> {
                vehicleId?.let { startNewVehicle(it) }
            }
            VehicleType.EXISTING -> {
                vehicleId?.let { startExistingVehicle(it) }
            }
            null -> {
                startActivity(intentDelegate.getGarageIntent(this))
            }
        }
    }

    private fun observeEvents() {
        // Each emission carries a list that is handled in order, so several events can run in one
        // pass, for example a toast followed by navigation. A Toast with a null type is skipped.
        viewModel.events.observe(this, Observer { list ->
            list?.forEach {
                when (it) {
                    is EditVehicleEvent.Toast -> it.type?.let { type -> showToast(type) }
                    is EditVehicleEvent.ShowMakeSearch -> startMakeSearch(it.year)
                    is EditVehicleEvent.ShowModelSearch -> startModelSearch(it.year, it.make)
                    is EditVehicleEvent.VehicleSelected -> navigateAfterSave(it.type, it.vehicleId)
                    is EditVehicleEvent.PhotoUpload -> uploadVehiclePhoto(it.vehicleId, it.newVehicleImage, it.imageVersion)
                    is EditVehicleEvent.CropImage -> startImageCrop(it.url)
                    // Object events are matched by equality rather than with is, since they carry
                    // no data.
                    EditVehicleEvent.OpenPhotoPicker -> openPhotoPicker()
                    EditVehicleEvent.ShowPhotoPlaceholder -> showPhotoPlaceholder()
                    EditVehicleEvent.DeleteConfirm -> launchDeleteConfirm()
                    EditVehicleEvent.HideHeaderText -> hideHeaderText()
                    EditVehicleEvent.Finish -> finish()
                }
            }
        })
    }

    private fun observeViewState() {
        // distinctUntilChanged drops a state equal to the one just applied, so an unchanged state
        // does not rebuild rows, reload the photo or reopen a dialog. Any change, however small,
        // reapplies every step below.
        viewModel.viewStateLiveData.distinctUntilChanged().observe(this, Observer<EditVehicleViewState> {
            it?.let {
                applyActionBarTitle(it.actionBarTitle)
                // shouldHideArrow is shared by the year, make and model rows.
                showYear(it.year, it.shouldHideArrow)
                showVehicleName(it.vehicleName)
                showMake(it.make, it.shouldHideArrow, it.makeRequired)
                showModel(it.model, it.shouldHideArrow, it.modelRequired)
                showVehicleType(it.vehicleType)
                setSaveEnabled(it.saveEnabled)
                // Row enabling runs after the values are shown. An enabled row is re-enabled and
                // has its click bound again on every distinct state.
                setMakeRowEnabled(it.makeRowEnabled)
                setModelRowEnabled(it.modelRowEnabled)
                setYearRowEnabled(it.yearRowEnabled)
                // The photo is requested again on each distinct state, even when only another
                // field changed.
                loadVehiclePhoto(it.photoUrl)
                setVehicleTypeRowEnabled(it.typeRowEnabled)
                // initRows runs after showMake, showModel and showVehicleType. A row initialised
                // here therefore ends up showing its prompt label rather than the value written
                // above in the same pass.
                initRows(it.initMakeRow, it.initModelRow, it.initVehicleTypeRow)
                // The odometer row and the dialog are touched only when the state carries a value;
                // a null leaves them as they were.
                it.odometerUnit?.apply {
                    showOdometerUnit(this, it.odoRequired)
                }
                // A dialogType still present in a later distinct state opens that dialog again,
                // because each show method replaces the current dialog.
                it.dialogType?.apply { showDialogFor(this) }
            }
        })
    }

    private fun openPhotoPicker() {
        photoManager.showPhotoPicker()
    }

    private fun setCarEditTitle() {
        supportActionBar?.title = resources.getString(StringIds.edit_vehicle_title)
    }

    private fun setManualEntryTitle() {
        supportActionBar?.title = getString(StringIds.manual_entry_title)
    }

    private fun setMakeRowEnabled(enableMakeRow: Boolean) {
        // true enables the row and binds its click again; false disables and hides it. The model,
        // type and year setters below follow the same rule.
        if (enableMakeRow) bindMakeRow() else hideMakeRow()
    }

    private fun setModelRowEnabled(enableModelRow: Boolean) {
        if (enableModelRow) bindModelRow() else hideModelRow()
    }

    private fun setSaveEnabled(enable: Boolean) {
        if (enable) enableSaveMenu() else disableSaveMenu()
    }

    private fun setVehicleTypeRowEnabled(enableVehicleTypeRow: Boolean) {
        if (enableVehicleTypeRow) bindVehicleTypeRow() else hideVehicleTypeRow()
    }

    private fun setYearRowEnabled(enableYearRow: Boolean) {
        if (enableYearRow) bindYearRow() else hideYearRow()
    }

    private fun showConfirmDialog() {
        // Only the positive button reports back. Cancel closes the dialog without a presenter
        // call.
        dialog?.dismiss()
        MaterialDialog.Builder(this).apply {
            title(StringIds.confirm)
            content(getString(StringIds.confirm_message))
            positiveText(StringIds.confirm)
            negativeText(StringIds.cancel)
            onPositive { _, _ -> viewModel.onConfirmed() }
        }.build()
            .apply {
                dialog = this
                show()
            }
    }

    private fun showDialogFor(dialogType: FilterSectionView) {
        // The picker cases open nothing when their data is null. TextOptions passes null through,
        // which then only closes the current dialog.
        when (dialogType) {
            is FilterSectionView.TextOptions -> {
                showTextOptions(dialogType.options())
            }

            is FilterSectionView.VehicleName -> {
                dialogType.name()?.apply {
                    showVehicleNameDialog(this)
                }
            }
            is FilterSectionView.YearPicker -> {
                dialogType.years()?.apply {
                    showYearPicker(this)
                }
            }
            is FilterSectionView.MakePicker -> {
                dialogType.makes()?.apply {
                    showMakePicker(this)
                }
            }
            FilterSectionView.Confirm -> showConfirmDialog()
            FilterSectionView.Dismiss -> dismissDialog()
            FilterSectionView.Discard -> showDiscardDialog()
            FilterSectionView.Error -> showErrorDialog()
            FilterSectionView.FirstInput -> showFirstInputDialog()
            FilterSectionView.SecondInput -> showSecondInputDialog()
            FilterSectionView.Success -> showSuccessDialog()
        }
    }

    private fun showDiscardDialog() {
        dialog?.dismiss()
        // Discarding goes through the presenter on the positive button; cancel only closes the
        // dialog.
        dialog = MaterialDialog.Builder(this)
            .title(StringIds.discard_changes_title)
            .content(StringIds.discard_changes_message)
            .positiveText(StringIds.discard)
            .negativeText(StringIds.cancel)
            .onPositive { _, _ ->
                viewModel.onDiscardConfirmed()
            }
            .build()

        dialog?.show()
    }

    private fun showErrorDialog() {
        dialog?.dismiss()
        // A non-cancelable, indeterminate progress dialog. It stays up until another dialog
        // replaces it, a Dismiss dialog type arrives or the activity is destroyed.
        dialog = MaterialDialog.Builder(this)
            .title(StringIds.error_dialog_title)
            .content(StringIds.please_wait)
            .cancelable(false)
            .progress(true, 0)
            .build()

        dialog?.show()
    }

    private fun showFirstInputDialog() {
        dialog?.dismiss()
        // The input callback ignores the text while it is typed; the value is read from the field
        // only when OK is pressed. The lambda's dialog parameter shadows the dialog field.
        MaterialDialog.Builder(this)
            .title(StringIds.first_input_title)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input(getString(StringIds.first_input_title), "") { _, _ -> }
            .onPositive { dialog, _ ->
                viewModel.onFirstInputEntered(dialog.inputEditText?.text.toString())
            }
            .onNegative { _, _ ->
                viewModel.onDialogCancelled()
            }
            .negativeText(StringIds.cancel)
            .positiveText(StringIds.ok)
            .build()
            .apply {
                dialog = this
                show()
            }
    }

    private fun showMake(make: String?, shouldHideArrow: Boolean, makeRequired: Boolean) {
        // A required make shows the row placeholder instead of any value. Otherwise a null make
        // shows as empty text.
        if (makeRequired) {
            showMakeRequired()
        } else {
            findViewById<DropdownRowView>(ViewIds.makeRow)
                .showValue(make ?: "", shouldHideArrow)
        }
    }

    private fun showMakePicker(items: List<String>) {
        dialog?.dismiss()
        MaterialDialog.Builder(this).apply {
            title(StringIds.make_picker_title)
            items(items)
            negativeText(StringIds.cancel)
            // The picked string is sent, not its index, and it is looked up in the same list the
            // dialog shows.
            itemsCallback { _, _, index, _ ->
                viewModel.onMakePicked(items[index])
            }
            onNegative { _, _ ->
                viewModel.onDialogCancelled()
            }
        }.build()
            .apply {
                dialog = this
                show()
            }
    }

    private fun showMakeRequired() {
        findViewById<DropdownRowView>(ViewIds.makeRow).showPlaceholder()
    }

    private fun showModel(model: String?, shouldHideArrow: Boolean, modelRequired: Boolean) {
        // Same rule as showMake, except that a null model is passed to showValue unchanged.
        if (modelRequired) {
            showModelRequired()
        } else {
            findViewById<DropdownRowView>(ViewIds.modelRow)
                .showValue(model, shouldHideArrow)
        }
    }

    private fun showModelRequired() {
        findViewById<DropdownRowView>(ViewIds.modelRow).showPlaceholder()
    }

    private fun showOdometerUnit(odometerUnit: OdometerUnitType, odoRequired: Boolean) {
        // A required odometer flags the row with its placeholder; otherwise the row shows the
        // unit's toString() text.
        if (odoRequired) {
            flagOdometerRow()
        } else {
            findViewById<DropdownRowView>(ViewIds.odometerRow)
                .showValue(odometerUnit.toString())
        }
    }

    private fun flagOdometerRow() {
        findViewById<DropdownRowView>(ViewIds.odometerRow).showPlaceholder()
    }

    private fun showPhotoPlaceholder() {
        findViewById<ImageView>(ViewIds.photoPlaceholder).show()
        findViewById<ImageView>(ViewIds.vehiclePhoto).gone()
    }

    private fun showSecondInputDialog() {
        dialog?.dismiss()
        MaterialDialog.Builder(this)
            .title(StringIds.second_input_title)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input(getString(StringIds.second_input_title), "") { _, _ -> }
            .onPositive { dialog, _ ->
                viewModel.onSecondInputEntered(dialog.inputEditText?.text.toString())
            }
            .onNegative { _, _ ->
                viewModel.onDialogCancelled()
            }
            .negativeText(StringIds.cancel)
            .positiveText(StringIds.ok)
            .build()
            .apply {
                dialog = this
                show()
            }
    }

    private fun showSuccessDialog() {
        dialog?.dismiss()
        // Same blocking progress dialog as the error case, with a different title.
        dialog = MaterialDialog.Builder(this)
            .title(StringIds.success_dialog_title)
            .content(StringIds.please_wait)
            .cancelable(false)
            .progress(true, 0)
            .build()

        dialog?.show()
    }

    private fun showTextOptions(list: List<String>?) {
        // The current dialog is closed before the null check, so a null list leaves no dialog
        // open. The selected item's text is sent, and cancel has no presenter callback.
        dialog?.dismiss()
        list?.let {
            MaterialDialog.Builder(this).apply {
                title(StringIds.label_select_vehicle_type)
                items(list)
                negativeText(StringIds.cancel)
                itemsCallback { _, _, _, text ->
                    viewModel.onVehicleTypeSelected(text)
                }
            }.build()
                .apply {
                    dialog = this
                    show()
                }
        }
    }

    private fun showToast(toastType: ToastType) {
        ToastFactory.INSTANCE.showToast(this, getToastMessage(toastType), 3500)
    }

    private fun showVehicleName(vehicleName: String?) {
        // A null name leaves both the row and the large title unchanged.
        vehicleName?.apply {
            findViewById<DropdownRowView>(ViewIds.vehicleNameRow).showValue(this)
            findViewById<TextView>(ViewIds.vehicleNameLarge).text = this
        }
    }

    /**
     * With no vehicle type, the row shows the literal text unknown.
     */
    private fun showVehicleType(selectedVehicleType: String?) =
        if (selectedVehicleType != null) {
            findViewById<DropdownRowView>(ViewIds.vehicleTypeRow)
                .showValue(selectedVehicleType)
        } else {
            findViewById<DropdownRowView>(ViewIds.vehicleTypeRow)
                .showValue("unknown")
        }

    private fun showYear(year: Int, shouldHideArrow: Boolean) {
        findViewById<DropdownRowView>(ViewIds.yearRow)
            .showValue(year.toString(), shouldHideArrow)
    }

    private fun showYearPicker(years: List<Int>) {
        dialog?.dismiss()
        MaterialDialog.Builder(this).apply {
            title(StringIds.select_year)
            // Picking index 0 yields currentYear(), and index 3 yields the year three before it.
            // The years list passed in must therefore start at the current year and step back by
            // one.
            items(years)
            negativeText(StringIds.cancel)
            // The list runs back from the current year, so the index is an offset from it
            itemsCallback { _, _, index, _ ->
                viewModel.onYearSelected(VehicleYears.currentYear() - index)
            }
            onNegative { _, _ ->
                viewModel.onDialogCancelled()
            }
        }.build()
            .apply {
                dialog = this
                show()
            }
    }

    private fun showVehicleNameDialog(vehicleName: String?) {
        // The input field is prefilled with the current name, which may be null.
        dialog?.dismiss()
        MaterialDialog.Builder(this)
            .title(StringIds.vehicle_name_title)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input(getString(StringIds.vehicle_name_title), vehicleName) { _, _ -> }
            .onPositive { dialog, _ ->
                viewModel.onVehicleNameEntered(dialog.inputEditText?.text.toString())
            }
            .onNegative { _, _ ->
                viewModel.onDialogCancelled()
            }
            .negativeText(StringIds.cancel)
            .positiveText(StringIds.ok)
            .build()
            .apply {
                dialog = this
                show()
            }
    }

    private fun startExistingVehicle(vehicleId: String) {
        startActivity(intentDelegate.getExistingVehicleIntent(this, vehicleId))
    }

    private fun startImageCrop(dataString: String) {
        startActivityForResult(
            VehicleImageCroppingActivity.createIntent(this, dataString),
            7280
        )
    }

    private fun startMakeSearch(year: Int) {
        startActivityForResult(
            MakeSearchActivity.createIntent(this, year, false),
            502
        )
    }

    private fun startModelSearch(year: Int, make: VehicleMake) {
        // Both the make's id and its name are passed, so the model search works within the make
        // chosen earlier.
        startActivityForResult(
            ModelSearchActivity.createIntent(this, year, make.id, make.name, false),
            501
        )
    }

    private fun startNewVehicle(vehicleId: String) {
        startActivity(intentDelegate.getNewVehicleIntent(this, vehicleId))
    }

    private fun uploadVehiclePhoto(vehicleId: String, newVehicleImage: String, imageVersion: Int) {
        // The argument order differs from the event's: image first, then vehicle id, then version.
        // The outcome comes back through onPhotoUploaded.
        photoManager.uploadPhoto(newVehicleImage, vehicleId, imageVersion)
    }

    companion object IntentFactory {

        /**
         * Builds the intent that opens this screen. A null vehicleId is still put as an extra, and
         * manuallyEnteredValue defaults to the string None.
         */
        fun newIntent(
            context: Context,
            vehicleId: String? = null,
            manuallyEnteredValue: String = "None"
        ): Intent {
            return Intent(context, EditVehicleActivity::class.java).apply {
                putExtra("vehicle_id", vehicleId)
                putExtra("manually_entered_value", manuallyEnteredValue)
            }
        }
    }
}
