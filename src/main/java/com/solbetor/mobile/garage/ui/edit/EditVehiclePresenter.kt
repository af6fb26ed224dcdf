/*
 * Keeps the form's fields as private vars and rebuilds the whole EditVehicleViewState from them
 * through update() after every change; the state can also carry one dialog. One-off actions go out
 * through emit() as lists of events. vehicle() assembles a Vehicle from the current fields and is
 * used for display, for saving, for the change check and for the selected id. Every repository
 * call goes through load(), which runs it on the IO scheduler, delivers on the main thread and
 * holds it until onDestroy.
 */
package com.solbetor.mobile.garage.ui.edit

import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.Type
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.entities.garage.VehicleTypes
import com.solbetor.mobile.common.utils.CountryManager
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import unnamed.VehicleNameFormatter
import unnamed.VehicleUtils
import unnamed.VehicleYears

/**
 * Adds a vehicle entered by hand or edits (and removes) one of the garage. [manuallyEnteredValue] says what the member
 * enters by hand: "Make_And_Model" (and "VIN_Failed_Make_And_Model") types make and model, "Model_Only" picks the make
 * from the year's makes and types the model; for a vehicle of the garage ([vehicleId]) make and model come from the
 * make and model searches unless it was entered by hand. A new vehicle is confirmed before it is added; its photo is
 * uploaded once it exists.
 */
