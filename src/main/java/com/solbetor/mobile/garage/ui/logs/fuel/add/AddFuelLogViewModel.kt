package com.solbetor.mobile.garage.ui.logs.fuel.add

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.Location
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.PointOfInterest
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import org.threeten.bp.OffsetDateTime

/** The fuel log being added or edited, shared by the screen's receipt and vehicle pages. */
class AddFuelLogViewModel : ViewModel() {
    var vehicles: List<Vehicle> = emptyList()
    private var selectedVehicle: Vehicle? = null
    /** Set once the intent's log (or a new one) has been read. */
    var loaded = false
    /** The vehicle the screen was opened for. */
    var vehicleId: String? = null
    /** The log edited; null while adding one. */
    var logGuid: String? = null
    var fuelGroup: WsFuelGroup? = null
    var unitType = UnitType.GALLONS
    var pricePerUnit: String? = null
    var totalPrice: String? = null
    var date: OffsetDateTime = OffsetDateTime.now()
    var station: WsStation? = null
    var poi: PointOfInterest? = null
    var location: Location? = null
    var notes: String? = null
    var odometer: Int? = null
    var odometerUnit: OdometerUnitType? = null
    var calculateFuelEconomy = false
    /** A full tank, the fill-up before it logged: what a log is until a switch says otherwise. */
    var wasFilled = true
    var recordedLastFill = true
    /** Something was entered since the screen opened. */
    var changed = false

    fun getSelectedVehicle() = selectedVehicle

    fun selectVehicle(vehicle: Vehicle) {
        selectedVehicle = vehicle
        if (odometerUnit == null) odometerUnit = vehicle.odometerUnits
    }

    /**
     * The quantity bought: total over price per unit (a liter's price is in cents), to three decimals; null until both
     * are above zero.
     */
    fun amountFilled(): BigDecimal? {
        val price = pricePerUnit?.toBigDecimalOrNull()?.let { if (unitType == UnitType.LITERS) it.movePointLeft(2) else it } ?: return null
        val total = totalPrice?.toBigDecimalOrNull() ?: return null
        if (price.signum() <= 0 || total.signum() <= 0) return null
        return total.divide(price, 3, RoundingMode.HALF_UP)
    }

    /** The log to send for [vehicleGuid]: a new guid while adding, the edited log's otherwise. */
    fun toFuelLog(vehicleGuid: String) = FuelLog(
        fuelType = fuelGroup?.let { it.name ?: it.getAnyLocalName("") } ?: "",
        pricePerUnit = pricePerUnit ?: "0",
        unit = unitType,
        amountFilled = amountFilled()?.toPlainString(),
        wasFilled = wasFilled,
        recordedLastFill = recordedLastFill,
        guid = logGuid ?: UUID.randomUUID().toString(),
        totalCost = totalPrice ?: "0",
        purchaseDate = date,
        vehicleGuid = vehicleGuid,
        odometer = if (calculateFuelEconomy) odometer else null,
        notes = notes?.takeIf { it.isNotEmpty() },
        poiId = station?.id ?: poi?.id,
        location = location ?: station?.info?.let {
            Location(it.name, it.address, it.city, it.state, it.country, it.latitude, it.longitude)
        }
    )
}
