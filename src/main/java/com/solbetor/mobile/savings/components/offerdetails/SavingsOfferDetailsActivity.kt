/*
 * Opens a savings offer's detail page on top of SimpleBridgeActivity. For offers of type BUTTON,
 * it also records a detail impression through the Button SDK. The companion builds two launch
 * intents. One starts from a full offer: it loads the offer's detailsUrl and carries the offer as
 * a parcelable extra. The other starts from an offer id alone and carries no offer. Only the first
 * lets onInitializeViews read the offer back and add a full-size ImpressionView, which
 * ImpressionTracker tracks if the offer has a non-blank Button offer id. ActivityCloser is
 * notified on create and on finish.
 */
package com.solbetor.mobile.savings.components.offerdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.solbetor.mobile.common.entities.ButtonInfo
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.entities.SavingsOfferType
import com.solbetor.mobile.common.utils.letWith
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.webservices.ui.bridgedweb.activity.SimpleBridgeActivity
import com.usebutton.sdk.impression.CreativeType
import com.usebutton.sdk.impression.ImpressionView
import unnamed.ActivityCloser

class SavingsOfferDetailsActivity : SimpleBridgeActivity() {

    private object ImpressionTracker : (ButtonInfo, ImpressionView) -> Unit {
        // Tracks the impression only when the offer has a Button offer id
        override operator fun invoke(buttonInfo: ButtonInfo, view: ImpressionView) {
            // With a blank id, the ImpressionView stays in the layout but is never tracked.
            if (buttonInfo.buttonOfferId.isNotBlank()) {
                view.track(
                    buttonInfo.merchantUrl,
                    buttonInfo.rateType,
                    buttonInfo.rate,
                    buttonInfo.buttonOfferId
                )
            }
        }
    }

    override fun finish() {
        super.finish()
        ActivityCloser.onActivityFinish(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityCloser is notified before the base activity's own creation runs.
        ActivityCloser.onActivityCreate(this)
        super.onCreate(savedInstanceState)
        supportActionBar?.setHomeAsUpIndicator(DrawableRes.actionBarTitle)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // If there are no extras, as with an intent from createOfferIdIntent that has no offer, no
        // impression view is added.
        extras?.let {
            val offer = it.getParcelable<SavingsOffer>(THIS_ARG_OFFER)
            offer?.let {
                // track the impression with the activity's display
                if (offer.offerType == SavingsOfferType.BUTTON) {
                    val rootView: ViewGroup = findViewById(android.R.id.content)
                    // The first child of the content root must be a ViewGroup, since the
                    // impression view is added into it.
                    val parent = rootView.getChildAt(0) as ViewGroup
                    val impressionView = ImpressionView(this)
                    impressionView.setCreativeType(CreativeType.DETAIL)

                    // The impression view is sized to fill that container.
                    parent.addView(impressionView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))

                    offer.buttonInfo.letWith(impressionView, ImpressionTracker)
                }
            }
        }
    }

    companion object IntentFactory {

        /**
         * The same key is written by createDetailsIntent and read back in onInitializeViews.
         */
        private const val THIS_ARG_OFFER = "arg_offer"

        fun createDetailsIntent(context: Context, offer: SavingsOffer): Intent {
            val intent = SimpleBridgeActivity.createIntent(context, offer.detailsUrl, "Savings", "Savings_Offer_Detail")
            // Retargeting the intent makes it open this subclass rather than SimpleBridgeActivity,
            // while keeping the extras that createIntent set.
            intent.setClass(context, SavingsOfferDetailsActivity::class.java)
            intent.putExtra(THIS_ARG_OFFER, offer)
            return intent
        }

        fun createOfferIdIntent(context: Context, offerId: String): Intent {
            // The offer id goes in the argument where createDetailsIntent passes the details URL.
            val intent = SimpleBridgeActivity.createIntent(context, offerId, "Savings", "Savings_Offer_Detail")
            intent.setClass(context, SavingsOfferDetailsActivity::class.java)
            return intent
        }
    }
}
