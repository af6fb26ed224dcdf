package unnamed

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.FontProvider

/** Gives a view the app's typeface for its text style (the platform's: the app ships no font). */
object ViewStyler {
    @JvmStatic
    fun apply(view: View) {
        if (view is TextView) view.typeface = FontProvider().getTypeface(view.typeface?.style ?: 0, view.context)
    }
}
