/*
 * Shows prize winners in a RecyclerView, one row each with the prize text, the member id, the city
 * title and a start–end date line. The adapter loads no images itself: per row it picks one of the
 * Listener's three image calls and passes the row's image view along. Taps also go to the
 * Listener.
 */
package com.solbetor.mobile.win.wingas.winnerslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.WinnersMessage
import com.solbetor.mobile.common.entities.responses.v2.WsWinners
import com.solbetor.mobile.common.ui.CircularImageView
import unnamed.AnalyticsSource
import unnamed.R

/**
 * The prize winners (written from WinnersListActivity): a row per winner with the prize, the winner, the home area and
 * the draw's dates. The picture is the prize's image, else the member's photo, else the placeholder; a tap goes to
 * the listener.
 */
class WinnersAdapter(
    private val context: Context,
    private val listener: Listener,
    private val analyticsSource: AnalyticsSource,
    winners: WsWinners
) : RecyclerView.Adapter<WinnersAdapter.WinnerHolder>() {

    /**
     * A null winners list in the response becomes an empty one, so the adapter shows zero rows
     * instead of failing.
     */
    private val winners: List<WinnersMessage> = winners.winners.orEmpty()

    interface Listener {
        fun loadProfilePhoto(photoKey: String, winnerImageView: CircularImageView, defaultImage: Int)
        fun loadImage(imageUrl: String, winnerImageView: CircularImageView, defaultImage: Int)
        fun resetImage(winnerImageView: CircularImageView)
        fun onWinnerMessage(winnersMessage: WinnersMessage?)
    }

    /**
     * Looks up the row's five views once per inflated row, so each bind only sets their contents.
     */
    class WinnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: CircularImageView = view.findViewById(R.id.winners_list_row_image)
        val prize: TextView = view.findViewById(R.id.winners_list_row_prize)
        val name: TextView = view.findViewById(R.id.winners_list_row_name)
        val area: TextView = view.findViewById(R.id.winners_list_row_area)
        val date: TextView = view.findViewById(R.id.winners_list_row_date)
    }

    override fun getItemCount() = winners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WinnerHolder(LayoutInflater.from(context).inflate(R.layout.win_gas_winners_list_row, parent, false))

    override fun onBindViewHolder(holder: WinnerHolder, position: Int) {
        val winner = winners[position]
        holder.prize.text = winner.prize
        // The name field is filled from memberId, not from a display name.
        holder.name.text = winner.memberId
        holder.area.text = winner.cityTitle
        holder.date.text = context.getString(R.string.winners_list_dates, winner.startDate, winner.endDate)
        val photoKey = winner.memberInfo?.photoKey
        // Order matters: a non-empty imgUrl wins over the member's photoKey. With neither,
        // resetImage is still called, because a recycled holder would otherwise keep the previous
        // row's picture.
        when {
            !winner.imgUrl.isNullOrEmpty() -> listener.loadImage(winner.imgUrl, holder.image, R.drawable.ic_no_winner_avatar)
            !photoKey.isNullOrEmpty() -> listener.loadProfilePhoto(photoKey, holder.image, R.drawable.ic_no_winner_avatar)
            else -> listener.resetImage(holder.image)
        }
        // Set on every bind, replacing the listener a recycled holder carried, so a tap reports
        // this row's winner.
        holder.itemView.setOnClickListener { listener.onWinnerMessage(winner) }
    }
}
