/*
 * Shows one normal card as a LinearLayout with an optional image, a title, a subtitle and a CTA
 * button. Binding reports a VIEW analytics event, loads the image through the shared image loader,
 * and sets the click listener on the button only, not on the whole card. A single Glide listener,
 * created in init, sets the bitmap and makes the image view visible on success, and hides the
 * image view on failure.
 */
package com.solbetor.ui.cardsView

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.PersonalizedCardAnalyticsInstructionEvent
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import unnamed.AnalyticsEventRecord
import kotlin.jvm.functions.Function1
import unnamed.CardEventListener
import unnamed.ImageTarget

class NormalCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var imageListener: RequestListener<Bitmap>

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_normal_card, this, true)
        // The card takes the full parent width and its height wraps its content.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT )
        // Both callbacks return true, so Glide treats the result as handled and leaves the target
        // alone; this listener does all the image view updates itself.
        imageListener = object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any,
                                      target: ImageTarget<Bitmap>,
                                      isFirstResource: Boolean): Boolean {
                ViewUtils.hide(findViewById(ViewIds.image))
                return true
            }

            override fun onResourceReady(bitmap: Bitmap,
                                         model: Any,
                                         target: ImageTarget<Bitmap>,
                                         source: DataSource,
                                         isFirstResource: Boolean): Boolean {
                findViewById<ImageView>(ViewIds.image).setImageBitmap(bitmap)
                // The image view is shown only here, after a successful load, because bindCard
                // does not make it visible before the load starts.
                ViewUtils.setVisible(findViewById(ViewIds.image), true)
                return true
            }

        }
    }

    fun bindCard(card: AnalyticsEventRecord,
                 imageWidth: Int,
                 imageHeight: Int,
                 cardCTAClicked: Function1<String, Unit>,
                 cardEventsListener: CardEventListener<AnalyticsEventRecord, PersonalizedCardAnalyticsInstructionEvent, Unit>) {
        // The VIEW event is sent on every bind, including rebinding a recycled view.
        cardEventsListener.invoke(card, PersonalizedCardAnalyticsInstructionEvent.VIEW)
        // A null or empty URL hides the image. Otherwise the image view keeps its current
        // visibility until the load succeeds and the listener shows it, or fails and the listener
        // hides it.
        if (card.data.imageUrl.isNullOrEmpty()) {
            ViewUtils.hide(findViewById(ViewIds.image))
        } else {
            // The URL is built for the target size and the result is overridden and center-cropped
            // to it.
            ImageLoaderFactory.with(context).asBitmap()
                    .load(ImageUrlBuilder.build(card.data.imageUrl, imageWidth, imageHeight))
                    .override(imageWidth, imageHeight)
                    .listener(imageListener).centerCrop().into(findViewById(ViewIds.image))
        }
        findViewById<TextView>(ViewIds.title).apply {
            // A null or empty title hides the view and clears its text to an empty string. The
            // subtitle below works the same way.
            ViewUtils.setVisible(this, !card.data.title.isNullOrEmpty())
            text = card.data.title.orEmpty()
        }
        findViewById<TextView>(ViewIds.subTitle).apply {
            ViewUtils.setVisible(this, !card.data.subtitle.isNullOrEmpty())
            text = card.data.subtitle.orEmpty()
        }
        findViewById<StyledAppCompatButton>(ViewIds.cta).apply {
            // The button is shown only when the card has CTA text, and the click listener is
            // attached either way.
            ViewUtils.setVisible(this, !card.data.ctaText.isNullOrEmpty())
            setText(card.data.ctaText)
            setOnClickListener(ClickListener(card, cardCTAClicked, cardEventsListener))
        }
    }

    private class ClickListener(private val card: AnalyticsEventRecord,
                                private val cardCTAClicked: Function1<String, Unit>,
                                private val cardEventsListener: CardEventListener<AnalyticsEventRecord, PersonalizedCardAnalyticsInstructionEvent, Unit>) : View.OnClickListener {
        /**
         * The CTA callback runs only when the card has a link, while CTA_CLICK is reported on
         * every tap of the button.
         */
        override fun onClick(v: View?) {
                card.data.ctaLink?.let { cardCTAClicked.invoke(it) }
        cardEventsListener.invoke(card, PersonalizedCardAnalyticsInstructionEvent.CTA_CLICK)
        }
    }
}
