/*
 * Renders one map pin for an offer: reward text, pin height, colours and brand logo. Each setter
 * changes the inflated layout in place, so a reused instance keeps earlier settings until they are
 * overwritten.
 */
package com.solbetor.mobile.savings.nearbyoffers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.common.di.GlideRequest
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.isExpired
import com.solbetor.mobile.savings.R

class NearbyOffersPinView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_nearby_offers_map_pin, this)
    }


    /**
     * Fixed-reward types get a 95dp pin with plain text, and variable types get a 110dp pin with
     * two lines. Other types change nothing and keep the previous height and text.
     */
    fun setRewardText(rewardText: String, rewardType: LoyaltyApi.GasbackOfferRewardType) {
        val layoutParams = (findViewById<FrameLayout>(R.id.mainLayout).layoutParams as FrameLayout.LayoutParams)

        when (rewardType) {
            LoyaltyApi.GasbackOfferRewardType.PERCENT,
            LoyaltyApi.GasbackOfferRewardType.FLAT -> {
                layoutParams.apply {
                    height = RxUtils.dp(95)
                    // Reassigning the params is what makes the new height take effect.
                    findViewById<FrameLayout>(R.id.mainLayout).layoutParams = this
                }

                findViewById<TextView>(R.id.gasBackText).text = rewardText
            }
            LoyaltyApi.GasbackOfferRewardType.VARIABLE_PERCENT,
            LoyaltyApi.GasbackOfferRewardType.VARIABLE_FLAT -> {
                layoutParams.apply {
                    height = RxUtils.dp(110)
                    findViewById<FrameLayout>(R.id.mainLayout).layoutParams = this
                }

                // Splits into at most three parts and breaks the line after the second word, so
                // "Up to 10% back" becomes "Up to", a newline, then "10% back".
                findViewById<TextView>(R.id.gasBackText).text = rewardText.split(" ", limit = 3).let {
                    SpannableString(it.get(0) + " " + it.get(1) + '\n' + it.get(2)).apply {
                        // The first five characters are shown at 9dp; in that example this is "Up
                        // to".
                        setSpan(AbsoluteSizeSpan(9, true), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
            }
            else -> {
                // no-op
            }
        }
    }

    fun setBackgroundColor(claims: List<LoyaltyApi.GasbackOfferClaim>?) {
        // With no claims the pin is light with active-coloured text; once claimed the colours
        // invert, and expired claims use the expired backdrop instead.
        if (claims == null || claims.isEmpty()) {
            ViewUtils.setTextColorRes(findViewById<TextView>(R.id.gasBackText), getContext(), R.color.pin_active)
            ViewUtils.setBackgroundColorRes(findViewById<FrameLayout>(R.id.pinBackdrop), getContext(), R.color.pin_light)
        } else {
            ViewUtils.setTextColorRes(findViewById<TextView>(R.id.gasBackText), getContext(), R.color.pin_light)
            if (isExpired(claims)) {
                ViewUtils.setBackgroundColorRes(findViewById<FrameLayout>(R.id.pinBackdrop), getContext(), R.color.pin_expired)
            } else {
                ViewUtils.setBackgroundColorRes(findViewById<FrameLayout>(R.id.pinBackdrop), getContext(), R.color.pin_active)
            }
        }
    }

    /**
     * The request sets size and transform; this method only points it at the logo view.
     */
    fun setBrandLogo(request: GlideRequest<*>) {
        request.into(findViewById<ImageView>(R.id.logo))
    }

}
