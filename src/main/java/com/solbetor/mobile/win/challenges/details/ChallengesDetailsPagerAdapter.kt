/*
 * Builds one details card per challenge, up to the cap, and adds each card to the pager's
 * container as the page object itself, so isViewFromObject compares by identity. Every card made
 * stays in a set until its page is destroyed, and the host's onDestroy reaches the cards still
 * alive then. The card the pager last made primary is kept for currentCardView.
 */
package com.solbetor.mobile.win.challenges.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge
import com.solbetor.mobile.win.challenges.BaseChallengesCardView

/**
 * A page per challenge (at most [maxChallengesNumber]), each a details card whose header image carries the challenge's
 * transition name; the cards' links and buttons go to the listener.
 */
class ChallengesDetailsPagerAdapter(
    private val context: Context,
    private val challenges: List<WsChallenge>,
    private val transitionNames: List<String>,
    private val maxChallengesNumber: Int
) : PagerAdapter() {

    interface Listener : BaseChallengesCardView.ChallengeActionListener

    /**
     * Read only when a card is made, so set it before the pager creates pages: cards already made
     * keep the listener they got.
     */
    private var listener: Listener? = null
    private var current: ChallengesDetailsCardView? = null
    private val cards = mutableSetOf<ChallengesDetailsCardView>()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** The card of the page shown, null before one is. */
    fun currentCardView() = current

    /**
     * With 5 challenges and a cap of 3 there are three pages, so positions stay below the list
     * size and challenges[position] never goes out of range.
     */
    override fun getCount() = minOf(challenges.size, maxChallengesNumber)

    override fun instantiateItem(container: ViewGroup, position: Int): Any = ChallengesDetailsCardView(context).also { card ->
        card.setChallenge(challenges[position])
        card.setListener(listener)
        // A name list shorter than the page count leaves the later cards without a transition
        // name.
        transitionNames.getOrNull(position)?.let { ViewCompat.setTransitionName(card.headerImage, it) }
        container.addView(card)
        cards.add(card)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        current = item as ChallengesDetailsCardView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val card = item as ChallengesDetailsCardView
        container.removeView(card)
        cards.remove(card)
        // The card's own cleanup runs after it leaves the set, so the adapter's onDestroy does not
        // reach it a second time.
        card.onDestroy()
    }

    override fun isViewFromObject(view: View, item: Any) = view === item

    fun onDestroy() = cards.forEach { it.onDestroy() }
}
