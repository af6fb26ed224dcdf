package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.deviceinfo.NetworkType

/** The mobile network a report was made on ("cellular", "4G", ...), or null for Wi-Fi and no network. */
internal class NetworkTypeMapper {
    operator fun invoke(networkType: String?): String? {
        val type = networkType?.lowercase() ?: return null
        return if (type.isEmpty() || type == NetworkType.WIFI.value || type == NetworkType.OFFLINE.value || type == NetworkType.OTHER.value) null
        else networkType
    }
}
