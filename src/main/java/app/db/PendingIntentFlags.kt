package app.db

import android.app.PendingIntent
import android.os.Build

/**
 * Pending intent flags with the mutability newer Android versions require (immutable unless asked).
 */
object PendingIntentFlags {
    @JvmStatic
    fun getFlags(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && flags and PendingIntent.FLAG_MUTABLE == 0) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
