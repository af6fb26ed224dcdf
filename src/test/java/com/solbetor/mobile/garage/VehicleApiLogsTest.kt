/*
 * Parses vehicle-service log JSON with Gson, with VehicleApiLogDeserializer registered for
 * VehicleApi.Log, which picks the log's type from its log_type field. The first test converts a
 * fuel log through toRepoType and checks how its string fields become an enum, a boolean and an
 * int. The second checks that an unknown log_type still yields a log carrying the shared fields.
 */
package com.solbetor.mobile.garage

import com.google.gson.GsonBuilder
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.LogStatusType
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.garage.toRepoType
import com.solbetor.mobile.common.json.VehicleApiLogDeserializer
import com.solbetor.mobile.common.webservices.apis.LogType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A vehicle's log list from the vehicle service becomes the garage's fuel logs. */
class VehicleApiLogsTest {

    @Test
    fun fuelLogListBecomesFuelLogs() {
        // The deserializer is registered for VehicleApi.Log only, so it handles each "log" object
        // inside logPoi.
        val gson = GsonBuilder().registerTypeAdapter(VehicleApi.Log::class.java, VehicleApiLogDeserializer()).create()
        val json = """{"logPoi":[{"log":{"log_type":"FuelLog","guid":"g1","total_cost":"40.10",
            "purchase_date":"2026-12-01T10:00:00Z","vehicle_guid":"v1","odometer":1200,"status":"provisional",
            "fuel_type":"Regular","price_per_unit":"1.459","unit":"liters","amount_filled":"27.5","filled":true}}]}"""
        // toRepoType with LogType.FUEL_LOG turns the service's list into the garage's log entries.
        val logs = gson.fromJson(json, VehicleApi.Logs::class.java).toRepoType(LogType.FUEL_LOG).logs
        // The cast fails if the deserializer built anything other than a FuelLog.
        val log = logs.single().log as FuelLog
        // "liters" maps to UnitType.LITERS and "provisional" to PROVISIONAL. amount_filled stays
        // the string "27.5", and odometer is read as 1200.
        assertEquals(UnitType.LITERS, log.unit)
        assertEquals("27.5", log.amountFilled)
        assertTrue(log.wasFilled)
        assertEquals(LogStatusType.PROVISIONAL, log.status)
        assertEquals(1200, log.odometer)
    }

    @Test
    fun logOfAnUnknownTypeReadsAsABaseLog() {
        val gson = GsonBuilder().registerTypeAdapter(VehicleApi.Log::class.java, VehicleApiLogDeserializer()).create()
        val json = """{"logPoi":[{"log":{"log_type":"TireLog","guid":"g2","total_cost":"80.00"}}]}"""
        // This reads logPoi straight from the service type, without toRepoType, for the unhandled
        // "TireLog".
        val log = gson.fromJson(json, VehicleApi.Logs::class.java).logPoi!!.single().log
        assertEquals("g2", log.guid)
        assertEquals("80.00", log.totalCost)
    }
}
