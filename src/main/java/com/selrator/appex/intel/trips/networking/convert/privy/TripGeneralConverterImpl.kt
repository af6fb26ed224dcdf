/*
 * Converts user-edited trip properties into the update schema. The vehicle mode becomes its
 * lowercase name, or null for UNKNOWN. The driver/passenger value is sent only when that vehicle
 * mode is AUTOMOBILE and is null otherwise.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripUpdateProperties

class TripGeneralConverterImpl(exceptionManager: ExceptionManager):BaseConverter(exceptionManager), TripGeneralConverter {
    override fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema =
        TripUpdatePropertiesSchema(
            convertFromVehicleMode(properties.userLabeledVehicleMode),
            convertFromPassengerMode(properties.userLabeledVehicleMode,
                properties.userLabeledDriverPassenger)
        )
}
