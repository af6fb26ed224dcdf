package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * JSON snapshot of engine state. Only version may be null, while remoteConfig and permissions must
 * always be supplied.
 */
data class Sdk(
    @field:JsonKey("version")
    val version:String?,
    @field:JsonKey("engineMode")
    val engineMode:Int,
    @field:JsonKey("cachedTripCount")
    val cachedTripCount:Int,
    @field:JsonKey("uploadedTripCount")
    val uploadedTripCount:Int,
    @field:JsonKey("invalidTripCount")
    val invalidTripCount:Int,
    @field:JsonKey("recordedTripCount")
    val recordedTripCount:Int,
    @field:JsonKey("remoteConfig")
    val remoteConfig:RemoteConfig,
    @field:JsonKey("permissions")
    val permissions:Permissions
)