class EditVehiclePresenter(
    private val garageRepository: GarageRepositoryDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val vehicleId: String?,
    private val manuallyEnteredValue: String
) {
    /**
     * Replaced whole on each update(); a dialog stays in the state until the next update, so
     * closing one calls update() with no dialog.
     */
    internal val viewStateLiveData = MutableLiveData<EditVehicleViewState>()
    /**
     * Each emit replaces the value: two emits made before the screen observes leave only the
     * second list.
     */
    internal val events = MutableLiveData<List<EditVehicleEvent>>()
    private val disposables = CompositeDisposable()
    /**
     * A null vehicleId means a new vehicle for the whole life of the presenter.
     */
    private val isNew = vehicleId == null
    /**
     * Generated once, so every vehicle() built for a new vehicle has the same id, and the save,
     * the photo upload and the selected event share it.
     */
    private val newId = UUID.randomUUID().toString()
    private var original: Vehicle? = null
    /**
     * Both "Make_And_Model" and "VIN_Failed_Make_And_Model" end with this suffix and "Model_Only"
     * does not; for a garage vehicle, showVehicle overwrites this flag and the next one.
     */
    private var typedMake = manuallyEnteredValue.endsWith("Make_And_Model")
    /**
     * Any value other than "None" types the model, "Model_Only" included.
     */
    private var typedModel = manuallyEnteredValue != "None"
    private var year = VehicleYears.currentYear()
    private var make: VehicleMake? = null
    private var makeName: String? = null
    private var model: VehicleModel? = null
    private var modelName: String? = null
    private var nickname: String? = null
    private var type: Type? = null
    /**
     * This is the country's default; a loaded vehicle's own unit replaces it.
     */
    private var odometerUnit = if (CountryManager.usesMiles()) OdometerUnitType.MILES else OdometerUnitType.KILOMETER
    /**
     * Empty means no photo; otherwise it holds the vehicle's sized image URL or the local path of
     * a cropped image.
     */
    private var photoUrl = ""
    /**
     * Set only after a crop; it counts as a change and triggers the upload after saving.
     */
    private var newImage: String? = null
    private var makes: List<VehicleMake> = emptyList()
    private var vehicleTypes: List<VehicleTypes.VehicleType> = emptyList()
    /**
     * saveEnabled needs this, so save stays disabled until the options menu exists.
     */
    private var menuCreated = false

    init {
        // Publishes a first state at once, so the screen has something to draw before any load
        // finishes.
        update()
        if (isNew) {
            emit(EditVehicleEvent.HideHeaderText, EditVehicleEvent.ShowPhotoPlaceholder)
            loadMakes()
        } else {
            // Uses the first emission of the garage list; first{} throws when the id is missing,
            // which leads to the error branch, a toast and Finish.
            load(garageRepository.getVehicles().firstOrError().map { vehicles -> vehicles.first { it.id == vehicleId } }, ::showVehicle) {
                emit(EditVehicleEvent.Toast(ToastType.GENERIC_ERROR), EditVehicleEvent.Finish)
            }
        }
        // Loaded for new and existing vehicles and sorted by displayOrder; a failure is ignored
        // and leaves the list empty, and onVehicleTypeClicked then shows a toast.
        load(garageRepository.getVehicleTypes(), { vehicleTypes = it.vehicleList.sortedBy { type -> type.displayOrder } }) {}
    }

    private fun showVehicle(vehicle: Vehicle) {
        original = vehicle
        year = vehicle.year
        // A vehicle stored without ids was typed by hand, so its make and model stay editable as
        // text.
        typedMake = vehicle.makeId == null
        typedModel = vehicle.modelId == null
        // A missing make name becomes an empty name, and the id is kept.
        make = vehicle.makeId?.let { VehicleMake(it, vehicle.make ?: "") }
        makeName = vehicle.make
        model = vehicle.modelId?.let { VehicleModel(it, vehicle.model) }
        modelName = vehicle.model
        nickname = vehicle.nickname
        type = vehicle.vehicleType
        vehicle.odometerUnits?.let { odometerUnit = it }
        // The URL is built from a copy that carries the image version stored locally instead of
        // the vehicle's own version.
        photoUrl = VehicleUtils.getVehicleImageWithSize(vehicle.copy(imageVersion = dataManagerDelegate.getVehicleImageVersion(vehicle.id)))
        update()
        if (photoUrl.isEmpty()) emit(EditVehicleEvent.ShowPhotoPlaceholder)
    }

    private fun loadMakes() {
        // Only "Model_Only" picks the make from a list, so only it loads the year's makes; a
        // failed load keeps the previous list.
        if (manuallyEnteredValue == "Model_Only") load(garageRepository.getMakes(year), { makes = it }) {}
    }

    fun onOptionsMenuCreated() {
        menuCreated = true
        update()
    }

    /**
     * The name dialog opens with the current nickname filled in, or with empty text when there is
     * none.
     */
    fun onVehicleNameClicked() = update(FilterSectionView.VehicleName(nickname ?: ""))

    fun onNameLayoutClick() = onVehicleNameClicked()

    fun onVehicleNameEntered(name: String) {
        // Whitespace-only input clears the nickname; "  Red  " is stored as "Red".
        nickname = name.trim().ifBlank { null }
        update()
    }

    fun onYearClicked() = update(FilterSectionView.YearPicker(VehicleYears.years()))

    fun onYearLayoutClick() = onYearClicked()

    /** Another year's models differ: a model from the search is picked again. */
    fun onYearSelected(year: Int) {
        // Picking the same year only redraws, so the chosen model stays.
        if (year != this.year) {
            this.year = year
            // A typed model is plain text and is kept; a model from the search is cleared. The
            // make is kept in both cases.
            if (!typedModel) model = null
            loadMakes()
        }
        update()
    }

    /**
     * A typed make opens a text dialog. "Model_Only" opens a picker of the loaded make names,
     * which is empty until getMakes returns. Otherwise the make search opens for the current year.
     */
    fun onMakeClicked() = when {
        typedMake -> update(FilterSectionView.FirstInput)
        manuallyEnteredValue == "Model_Only" -> update(FilterSectionView.MakePicker(makes.map { it.name }))
        else -> emit(EditVehicleEvent.ShowMakeSearch(year))
    }

    fun onMakeLayoutClick() = onMakeClicked()

    fun onFirstInputEntered(text: String) {
        makeName = text.trim().ifBlank { null }
        update()
    }

    fun onMakePicked(name: String) {
        // A name that is not in the list sets make to null.
        make = makes.firstOrNull { it.name == name }
        update()
    }

    fun onMakeSelected(makeId: Int, name: String) {
        // A different make id drops the model; choosing the same make id again keeps it.
        if (make?.id != makeId) model = null
        make = VehicleMake(makeId, name)
        update()
    }

    fun onModelClicked() {
        // Copied to a local val so that the smart cast to non-null holds for the event.
        val make = make
        when {
            typedModel -> update(FilterSectionView.SecondInput)
            make != null -> emit(EditVehicleEvent.ShowModelSearch(year, make))
            else -> update(makeRequired = true)
        }
    }

    fun onModelLayoutClick() = onModelClicked()

    fun onSecondInputEntered(text: String) {
        modelName = text.trim().ifBlank { null }
        update()
    }

    fun onModelSelected(modelId: Int, name: String) {
        model = VehicleModel(modelId, name)
        update()
    }

    /** Miles or kilometres: a tap switches to the other. */
    fun onOdometerClicked() {
        // There are only two values: MILES becomes KILOMETER, and anything else becomes MILES.
        odometerUnit = if (odometerUnit == OdometerUnitType.MILES) OdometerUnitType.KILOMETER else OdometerUnitType.MILES
        update()
    }

    fun onOdometerLayoutClick() = onOdometerClicked()

    /**
     * An empty list means the types have not loaded, or failed to load.
     */
    fun onVehicleTypeClicked() = if (vehicleTypes.isEmpty()) emit(EditVehicleEvent.Toast(ToastType.NO_VEHICLE_TYPE))
        else update(FilterSectionView.TextOptions(vehicleTypes.map { it.displayName }))

    fun onVehicleTypeSelected(text: CharSequence?) {
        // Matched by display name; text that matches no type leaves the current type as it is.
        vehicleTypes.firstOrNull { it.displayName == text.toString() }?.let { type = Type(it.displayName, it.typeIdentifier) }
        update()
    }

    fun onPhotoClicked() = emit(EditVehicleEvent.OpenPhotoPicker)

    fun onUploadPhotoClick() = onPhotoClicked()

    /**
     * The picked image is cropped first; the result path comes back through onImageCropped.
     */
    fun onImagePicked(dataString: String) = emit(EditVehicleEvent.CropImage(dataString))

    fun onImageCropped(path: String) {
        newImage = path
        // The local path is shown at once, before anything is uploaded.
        photoUrl = path
        update()
    }

    /** The header offers removing a vehicle of the garage (a new one has none). */
    fun onHeaderTextClicked() {
        if (!isNew) emit(EditVehicleEvent.DeleteConfirm)
    }

    fun onRemoveVehicleClick() = onHeaderTextClicked()

    fun onDeleteConfirmed() {
        // The Error dialog stays up while the delete runs; both outcomes replace it with Dismiss.
        update(FilterSectionView.Error)
        // toSingleDefault turns the Completable into a Single so that load() can run it.
        load(garageRepository.deleteVehicle(vehicleId ?: return).toSingleDefault(Unit), {
            update(FilterSectionView.Dismiss)
            emit(EditVehicleEvent.Toast(ToastType.SUCCESSFUL_DELETING_VEHICLE), EditVehicleEvent.VehicleSelected(null, null),
                EditVehicleEvent.Finish)
        }) {
            update(FilterSectionView.Dismiss)
            emit(EditVehicleEvent.Toast(ToastType.ERROR_DELETING_VEHICLE))
        }
    }

    fun onDeleteCancelled() = update()

    fun onSaveClicked() {
        val vehicle = vehicle()
        when {
            // The make must be non-blank, and the model, which is "" when missing, must be
            // non-blank; any gap only flags the missing rows and stops.
            vehicle.make.isNullOrBlank() || vehicle.model.isBlank() ->
                update(makeRequired = vehicle.make.isNullOrBlank(), modelRequired = vehicle.model.isBlank())
            // A new vehicle asks for confirmation first, and onConfirmed then saves; an existing
            // vehicle saves at once.
            isNew -> update(FilterSectionView.Confirm)
            else -> save()
        }
    }

    fun onConfirmed() = save()

    private fun save() {
        val vehicle = vehicle()
        // The Success dialog stays up during the save. A save ends either in a PhotoUpload event
        // or in onPhotoUploaded; a failure ends in Dismiss.
        update(FilterSectionView.Success)
        val saving: Completable = if (isNew) garageRepository.addVehicle(vehicle) else garageRepository.updateVehicle(vehicle)
        load(saving.toSingleDefault(Unit), {
            val image = newImage
            if (image != null) {
                // onPhotoUploaded is what closes the dialog and the screen; when there is no new
                // photo, it is called directly here.
                emit(EditVehicleEvent.PhotoUpload(vehicle.id, image, dataManagerDelegate.getVehicleImageVersion(vehicle.id)))
            } else {
                onPhotoUploaded()
            }
        }) {
            update(FilterSectionView.Dismiss)
            emit(EditVehicleEvent.Toast(if (isNew) ToastType.ERROR_ADD_VEHICLE else ToastType.ERROR_EDITING_VEHICLE))
        }
    }

    /** Uploaded or not, the vehicle is saved: the photo can be added later. */
    fun onPhotoUploaded() {
        update(FilterSectionView.Dismiss)
        // vehicle().id is vehicleId or newId, so the selected id is the id that was saved.
        emit(EditVehicleEvent.Toast(if (isNew) ToastType.SUCCESSFUL_ADD_VEHICLE else ToastType.SUCCESSFUL_EDITING_VEHICLE),
            EditVehicleEvent.VehicleSelected(if (isNew) VehicleType.NEW else VehicleType.EXISTING, vehicle().id),
            EditVehicleEvent.Finish)
    }

    /** Leaving with changes asks to discard them. */
    fun onBackPressed() = if (changed()) update(FilterSectionView.Discard) else emit(EditVehicleEvent.Finish)

    fun onDiscardConfirmed() = emit(EditVehicleEvent.Finish)

    fun onDialogCancelled() = update()

    fun onDestroy() = disposables.clear()

    /**
     * For a new vehicle, only an entered make, model, nickname or photo counts as a change, and a
     * year, type or unit change alone does not. An existing vehicle is compared by equality with
     * the loaded one; before it loads, only a new photo counts.
     */
    private fun changed() = newImage != null ||
        if (isNew) makeName != null || make != null || modelName != null || model != null || nickname != null else original?.let { vehicle() != it } ?: false

    /**
     * Typed fields send their text with a null id, and searched fields send the selection's id and
     * name; a missing model becomes "". Fields the form does not edit come from the loaded
     * vehicle; a new vehicle gets nulls, isManuallyEntered true and imageVersion 0.
     */
    private fun vehicle() = Vehicle(
        id = vehicleId ?: newId, vin = original?.vin, year = year, makeId = if (typedMake) null else make?.id,
        make = if (typedMake) makeName else make?.name, modelId = if (typedModel) null else model?.id,
        model = (if (typedModel) modelName else model?.name) ?: "", trim = original?.trim, nickname = nickname,
        imageUrl = original?.imageUrl, vehicleType = type, odometerUnits = odometerUnit,
        isManuallyEntered = original?.isManuallyEntered ?: true, bestFuelEconomy = original?.bestFuelEconomy,
        lastFuelEconomy = original?.lastFuelEconomy, imageVersion = original?.imageVersion ?: 0
    )

    /**
     * The required flags are true only on the call that reports them; the next update clears them.
     */
    private fun update(dialog: FilterSectionView? = null, makeRequired: Boolean = false, modelRequired: Boolean = false) {
        val vehicle = vehicle()
        viewStateLiveData.value = EditVehicleViewState(
            actionBarTitle = if (isNew) ActionBarTitle.MANUAL_ENTRY else ActionBarTitle.CAR_EDIT,
            year = year,
            vehicleName = VehicleNameFormatter.format(vehicle),
            make = vehicle.make,
            model = vehicle.model.ifEmpty { null },
            makeRequired = makeRequired,
            modelRequired = modelRequired,
            vehicleType = type?.displayName,
            saveEnabled = menuCreated && (isNew || original != null),
            photoUrl = photoUrl,
            initMakeRow = vehicle.make == null && !makeRequired,
            initModelRow = vehicle.model.isEmpty() && !modelRequired,
            initVehicleTypeRow = type == null,
            odometerUnit = odometerUnit,
            dialogType = dialog
        )
    }

    /**
     * All events from one call arrive together as a single list.
     */
    private fun emit(vararg event: EditVehicleEvent) {
        events.value = event.toList()
    }

    /**
     * Every call is added to disposables, so onDestroy cancels the loads still running and their
     * callbacks no longer run.
     */
    private fun <T : Any> load(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        disposables.add(single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError))
    }
}
