package intents

import android.content.Context
import android.content.Intent

/**
 * Intents the SDK's debug screen opens: 1 is the app's own start screen.
 */
object IntentFactory {
    const val APP_START = 1

    @JvmStatic
    fun create(context: Context, screen: Int): Intent = when (screen) {
        APP_START -> context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        else -> throw IllegalArgumentException("Unknown screen $screen")
    }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
