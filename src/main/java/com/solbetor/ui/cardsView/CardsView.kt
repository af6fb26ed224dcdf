/*
 * Shows a vertical list of personalized cards, choosing a compact or a normal item type for each
 * card. initialize must run before setCards, because it creates the adapter that receives the
 * mapped list and sets up the layout manager and item spacing. The CTA callback and the analytics
 * listener are handed to the adapter, which passes them on to the card views it binds.
 */
package com.solbetor.ui.cardsView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.PersonalizedCardAnalyticsInstructionEvent
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.PersonalizedCardType
import com.solbetor.ui.list.ItemDecorationAdapter
import unnamed.AnalyticsEventRecord
import kotlin.jvm.functions.Function1
import unnamed.CardEventListener

class CardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private var adapter: CardsAdapter? = null

    /**
     * Only COMPACT_CARD becomes a compact item; every other card type, including ones added later,
     * becomes a normal item. While adapter is null, before initialize or after clearAdapter, the
     * mapped list is dropped.
     */
    fun setCards(cardList: List<AnalyticsEventRecord>) {
        val list = cardList.map { card ->
            when (card.data.cardType) {
                PersonalizedCardType.COMPACT_CARD -> CompactCardItem(card)
                else -> NormalCardItem(card)
            }
        }
        adapter?.submitList(list)
    }

    fun clearAdapter() {
        // Only this field is cleared, so later setCards calls do nothing, while the adapter
        // already set on the RecyclerView stays attached.
        adapter = null
    }

    fun initialize(displayUtils: DisplayUtils, cardCTAClicked: Function1<String, Unit>,
                   cardEventsListener: CardEventListener<AnalyticsEventRecord, PersonalizedCardAnalyticsInstructionEvent, Unit>) {
        adapter = CardsAdapter(displayUtils, cardCTAClicked, cardEventsListener)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        layoutManager = manager
        setAdapter(adapter)
        // Spacing is converted from 5 dp to pixels, so the gap scales with screen density.
        addItemDecoration(ItemDecorationAdapter(RxUtils.dpToPx(5), 0, listOf(1, 0)))
    }
}
