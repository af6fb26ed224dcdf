package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv

/** Takes the sensor data a MEMS data request asked for, as CSV, once its window has passed. */
interface MemsDataListener {
    fun onMemsDataReady(memsData: MemsSensorDataCsv)
}
