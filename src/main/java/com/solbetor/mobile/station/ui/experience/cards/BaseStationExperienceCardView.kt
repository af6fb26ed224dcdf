/*
 * Base view for the task list cards. It inflates the shared card layout into itself and offers
 * setters that switch each part between its done look and its pending look.
 */
package com.solbetor.mobile.station.ui.experience.cards

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.station.R

/**
 * a card of the station experience's task list: an icon, a title, a subtitle and a button. A card that is done
 * shows its title struck through and its texts greyed.
 */
abstract class BaseStationExperienceCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    init {
        // The inflated children are attached directly to this layout, which lays them out in a
        // row.
        LayoutInflater.from(context).inflate(R.layout.experience_card, this, true)
        orientation = HORIZONTAL
    }

    /**
     * Looks the view up anew on each call; subclasses may override it.
     */
    open fun findCachedViewById(id: Int): View? = findViewById(id)

    fun setIconImageDrawable(iconRes: Int) = findViewById<ImageView>(R.id.iconImageView).setImageResource(iconRes)

    fun setTitleText(title: String, isCompleted: Boolean) {
        val titleView = findViewById<TextView>(R.id.cardTitle)
        titleView.text = title
        // Sets or clears only the strike-through bit and keeps the other paint flags, so a card
        // can switch back to pending.
        titleView.paintFlags = if (isCompleted) titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        titleView.setTextColor(textColor(isCompleted))
    }

    fun setSubtitleText(subtitle: String, isCompleted: Boolean) {
        findViewById<TextView>(R.id.cardSubtitle).text = subtitle
        setSubtitleTextColor(isCompleted)
    }

    /**
     * Recolours the subtitle without changing its text.
     */
    fun setSubtitleTextColor(isCompleted: Boolean) = findViewById<TextView>(R.id.cardSubtitle).setTextColor(textColor(isCompleted))

    fun setCtaText(ctaText: String) {
        findViewById<Button>(R.id.ctaButton).text = ctaText
    }

    /**
     * Done text takes experience_done_text, and pending text takes experience_text.
     */
    private fun textColor(isCompleted: Boolean) =
        ContextCompat.getColor(context, if (isCompleted) R.color.experience_done_text else R.color.experience_text)
}
