/*
 * Shows a horizontal row of numbered step labels with an icon before each label after the first,
 * and animates them as the current step changes. rebuildSteps creates the children from
 * numberOfSteps. Assigning currentStep, through setStepAndReset, runs advanceStep, which moves the
 * labels and icons around the new step between PENDING, CURRENT and DONE. Each child's tag holds
 * its StepState and decides which animated drawable is applied, so a tag and its drawable must
 * always change together. resetSteps is a one-shot flag that cycleStepState reads and clears.
 */
package com.solbetor.ui.components

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.R

class StepProgressBar : LinearLayout {

    /**
     * Stored in each child's tag; every transition acts only from the state it expects, so
     * repeating a call does not replay its animation.
     */
    private enum class StepState {
        PENDING,
        CURRENT,
        DONE
    }

    // Step text views use ids offset by this base so they don't collide with the step icon ids
    private val idBase = 10

    /**
     * Set by setStepAndReset or resetToStart and cleared only when cycleStepState demotes a
     * CURRENT label, so it stays set across calls until then.
     */
    var resetSteps: Boolean = false

    /**
     * Values outside 1..numberOfSteps are dropped without advancing; any accepted value, even the
     * one already held, runs advanceStep.
     */
    private var currentStep: Int = 0
        set(value) {
            if (1 <= value && numberOfSteps >= value) {
                field = value
                advanceStep()
            }
        }

    /**
     * A changed count rebuilds every child; assigning the same count does nothing.
     */
    var numberOfSteps: Int = 0
        set(value) {
            if (field != value) {
                field = value
                currentStep = 0
                rebuildSteps()
            }
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // Deferred to the UI message queue so it runs after the constructor returns; the views are
        // then rebuilt fresh and advanceStep re-applies the current step to them.
        post {
            rebuildSteps()
            advanceStep()
        }
    }

