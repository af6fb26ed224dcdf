package unnamed

import android.content.DialogInterface

/** The price spread dialog closed (its button, back or outside): its host resumes what it paused. */
class PriceSpreadDismissListener(private val host: TrendsView) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = host.resumeViewable()
}
