package com.solbetor.mobile.webservices.rx.webapi.config

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.entities.responses.v3.WsConfig

/** The config answer's payload: the app's config under "Config" (as the older InitQuery's InitPayload). */
class ConfigResponse(@SerializedName("Config") val config: WsConfig? = null)