    private fun createCurrentStepView(stepNumber: Int) =
            TextView(context).let {
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).let { params ->
                    it.tag = StepState.CURRENT
                    it.id = idBase + stepNumber
                    it.text = stepNumber.toString()
                    it.setTypeface(it.typeface, Typeface.BOLD)
                    it.setBackgroundResource(R.drawable.gb_progress_bar_current_step_to_done_anim)
                    // -0x1 is 0xFFFFFFFF, opaque white.
                    it.setTextColor(-0x1)
                    it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    it.layoutParams = params
                    it
                }
            }

    private fun createPendingStepView(stepNumber: Int) =
            TextView(context).let {
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).let { params ->
                    it.tag = StepState.PENDING
                    it.id = idBase + stepNumber
                    it.text = stepNumber.toString()
                    it.setTypeface(it.typeface, Typeface.BOLD)
                    it.setBackgroundResource(R.drawable.gb_progress_bar_pending_step_to_current_anim)
                    it.setTextColor(-0x1)
                    it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    it.layoutParams = params
                    it
                }
            }

    private fun createStepIcon(stepNumber: Int) =
            ImageView(context).let {
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).let { params ->
                    params.weight = 1f
                    // The pending-to-done animation is set but not started, so the icon rests in
                    // its starting state until completeStepIcon starts it.
                    it.setImageDrawable(resources.getDrawable(R.drawable.gb_progress_bar_pending_step_to_done_anim, null))
                    // Icons use the bare step number as id, which lets completeStepIcon and
                    // resetDoneIcon find them from currentStep; step 1 has no icon.
                    it.id = stepNumber
                    it.tag = StepState.PENDING
                    it.layoutParams = params
                    it
                }
            }

    private fun completeStepIcon() {
        (findViewById<View>(currentStep) as ImageView?)?.also {
            if (it.tag == StepState.PENDING) {
                it.tag = StepState.DONE
                it.setImageDrawable(resources.getDrawable(R.drawable.gb_progress_bar_pending_step_to_done_anim, null))
                (it.drawable as? AnimatedVectorDrawable)?.start()
            }
        }
    }

    private fun resetDoneIcon(nextStep: Int) {
        (findViewById<View>(nextStep) as ImageView?)?.also {
            // Only a DONE icon is turned back, which happens when the step moves backwards past
            // it.
            if (it.tag == StepState.DONE) {
                it.tag = StepState.PENDING
                it.setImageDrawable(resources.getDrawable(R.drawable.gb_progress_bar_done_step_to_pending_anim, null))
                (it.drawable as? AnimatedVectorDrawable)?.start()
            }
        }
    }

    private fun demoteFirstStep() {
        (findViewById<View>(idBase + 1) as TextView?)?.also {
            // Only the first label is touched; resetToStart uses this to undo the CURRENT state
            // built in rebuildSteps.
            if (it.tag as StepState == StepState.CURRENT) {
                it.setBackgroundResource(R.drawable.gb_progress_bar_current_step_to_pending_anim)
                (it.background as? AnimatedVectorDrawable)?.start()
                it.tag = StepState.PENDING
            }
        }
    }

    private fun cycleStepState() = (findViewById<View>(currentStep + idBase) as TextView?)?.let {
        when (it.tag as StepState) {
            StepState.PENDING -> {
                it.setBackgroundResource(R.drawable.gb_progress_bar_pending_step_to_current_anim)
                (it.background as? AnimatedVectorDrawable)?.start()
                it.tag = StepState.CURRENT
            }

            StepState.CURRENT -> {
                // Without the flag a CURRENT label stays as it is, so setting the same step again
                // has no visible effect.
                if (resetSteps) {
                    it.tag = StepState.PENDING
                    it.setBackgroundResource(R.drawable.gb_progress_bar_current_step_to_pending_anim)
                    (it.background as? AnimatedVectorDrawable)?.start()
                    resetSteps = false
                }
            }

            StepState.DONE -> {
                it.tag = StepState.CURRENT
                it.setBackgroundResource(R.drawable.gb_progress_bar_done_step_to_current_anim)
                (it.background as? AnimatedVectorDrawable)?.start()
            }
        }
        // Restores the number that completeStep cleared when this label was last DONE.
        it.text = currentStep.toString()
    }

    private fun completeStep(previousStep: Int) = (findViewById<View>(previousStep + idBase) as TextView?)?.let {
        if (it.tag == StepState.CURRENT) {
            it.setBackgroundResource(R.drawable.gb_progress_bar_current_step_to_done_anim)
            (it.background as? AnimatedVectorDrawable)?.start()
            // The label is emptied so the done background shows without a number.
            it.text = ""
            it.tag = StepState.DONE
        }
    }

    private fun demoteStep(nextStep: Int) = (findViewById<View>(nextStep + idBase) as TextView?)?.let {
        if (it.tag == StepState.CURRENT) {
            it.setBackgroundResource(R.drawable.gb_progress_bar_current_step_to_pending_anim)
            (it.background as? AnimatedVectorDrawable)?.start()
            it.tag = StepState.PENDING
        }
    }

    private fun advanceStep() {
        // Example with 3 steps, moving from 1 to 2: label 12 goes PENDING to CURRENT, label 11
        // CURRENT to DONE, label 13 stays PENDING, icon 2 PENDING to DONE and icon 3 stays
        // PENDING. Moving back to 1: label 11 goes DONE to CURRENT, label 12 CURRENT to PENDING
        // and icon 2 DONE to PENDING.
        if (1 <= currentStep && numberOfSteps + 1 >= currentStep) {
            val previousStep = currentStep - 1
            val nextStep = currentStep + 1

            cycleStepState()
            completeStep(previousStep)
            demoteStep(nextStep)
            completeStepIcon()
            resetDoneIcon(nextStep)
        }
    }

    private fun rebuildSteps() {
        removeAllViews()
        // With zero or one step the bar is hidden and left with no children.
        if (numberOfSteps > 1) {
            visibility = View.VISIBLE
            for (i in 1..numberOfSteps) {
                // With 3 steps the children in order are label 11, icon 2, label 12, icon 3, label
                // 13, where label ids are idBase plus the step.
                if (1 == i) {
                    addView(createCurrentStepView(i))
                } else {
                    addView(createStepIcon(i))
                    addView(createPendingStepView(i))
                }
            }
        } else {
            ViewUtils.hide(this)
        }
    }

    private fun promotePendingFirstStep() {
        (findViewById<View>(idBase + 1) as TextView?)?.also {
            if (it.tag as StepState == StepState.PENDING) {
                it.setBackgroundResource(R.drawable.gb_progress_bar_pending_step_to_current_anim)
                (it.background as? AnimatedVectorDrawable)?.start()
                it.tag = StepState.CURRENT
            }
        }
    }

    /**
     * Set the step
     */
    fun setStepAndReset(step: Int, isStartStep: Boolean) {
        // The flag is set first because the currentStep setter runs advanceStep at once and
        // cycleStepState reads it; if the step is rejected, the flag stays set.
        resetSteps = isStartStep
        currentStep = step
    }

    /**
     * Reset the first step to PENDING if it is already CURRENT
     */
    fun resetToStart() {
        // The flag remains set after this call, so the next accepted step whose label is CURRENT
        // is also demoted.
        resetSteps = true
        demoteFirstStep()
    }

    /**
     * Promote the first step to CURRENT if it is in PENDING state
     */
    fun promoteFirstStep() {
        // Unlike resetToStart, this leaves resetSteps unchanged.
        promotePendingFirstStep()
    }
}
