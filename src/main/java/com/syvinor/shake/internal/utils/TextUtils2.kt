package com.syvinor.shake.internal.utils

/** Permission names as people read them: "android.permission.ACCESS_FINE_LOCATION" -> "access fine location". */
internal object TextUtils2 {
    @JvmStatic
    fun mapToPrettifiedName(name: String): String = name.substringAfterLast('.').replace('_', ' ').lowercase()
}
