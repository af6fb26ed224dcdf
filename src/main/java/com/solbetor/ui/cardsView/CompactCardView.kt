/*
 * Shows one compact card as a clickable CardView with an optional image, a title and a subtitle.
 * Binding reports a VIEW analytics event, loads the image through the shared image loader at the
 * requested size, and sets a click listener on the whole card. A single Glide listener, created in
 * init, is shared by every load and either puts the bitmap into the image view or hides the image
 * view when the load fails.
 */
package com.solbetor.ui.cardsView

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.PersonalizedCardAnalyticsInstructionEvent
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import unnamed.AnalyticsEventRecord
import kotlin.Function1
import unnamed.CardEventListener
import com.bumptech.glide.request.target.Target

class CompactCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    private lateinit var imageListener: RequestListener<Bitmap>

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_compact_card, this, true)
        // The card takes the full parent width and its height wraps its content.
        layoutParams = FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT )
        val value = TypedValue()
        // The theme's selectableItemBackground is resolved and used as the foreground, which gives
        // the card the standard touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = context.getDrawable(value.resourceId)
        // Both callbacks return true, which tells Glide that the listener has handled the result,
        // so Glide does not set the bitmap or an error drawable on the target itself.
        imageListener = object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Bitmap>,
                                      isFirstResource: Boolean): Boolean {
                // On a failed load the image view is hidden rather than left empty.
                ViewUtils.hide(findViewById(ViewIds.image))
                return true
            }

            override fun onResourceReady(bitmap: Bitmap,
                                         model: Any,
                                         target: Target<Bitmap>?,
                                         source: DataSource,
                                         isFirstResource: Boolean): Boolean {
                findViewById<ImageView>(ViewIds.image).setImageBitmap(bitmap)
                return true
            }

        }
    }

    fun bindCard(card: AnalyticsEventRecord,
                 imageWidth: Int,
                 imageHeight: Int,
                 cardCTAClicked: Function1<String, Unit>,
                 cardEventsListener: CardEventListener<AnalyticsEventRecord, PersonalizedCardAnalyticsInstructionEvent, Unit>) {
        // The VIEW event is sent on every bind, so a view that is rebound, for example when it is
        // recycled, reports the card again.
        cardEventsListener.invoke(card, PersonalizedCardAnalyticsInstructionEvent.VIEW)
        // A null or empty URL hides the image view. Otherwise the view is made visible before the
        // load starts, so a view hidden by an earlier bind or a failed load shows again.
        if (card.data.imageUrl.isNullOrEmpty()) {
            ViewUtils.hide(findViewById(ViewIds.image))
        } else {
            ViewUtils.setVisible(findViewById<ImageView>(ViewIds.image), true)
            // The URL is built for the target size and the result is overridden and center-cropped
            // to that same size, for example 300×200 pixels.
            ImageLoaderFactory.with(context).asBitmap()
                    .load(ImageUrlBuilder.build(card.data.imageUrl, imageWidth, imageHeight))
                    .override(imageWidth, imageHeight)
                    .listener(imageListener).centerCrop().into(findViewById(ViewIds.image))
        }
        findViewById<TextView>(ViewIds.title).apply {
            // A null or empty title hides the view and sets its text to an empty string, so no
            // text from an earlier bind remains. The subtitle below works the same way.
            ViewUtils.setVisible(this, !card.data.title.isNullOrEmpty())
            text = card.data.title.orEmpty()
        }
        findViewById<TextView>(ViewIds.subTitle).apply {
            ViewUtils.setVisible(this, !card.data.subtitle.isNullOrEmpty())
            text = card.data.subtitle.orEmpty()
        }
        // The whole card handles the tap.
        setOnClickListener(ClickListener(card, cardCTAClicked, cardEventsListener))
    }

    private class ClickListener(private val card: AnalyticsEventRecord,
                                private val cardCTAClicked: Function1<String, Unit>,
                                private val cardEventsListener: CardEventListener<AnalyticsEventRecord, PersonalizedCardAnalyticsInstructionEvent, Unit>) : View.OnClickListener {
        /**
         * The CTA callback runs only when the card has a link, but CTA_CLICK is reported on every
         * tap, including taps on cards without a link.
         */
        override fun onClick(v: View?) {
                card.data.ctaLink?.let { cardCTAClicked.invoke(it) }
        cardEventsListener.invoke(card, PersonalizedCardAnalyticsInstructionEvent.CTA_CLICK)
        }
    }
}
