/*
 * Captures the full CarProfilePayload type so Gson can deserialize the car profile payload into
 * it.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.CarProfilePayload
import com.google.gson.reflect.TypeToken

class CarProfilePayloadTypeToken : TypeToken<CarProfilePayload>()
