/*
 * Inflates the onboarding page layout into itself and fills its title and description from a
 * TutorialModel. The inflated children are attached to this LinearLayout, so bind finds them with
 * findViewById on the view itself.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.feature.entities.TutorialModel
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class OnboardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {

        LayoutInflater.from(context)
            .inflate(
                StationLayouts.view_onboarding,
                this,
                true
            )

        // Fills the parent in both directions, though a parent may replace these params when it
        // adds the view.
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        orientation =
            VERTICAL
    }

    /**
     * Each call overwrites both texts, so a reused view shows only the latest model.
     */
    fun bind(tutorialModel: TutorialModel) {
        findViewById<TextView>(StationIds.titleText).text =
            tutorialModel.title

        findViewById<TextView>(StationIds.descriptionText).text =
            tutorialModel.description
    }
}
