/*
 * Custom FrameLayout that inflates the achievements group header layout into itself and then gets
 * its HeaderPresenter from ViewInjector. updateHeader hands the text to the presenter, while
 * setHeaderText writes it straight into the achievementsGroupHeader text view.
 */
package com.solbetor.mobile.win.achievements.headerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solbetor.mobile.R
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import javax.inject.Inject
import unnamed.ViewInjector

class AchievementHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HeaderView {

    @Inject
    lateinit var presenter: HeaderPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.achievement_header_view, this, true)
        // This runs after inflation, and presenter stays uninitialized until this call.
        ViewInjector.inject(this)
    }

    override fun setHeaderText(headerText: String) {
        findViewById<TypeFaceTextView>(R.id.achievementsGroupHeader).text = headerText
    }

    fun updateHeader(headerText: String) {
        presenter.setHeaderText(headerText)
    }
}
