/*
 * A fixed-height horizontal row, built in code, that shows one card-linked-offer card and offers
 * an unlink button. The card and the unlink callback are fixed at construction. Binding and the
 * click subscription happen in onAttachedToWindow, and the subscription is disposed in
 * onDetachedFromWindow. Each attach/detach cycle therefore opens and releases one subscription,
 * and every click passes this view's card to the callback.
 */
package com.solbetor.mobile.savings.manage

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.wallet.CardType
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.DimenIds
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import unnamed.EventConsumer
import unnamed.SubscriptionHandle

/**
 * The lint suppression is needed because the only constructor takes the card and callback, so the
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
internal class LinkedCardView(context: Context,
                              private val linkedCard: LoyaltyApi.CloLinkedCard,
                              private val unlinkCallback: (LoyaltyApi.CloLinkedCard) -> Unit) : LinearLayout(context) {

    /**
     * This is null until the first attach. After a detach it still holds the disposed handle until
     * the next attach replaces it.
     */
    private var unlinkSubscription: SubscriptionHandle? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.viewLinkedCard, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(DimenIds.linkedCardHeight))
        // Turning off padding clipping lets children draw into the padding area.
        clipToPadding = false
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.linkedCardBackground))

        ViewUtils.applyPadding(this, resources.getDimensionPixelSize(DimenIds.linkedCardPadding))
    }

    /**
     * The card text is concatenated from data rather than taken from a resource, which is why this
     * lint warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCardDetails() {
        val cardType = CardType.fromString(linkedCard.cardType)
        // Any card type other than the three named networks falls to the else branch.
        when (cardType) {
            CardType.VISA -> findViewById<ImageView>(ViewIds.cardIcon).setImageResource(DrawableRes.visaLogo)
            CardType.MASTERCARD -> findViewById<ImageView>(ViewIds.cardIcon).setImageResource(DrawableRes.mastercardLogo)
            CardType.AMEX -> findViewById<ImageView>(ViewIds.cardIcon).setImageResource(DrawableRes.amexLogo)
            else -> findViewById<ImageView>(ViewIds.cardIcon).setImageResource(ColorIds.genericCardIcon)
        }

        // For example, a cardType.value of "Visa" with lastDigits "1234" displays "Visa 1234".
        findViewById<TextView>(ViewIds.cardEnding).text = "${cardType.value} ${linkedCard.lastDigits}"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebinding on every attach is repeatable because linkedCard never changes.
        bindCardDetails()

        val unlinkButton: Button = findViewById(ViewIds.unlinkButton)
        // The subscription is created on attach, so clicks reach the callback only while the view
        // is in a window.
        unlinkSubscription = ViewUtils.clicks(unlinkButton).subscribe(EventConsumer { unlinkCallback.invoke(linkedCard) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing on detach stops the click source from holding the callback once the view
        // leaves the window.
        unlinkSubscription?.dispose()
    }
}
