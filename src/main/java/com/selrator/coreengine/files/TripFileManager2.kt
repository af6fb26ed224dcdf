package com.selrator.coreengine.files

import android.content.Context
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.obfuscated.DataPathManager
import com.selrator.coreengine.obfuscated.JsonUtils
import java.io.File

/** A recorded trip's summary, kept in the trip's file until the trip service takes it. */
class TripFileManager2(context: Context, tripId: String, private val storage: StorageHelper) {
    private val file = File(DataPathManager.getEncryptedFile(tripId))

    fun saveTripSummary(trip: CoreEngineTripInfo) = storage.write(file, JsonUtils.toJson(trip))

    /** The kept summary, or null when the trip has no readable file. */
    fun getTripSummary(): CoreEngineTripInfo? = storage.read(file)?.let { JsonUtils.fromJson(CoreEngineTripInfo::class.java, it) }
}
