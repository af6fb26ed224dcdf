/*
 * Captures the MaintenanceLog type so Gson can build that concrete class.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.reflect.TypeToken

class MaintenanceLogType : TypeToken<MaintenanceLog>()
