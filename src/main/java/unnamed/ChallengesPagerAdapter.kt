package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesCardView

/**
 * The home challenges pager's cards. Mode 1: a card per challenge (its image named for the shared-element transition
 * of the details), then the view-all card; mode 2 (static or offline): the challenges' static card, a tap on it goes to
 * the card's action; mode 3 (no challenges): the view-all card alone.
 */
class ChallengesPagerAdapter(private val info: ChallengesDetailsInfo?, private val context: Context, private val mode: Int) : PagerAdapter() {
    private var challenges: List<WsChallenge> = emptyList()
    private var listener: Listener? = null

    fun setChallenges(challenges: List<WsChallenge>) {
        this.challenges = challenges
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getCount() = if (mode == CONTENT) challenges.size + 1 else 1

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card = ChallengesCardView(context)
        when {
            mode == CONTENT && position < challenges.size -> {
                card.bindChallenge(challenges[position])
                info?.transitionNames?.getOrNull(position)?.let { ViewCompat.setTransitionName(card.logoImageView, it) }
                card.goButton.setOnClickListener { listener?.onChallengeCardClicked(card.logoImageView, position) }
            }
            mode == STATIC -> {
                card.showStaticState()
                card.goButton.setOnClickListener { listener?.onCardClicked() }
            }
            else -> {
                card.showViewAllState()
                card.goButton.setOnClickListener { listener?.onViewAllClicked() }
            }
        }
        container.addView(card)
        return card
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? Destroyable)?.onDestroy()
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any) = view === item

    // A new adapter or list rebuilds its cards.
    override fun getItemPosition(item: Any) = POSITION_NONE

    /** What a tap on a card does. */
    interface Listener {
        fun onCardClicked()

        fun onChallengeCardClicked(view: View, position: Int)

        fun onViewAllClicked()
    }

    companion object {
        const val CONTENT = 1
        const val STATIC = 2
        const val EMPTY = 3
    }
}
