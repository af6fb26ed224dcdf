package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * Contains configuration settings for caching HTTP requests.
 *
 * @property isEnabled Determines if the cache is enabled or not.
 * @property cacheSize Specifies the available size for caching. By default, the size is set to 100 KB.
 * @property activeConnectionDuration Desired duration for data caching when the device is connected to the internet.
 *                                    By default, this is set to 30 seconds.
 * @property offlineConnectionDuration Desired duration for data caching when the device isn't connected to the internet.
 *                                     By default, this is set to 1 day.
 */
class ArityHttpCache constructor(
    val isEnabled: Boolean,
    val cacheSize: StorageConverter = StorageConverter(value = 100, unit = StorageConverter.StorageUnit.KILOBYTES),
    val activeConnectionDuration: TimeConverter = TimeConverter(value = 30, unit = TimeUnit.SECONDS),
    val offlineConnectionDuration: TimeConverter = TimeConverter(value = 1, unit = TimeUnit.DAYS),
)
