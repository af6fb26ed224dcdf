/*
 * A vertical layout that shows numbered validation steps. It inflates its container and gets its
 * presenter injected. The presenter then clears and appends steps through the contract methods,
 * which add one text view per step inside steps_container.
 */
package com.solbetor.mobile.parking.components.whenyouarrive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.utils.ViewUtils
import javax.inject.Inject
import unnamed.DimensionIds
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ViewIds2
import unnamed.ViewInjector

internal class WhenYouArriveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), WhenYouArriveContract {

    @Inject
    internal lateinit var presenter: WhenYouArrivePresenter

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.when_you_arrive_container, this, true)
        // Injection runs after inflation, so the child views already exist when the presenter is
        // created and starts calling back.
        ViewInjector.inject(this)
        orientation = VERTICAL
    }

    override fun clearSteps() {
        findViewById<LinearLayout>(ViewIds2.steps_container).removeAllViews()
    }

    override fun addStep(stepNumber: Int, validationText: String) {
        val stepTextView = TextView(context)
        // The step number and text are passed as format arguments to the validation_step string.
        stepTextView.text = stepTextView.resources.getString(ParkingStrings.validation_step, stepNumber, validationText)

        // The dimension is truncated to whole pixels for the bottom margin.
        ViewUtils.setBottomMargin(stepTextView, stepTextView.resources.getDimension(DimensionIds.medium_margin).toInt())

        findViewById<LinearLayout>(ViewIds2.steps_container).addView(stepTextView)
    }
}
