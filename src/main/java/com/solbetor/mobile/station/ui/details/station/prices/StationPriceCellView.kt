/*
 * Renders one fuel price row in a LinearLayout: the fuel name, a regular price with an optional
 * prefix, a discounted final price, discount text and a pill, the member name with a price-source
 * icon, and the time spotted. Construction inflates the layout into the cell and calls bind(), and
 * bindData then hands data to the presenter. Child views are looked up once by id and kept in a
 * map. The styling methods switch the regular price between normal bold text and smaller,
 * struck-through text shown beside the final price. The discount stored by setDiscount decides how
 * the prefix methods treat the final-price prefix.
 */
package com.solbetor.mobile.station.ui.details.station.prices

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.click
import com.solbetor.mobile.common.utils.getTimeSpottedText
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.invisible
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationDimens
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.ui.StationUiUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.bind
import unnamed.plusAssign

@SuppressLint("ViewConstructor")
internal class StationPriceCellView(context: Context) :
    LinearLayout(context), StationPriceView {

    /**
     * Holds the last value passed to setDiscount and stays null until then; showPricePrefix and
     * hidePricePrefix read it.
     */
    private var discount: String? = null
    /**
     * This must be assigned before bindData or the first attach to a window, because an unassigned
     * lateinit throws on access.
     */
    internal lateinit var presenter: StationPricePresenter
    lateinit var stationUIUtils: StationUiUtils

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns the view already stored for the id; otherwise it looks the view up with findViewById
     * and stores it, so each id is searched only once.
     */
    private fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![id] ?: findViewById<View>(id).also { mView -> viewCache!![id] = mView }
    }

    /**
     * Holds the click subscription made on attach. It is cleared rather than disposed on detach,
     * so the same container can take a new subscription when the view attaches again.
     */
    private val disposables = CompositeDisposable()

    init {
        // Passing true for attachToRoot makes the inflated views children of this cell, which is
        // where findCachedView searches for them.
        LayoutInflater.from(context).inflate(StationLayouts.stationPriceCell, this, true)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bind()
    }

    override fun setFuelType(fuelName: String?) {
        (findCachedView(StationIds.fuelType) as TextView).text = fuelName
    }

    /**
     * A blank price makes the final-price layout invisible, so it still takes space, rather than
     * gone; the text is set in both cases.
     */
    override fun setFinalPrice(price: String) {
        if (price.isNotBlank()) {
            findCachedView(StationIds.finalPriceLayout).show()
        } else {
            findCachedView(StationIds.finalPriceLayout).invisible()
        }
        (findCachedView(StationIds.finalPriceAmount) as TypeFaceTextView).text = price
    }

    /**
     * The regular price is always shown, even when it is blank.
     */
    override fun setPrice(price: String) {
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).run {
            text = price
            show()
        }
    }

    /**
     * The icon goes in the start drawable slot of the member name view, which clearMemberIcon and
     * hideMemberIcon reset by passing 0.
     */
    override fun setPriceSourceIcon(priceSourceStamp: PriceSourceStamp) {
        val iconRes = stationUIUtils.getPriceSourceIcon(priceSourceStamp)
        (findCachedView(StationIds.memberName) as TextView).setCompoundDrawablesWithIntrinsicBounds(
            iconRes, 0, 0, 0)
    }

    override fun setTimeSpotted(timeSpottedMs: Long) {
        (findCachedView(StationIds.time) as TextView).text = context.getTimeSpottedText(timeSpottedMs)
    }

    override fun setTimeUnknown() {
        (findCachedView(StationIds.time) as TextView).setText(StringRes.timeUnknown)
    }

    /**
     * This mirrors setFinalPrice. It also records the discount for the prefix logic, so
     * setDiscount must run before showPricePrefix for that logic to see the current value.
     */
    override fun setDiscount(discount: String) {
        if (discount.isNotBlank()) {
            findCachedView(StationIds.discountText).show()
        } else {
            findCachedView(StationIds.discountText).invisible()
        }

        (findCachedView(StationIds.discountText) as TypeFaceTextView).text = discount
        this.discount = discount
    }

    /**
     * With a stored non-blank discount, the prefix appears on both prices and the regular prefix
     * uses normal weight. Otherwise only the regular prefix appears, in bold. For example, after
     * setDiscount("") a call to showPricePrefix("$") shows only the bold regular prefix.
     */
    override fun showPricePrefix(prefix: String) {
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).text = prefix
        findCachedView(StationIds.pricePrefix).show()

        if (!discount.isNullOrBlank()) {
            (findCachedView(StationIds.finalPricePrefix) as TypeFaceTextView).text = prefix
            findCachedView(StationIds.finalPricePrefix).show()
            (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTypeface(null, Typeface.NORMAL)
        } else {
            (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * The final-price prefix is hidden only when the discount is non-blank, which is the same case
     * in which showPricePrefix shows it.
     */
    override fun hidePricePrefix() {
        findCachedView(StationIds.pricePrefix).hide()
        if (!discount.isNullOrBlank()) {
            findCachedView(StationIds.finalPricePrefix).hide()
        }
    }

    override fun setMemberName(memberId: String?) {
        (findCachedView(StationIds.memberName) as TextView).text = memberId
        findCachedView(StationIds.memberName).show()
    }

    override fun showMemberPlaceholder() {
        (findCachedView(StationIds.memberName) as TextView).setText(StringRes.memberPlaceholder)
        findCachedView(StationIds.memberName).show()
    }

    override fun clearMemberIcon() {
        (findCachedView(StationIds.memberName) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * For example, a discount of "10" is displayed as "10¢/gal".
     */
    override fun setDiscountPill(discount: String) {
        (findCachedView(StationIds.discountPillView) as TextView).text = "$discount\u00a2/gal"
        findCachedView(StationIds.discountPillView).show()
    }

    override fun hideDiscountPill() {
        findCachedView(StationIds.discountPillView).hide()
    }

    /**
     * Unlike clearMemberIcon, this also hides the member name itself.
     */
    override fun hideMemberIcon() {
        findCachedView(StationIds.memberName).hide()
        (findCachedView(StationIds.memberName) as TextView).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
    }

    /**
     * Only the regular price and its prefix are dimmed; the final price keeps its color until
     * resetTextColors is called.
     */
    override fun setDimmedPriceColor() {
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).setTextColor(
            ContextCompat.getColor(
                context,
                StationColors.priceTextDimmed
            )
        )
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTextColor(
            ContextCompat.getColor(
                context,
                StationColors.priceTextDimmed
            )
        )
    }

    /**
     * Besides restoring the colors, this calls resetPriceStyle, so it also hides the final-price
     * layout and the discount text.
     */
    override fun resetTextColors() {
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).setTextColor(
            ContextCompat.getColor(
                context,
                StationColors.priceText
            )
        )
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTextColor(
            ContextCompat.getColor(
                context,
                StationColors.priceText
            )
        )
        resetPriceStyle()
    }

    /**
     * The regular price becomes smaller, normal-weight text next to the shown final price. When
     * the price text is exactly "---", the size and weight still change but no strikethrough is
     * added.
     */
    override fun applyStrikethroughStyle() {
        findCachedView(StationIds.finalPriceLayout).show()
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                StationDimens.pricePrefixStrikethroughTextSize
            )
        )
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                StationDimens.priceAmountStrikethroughTextSize
            )
        )
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTypeface(null, Typeface.NORMAL)
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).setTypeface(null, Typeface.NORMAL)
        if ((findCachedView(StationIds.priceAmount) as TypeFaceTextView).text != "---") {
            (findCachedView(StationIds.priceAmount) as TypeFaceTextView).apply {
                // Combining with OR adds the strikethrough flag and keeps the paint flags already
                // set.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    /**
     * This undoes applyStrikethroughStyle. It hides the final-price layout and the discount text,
     * and it restores the normal sizes and bold weight.
     */
    override fun resetPriceStyle() {
        findCachedView(StationIds.finalPriceLayout).hide()
        findCachedView(StationIds.discountText).hide()
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                StationDimens.pricePrefixTextSize
            )
        )
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                StationDimens.priceAmountTextSize
            )
        )
        (findCachedView(StationIds.pricePrefix) as TypeFaceTextView).setTypeface(null, Typeface.BOLD)
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).setTypeface(null, Typeface.BOLD)
        (findCachedView(StationIds.priceAmount) as TypeFaceTextView).apply {
            // Combining with AND and the inverted flag clears only the strikethrough flag and
            // leaves the other paint flags alone.
            paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The handler is tied to disposables, which are cleared on detach, so repeated attach and
        // detach cycles do not pile up handlers.
        click(disposables) { presenter.onPriceCellClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    /**
     * Both this method and a click on the cell require presenter to be assigned already.
     */
    fun bindData(data: StationPriceData) {
        presenter.setData(data)
    }

    /**
     * A callback that receives the price index, the station, markedId and the section position
     * when a price is selected.
     */
    interface PriceClickListener {
        fun onStationPriceSelected(
            index: Int,
            station: WsStation?,
            markedId: Int,
            sectionPosition: Int
        )
    }
}
