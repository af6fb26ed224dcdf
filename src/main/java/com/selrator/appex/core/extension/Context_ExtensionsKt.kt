package com.selrator.appex.core.extension

import android.content.Context
import android.net.ConnectivityManager

/** True when the active network is connected. */
@Suppress("DEPRECATION")
fun Context.hasInternetConnection(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
