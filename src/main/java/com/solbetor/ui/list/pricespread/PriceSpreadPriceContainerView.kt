/*
 * Shows one side of a price spread as a vertical column inflated from a fixed layout: a label for
 * the highest or lowest type, a price and a distance. Callers fill in all three at once with
 * bindSpread. The type labels and the distance row can then be turned on and off with the paired
 * hide and show methods.
 */
package com.solbetor.ui.list.pricespread

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.show
import com.solbetor.ui.R

import unnamed.DisposableBag

class PriceSpreadPriceContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var disposables: DisposableBag = DisposableBag()

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_pricespreadprice_container, this, true)
        disposables = DisposableBag()
        disposables.add(findViewById<TypeFaceTextView>(R.id.priceContainerLabel),
                findViewById<TypeFaceTextView>(R.id.priceLabelTextView2),
                findViewById<TypeFaceTextView>(R.id.distanceLabelTextView))

        orientation = VERTICAL
    }

    /**
     * Sets the type, then the price, then the distance. For example, bindSpread(LOWEST, "12.50",
     * "3 km") shows LOWEST in both type labels, 12.50 in the main price label and 3 km in the
     * distance label.
     */
    fun bindSpread(type: PriceSpreadTypes, price: String, distance: String) {
        setPriceSpreadType(type)
        setPrice(price)
        setDistance(distance)
    }

    /**
     * Only the secondary price, the container label and the distance rows can be hidden here; the
     * main price label has no toggle in this class.
     */
    fun hideSecondaryPrice() = findViewById<TypeFaceTextView>(R.id.priceLabelTextView2).hide()

    fun showSecondaryPrice() = findViewById<TypeFaceTextView>(R.id.priceLabelTextView2).show()

    fun hidePriceContainerLabel() = findViewById<TypeFaceTextView>(R.id.priceContainerLabel).hide()

    fun showPriceContainerLabel() = findViewById<TypeFaceTextView>(R.id.priceContainerLabel).show()

    fun hideDistance() = findViewById<TypeFaceTextView>(R.id.distanceLabelTextView).hide()

    fun showDistance() = findViewById<TypeFaceTextView>(R.id.distanceLabelTextView).show()

    private fun setPriceSpreadType(type: PriceSpreadTypes) {
        // The same type text goes to both the container label and the secondary price label.
        findViewById<TextView>(R.id.priceContainerLabel).text = type.toString()
        findViewById<TextView>(R.id.priceLabelTextView2).text = type.toString()
    }

    private fun setPrice(price: String) {
        findViewById<TextView>(R.id.priceLabelTextView).text = price
    }

    private fun setDistance(distance: String) {
        findViewById<TextView>(R.id.distanceLabelTextView).text = distance
    }

    /**
     * The text of each constant equals its name, and toString returns that text, which is what the
     * labels display.
     */
    enum class PriceSpreadTypes(private val text: String) {
        HIGHEST("HIGHEST"), LOWEST("LOWEST");
        override fun toString(): String {
            return text
        }
    }
}
