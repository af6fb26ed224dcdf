/*
 * Gson-serialized snapshot of the engine: its version, engine mode, trip counts by state (cached,
 * uploaded, invalid, recorded), remote configuration and permissions. Only version may be null.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class Sdk(
    @field:SerializedName("version")
    val version:String?,
    @field:SerializedName("engineMode")
    val engineMode:Int,
    @field:SerializedName("cachedTripCount")
    val cachedTripCount:Int,
    @field:SerializedName("uploadedTripCount")
    val uploadedTripCount:Int,
    @field:SerializedName("invalidTripCount")
    val invalidTripCount:Int,
    @field:SerializedName("recordedTripCount")
    val recordedTripCount:Int,
    @field:SerializedName("remoteConfig")
    val remoteConfig:RemoteConfig,
    @field:SerializedName("permissions")
    val permissions:Permissions
)
