/*
 * Shows a savings banner's progress row: item labels, a progress bar and a completion icon.
 * Setting walletBannerItems hands the list to the presenter, which calls back the contract methods
 * to render the labels, set or hide the bar, and show or hide the icon. presenter must be assigned
 * before walletBannerItems is first set, since the setter calls it right away.
 */
package com.solbetor.savings.walletbanner.items.progress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.StyleIds
import com.solbetor.ui.ViewIds
import unnamed.ViewInjector

class SavingsBannerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ProgressViewContract {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.savingsBannerProgressView, this, true)
        ViewInjector.inject(this)
    }

    /**
     * The emptyList initializer writes the backing field directly and skips this setter. Every
     * later assignment, even of the same list, calls presenter.bind again.
     */
    var walletBannerItems: List<MobileOrchestrationApi.WalletBannerItem> = emptyList()
        set(value) {
            field = value
            presenter.bind(field)
        }

    internal lateinit var presenter: ProgressPresenter

    override fun renderProgressItems(progressItems: List<MobileOrchestrationApi.WalletBannerItem>) {
        // Removes the previous render's children so repeated calls don't stack labels. The
        // container is shown even when the list is empty.
        findViewById<LinearLayout>(ViewIds.progressItemsContainer).removeAllViews()
        ViewUtils.show(findViewById<LinearLayout>(ViewIds.progressItemsContainer))
        progressItems.forEachIndexed { index, progressItem ->
            findViewById<LinearLayout>(ViewIds.progressItemsContainer).addView(createItemView(progressItem))
            // Spacers between items spread them evenly across the row
            if (index != progressItems.lastIndex) {
                findViewById<LinearLayout>(ViewIds.progressItemsContainer).addView(
                        Space(context).apply {
                            // Zero size with weight 1: with three items there are two spacers,
                            // each taking half of the row's leftover width.
                            layoutParams = LayoutParams(0, 0, 1f)
                        }
                )
            }
        }
    }

    private fun createItemView(bannerItem: MobileOrchestrationApi.WalletBannerItem): TextView =
        TextView(
                context,
                null,
                0,
                StyleIds.progressItemText
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = bannerItem.text
        }

    override fun hideCompletionIcon() {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds.completionContainer))
    }

    override fun setProgressPercent(completePercent: Int) {
        ViewUtils.show(findViewById<LinearLayout>(ViewIds.progressContainer))
        // ProgressBar clamps values outside its range, so a percent above the bar's maximum shows
        // as full.
        findViewById<ProgressBar>(ViewIds.progressBar).progress = completePercent
    }

    override fun setCompleted(completed: Boolean) {
        // Shows the container before choosing the icon, so a call after hideCompletionIcon makes
        // the icon visible again.
        ViewUtils.show(findViewById<LinearLayout>(ViewIds.completionContainer))
        findViewById<ImageView>(ViewIds.completionIcon).setImageResource(
                if (completed) DrawableIds.completedIcon else DrawableIds.incompleteIcon
        )
    }

    override fun hideProgress() {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds.progressContainer))
    }
}
