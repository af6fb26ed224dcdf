/*
 * A text view that, when clicked, asks its host screen to show the onboarding help.
 */
package com.solbetor.mobile.station.ui.experience.buttons.help

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.ui.details.di.DetailsInjectors

/** The task list's help button: shows the onboarding again (its screen's [Listener.openHelp]). */
class StationExperienceHelpButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    interface Listener {
        fun openHelp()
    }

    init {
        // Skipped in the layout editor. The host is cast to Listener only on click, so a host
        // without it fails then with a ClassCastException.
        if (!isInEditMode) ViewUtils.setOnClick(this, null) { (DetailsInjectors.host(this) as Listener).openHelp() }
    }
}
