/*
 * Feeds a RecyclerView the onboarding's TutorialModel pages. Each holder owns a new
 * OnboardingView, and binding only hands that view the page at the given position.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.onboarding

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.feature.entities.TutorialModel

/** The onboarding's pages, one [OnboardingView] each, in the order given. */
class OnboardingAdapter(private val pages: List<TutorialModel>) : RecyclerView.Adapter<OnboardingAdapter.PageHolder>() {

    class PageHolder(val page: OnboardingView) : RecyclerView.ViewHolder(page)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(OnboardingView(parent.context))

    /**
     * getItemCount below is the list's size, so RecyclerView only asks for positions inside the
     * list.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.page.bind(pages[position])

    override fun getItemCount() = pages.size
}
