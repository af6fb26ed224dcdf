/*
 * A drives opt-out survey screen built on the generic SurveyActivity, with its view model supplied
 * lazily through Dagger. onInitializeViews sets the static texts and then subscribes to two
 * projections of the view model's state LiveData. The confirmation-country projection picks the
 * survey subtitle. The (showConfirmation, country, incentives) triple drives
 * showConfirmationState, which swaps in the per-country opted-out title, subtitle or confirmation
 * view.
 */
package com.solbetor.mobile.garage.ui.survey

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.solbetor.mobile.common.feature.entities.DrivesIncentivePayload
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.ui.survey.SurveyActivity
import com.solbetor.ui.survey.SurveyViewModel.ConfirmationCountry

import javax.inject.Inject

import unnamed.ColorIds
import dagger.Lazy
import unnamed.StringIds
import unnamed.ViewIds

class DrivesOptOutSurveyActivity : SurveyActivity<DrivesOptOutViewModel>() {
    companion object {
        fun createIntent(context: Context): Intent {
            // The base intent carries the survey id, analytics context and screen name; setClass
            // then retargets it so this subclass is the activity that gets launched.
            return SurveyActivity.createIntent(
                context,
                DrivesOptOutViewModel.SURVEY_ID,
                analyticsContext = "Garage",
                screenName = "Drives_Opt_Out_Survey"
            ).apply {
                setClass(context, DrivesOptOutSurveyActivity::class.java)
            }
        }
    }

    @Inject
    lateinit var viewModelLazy: Lazy<DrivesOptOutViewModel>

    /**
     * The lazy delegate defers viewModelLazy.get() until first access, which must come after
     * injection, or the lateinit property throws.
     */
    override val viewModel: DrivesOptOutViewModel by lazy { viewModelLazy.get() }

    private fun showConfirmationState(
        showConfirmation: Boolean,
        confirmationCountry: ConfirmationCountry?,
        drivesIncentives: DrivesIncentivePayload?
    ) {
        // When showConfirmation is false nothing happens, so an already shown confirmation is not
        // undone here.
        if (showConfirmation) {
            hideSubtitle()
            when (confirmationCountry) {
                ConfirmationCountry.US -> {
                    // For US, the confirmation view is added on top of the current content.
                    // Incentives are bound only when the payload is non-null; otherwise the view
                    // keeps its layout defaults.
                    addContentView(DrivesOptOutConfirmationView(this).apply {
                        drivesIncentives?.let {
                            bindIncentives(it)
                            // Emphasise the word " not " in the third point
                            val controller = ClickableSpanController.forTextView(
                                this.findViewById<TextView>(ViewIds.youShouldKnowPointThree)
                            )
                            // bindIncentives runs first, so the third point already holds its
                            // formatted text when this styled link is added; build() then applies
                            // it to that TextView.
                            controller.addLink(ClickableLink(" not ").apply {
                                setColor(ContextCompat.getColor(this@DrivesOptOutSurveyActivity, ColorIds.drives_opt_out_highlight))
                                setUnderlined(false)
                                setBold(true)
                            })
                            controller.build()
                        }
                    })
                    setTitleText(getString(StringIds.you_are_now_opted_out))
                }
                ConfirmationCountry.CA -> {
                    setTitleText(getString(StringIds.you_are_now_opted_out))
                    setSubtitleText(getString(StringIds.you_should_know_point_one))
                }
                ConfirmationCountry.AU -> {
                    setTitleText(getString(StringIds.you_are_now_opted_out_au))
                    setSubtitleText(getString(StringIds.you_should_know_point_one))
                }
                // With confirmation on but no country, only the subtitle is hidden and the title
                // is left unchanged.
                null -> Unit
            }
        }
    }

    private fun observeViewState() {
        viewModel
            .state
            .map { it.confirmationCountry }
            .distinctUntilChanged()
            .observe(this, Observer { country ->
                if (country != null) {
                    // Only AU gets its own subtitle; US and CA both get the US subtitle, e.g. CA
                    // maps to survey_subtitle_us.
                    setSubtitleText(if (country == ConfirmationCountry.AU) getString(StringIds.survey_subtitle_au) else getString(StringIds.survey_subtitle_us))
                }
            })

        // distinctUntilChanged compares the Triple by equality of all three values, so state
        // updates that change none of them do not rerun showConfirmationState.
        viewModel
            .state
            .map { Triple(it.showConfirmation, it.confirmationCountry, it.drivesIncentives) }
            .distinctUntilChanged()
            .observe(this, Observer { state ->
                if (state != null) {
                    val (showConfirmation, confirmationCountry, drivesIncentives) = state
                    showConfirmationState(
                        showConfirmation,
                        confirmationCountry,
                        drivesIncentives
                    )
                }
            })
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The static texts are set before observing, so titles set later by confirmation state
        // replace these rather than the reverse.
        setToolbarTitle(getString(StringIds.drives_opt_out))
        setTitleText(getString(StringIds.drives_opt_out_survey_title))
        setPrimaryCtaText(getString(StringIds.turn_drives_off))

        observeViewState()
    }
}
