/*
 * A survey screen whose view model comes from an injected Dagger Lazy and is resolved the first
 * time viewModel is read, so injection must finish before then.
 */
package com.solbetor.mobile.main.ui.dynamicsurvey

import android.content.Context
import android.content.Intent
import com.solbetor.ui.survey.SurveyActivity
import javax.inject.Inject
import dagger.Lazy

class DynamicSurveyActivity : SurveyActivity<DynamicSurveyViewModel>() {
    @Inject
    lateinit var lazyViewModel: Lazy<DynamicSurveyViewModel>

    override val viewModel: DynamicSurveyViewModel by lazy { lazyViewModel.get() }

    companion object {
        fun newIntent(context: Context, surveyId: String): Intent {
            // Keeps the base intent extras for the survey id, "Deep_Link" and "Survey", then
            // points the component at this class.
            return SurveyActivity.createIntent(context, surveyId, "Deep_Link", "Survey").apply {
                setClass(context, DynamicSurveyActivity::class.java)
            }
        }
    }
}
