/*
 * Captures the FuelLog type so Gson can build that concrete class.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.reflect.TypeToken

class FuelLogType : TypeToken<FuelLog>()
