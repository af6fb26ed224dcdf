package com.selrator.coreengine.obfuscated

/**
 * Class representing Remote Config
 */
data class RemoteConfig(
    @com.google.gson.annotations.SerializedName("lastConfigTs") val lastConfigTs: Long = 0
)
