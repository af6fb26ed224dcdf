package unnamed

import android.app.Activity
import java.util.Collections
import java.util.WeakHashMap

/** The screens registered while open (create to finish); close() finishes one and lets it go. */
object ActivityCloser {
    private val open = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())

    @JvmStatic fun register(activity: Activity) = synchronized(open) { open.add(activity) }
    @JvmStatic fun onActivityCreate(activity: Activity) = register(activity)
    @JvmStatic fun unregister(activity: Activity) = synchronized(open) { open.remove(activity) }
    @JvmStatic fun onActivityFinish(activity: Activity) = unregister(activity)
    @JvmStatic fun beforeCreate(activity: Activity) = register(activity)
    @JvmStatic fun afterFinish(activity: Activity) = unregister(activity)
    @JvmStatic fun onActivityFinished(activity: Activity) = unregister(activity)
    @JvmStatic fun onOpen(activity: Activity) = register(activity)
    @JvmStatic fun onClose(activity: Activity) = unregister(activity)
    @JvmStatic fun onFinish(activity: Activity) = unregister(activity)
    @JvmStatic fun finished(activity: Activity) = unregister(activity)
    @JvmStatic fun isOpen(activity: Activity) = synchronized(open) { activity in open }

    @JvmStatic fun close(activity: Activity) {
        unregister(activity)
        if (!activity.isFinishing) activity.finish()
    }

    /** Closes the screen sliding it out to the left. */
    @JvmStatic fun finishActivityAnimatedLeft(activity: Activity) {
        close(activity)
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    @JvmStatic fun closeActivity(activity: Activity) = close(activity)
    @JvmStatic fun closeIfNecessary(activity: Activity) = close(activity)
    /** The screen is about to finish by itself (it is no longer open). */
    @JvmStatic fun prepareClose(activity: Activity) = unregister(activity)

    /** The transitions of a screen that opens over the others and closes back down (data's fake-response chooser). */
    @JvmStatic fun applyOpenTransition(activity: Activity) = activity.overridePendingTransition(android.R.anim.fade_in, gbis.gbandroid.R.anim.stay)
    /** A screen sliding in from the right, and out to the right when it closes. */
    @JvmStatic fun applySlideInTransition(activity: Activity) = activity.overridePendingTransition(gbis.gbandroid.R.anim.slide_in_from_right, gbis.gbandroid.R.anim.stay)
    @JvmStatic fun applySlideOutTransition(activity: Activity) = activity.overridePendingTransition(gbis.gbandroid.R.anim.stay, gbis.gbandroid.R.anim.slide_out_to_right)
    @JvmStatic fun applyCloseTransition(activity: Activity) = activity.overridePendingTransition(gbis.gbandroid.R.anim.close_enter, gbis.gbandroid.R.anim.close_exit)
    /** A screen left with back (the debug tools) closes as any closing screen does. */
    @JvmStatic fun applyExitTransition(activity: Activity) = applyCloseTransition(activity)
}
