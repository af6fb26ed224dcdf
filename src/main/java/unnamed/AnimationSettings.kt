package unnamed

import android.content.Context
import android.provider.Settings

/** Whether the device plays animations (the animator duration scale is not off). */
object AnimationSettings {
    @JvmStatic
    fun areAnimationsEnabled(context: Context) =
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
}
