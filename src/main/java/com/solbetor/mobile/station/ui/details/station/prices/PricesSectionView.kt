/*
 * Renders the prices section of a station details screen. It inflates its layout, has its adapter
 * and presenter injected, and shows prices in a horizontal list. Data enters through setData,
 * which hands it to the presenter, and the view exposes show and hide operations for the section,
 * fine print, instant-win contest and cash-prices switch. Input flows the other way only while
 * attached: the cash switch and report-price button forward to the presenter. Both hooks and the
 * registered views are released on detach, so reattaching sets them up again.
 */
package com.solbetor.mobile.station.ui.details.station.prices

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.PriceReportAnimationView
import com.solbetor.mobile.station.ui.details.station.getupside.fineprint.FinePrintView

import javax.inject.Inject

import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableBag
import unnamed.HtmlUtils
import unnamed.ViewInjector
import unnamed.plusAssign

/**
 * The generated two-argument constructor takes the default style from attrs, falling back to 0
 * when attrs is null.
 */
class PricesSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = attrs?.styleAttribute ?: 0
) : LinearLayout(context, attrs, defStyleAttr), PricesView {
    /**
     * Receives the current price step tag and, on submission, the pending price, the station and
     * the report type.
     */
    interface PriceReportListener {
        fun onPriceStepChanged(tag: Int)
        fun onPriceReportSubmitted(pricePending: Int, station: WsStation, reportType: Int)
    }

    @Inject
    lateinit var mappingsManagerDelegate: MappingsManager
    @Inject
    lateinit var presenter: PricesPresenter

    @Inject
    @JvmField
    var adapter: StationPricesAdapter? = null
    /**
     * Holds the views registered in onAttachedToWindow until clear() runs on detach.
     */
    private val viewAnimator: DisposableBag = DisposableBag()
    /**
     * Cleared rather than disposed on detach, so the same composite accepts new click
     * subscriptions when the view is attached again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * For creation from code without attributes; passes null attrs and a 0 style.
     */
    constructor(context: Context) : this(context, null, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_station_details_prices_section, this, true)
        // Inflating with attachToRoot true puts the layout's views under this view, so
        // findViewById here and in every other method resolves against them.
        ViewInjector.inject(this)

        val pricesList: RecyclerView = findViewById(R.id.prices_list)
        // Horizontal and not reversed, so price items scroll sideways in their natural order.
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        pricesList.layoutManager = linearLayoutManager

        // The adapter is injected above, before it is attached to the list
        pricesList.adapter = adapter
    }

    override fun hideSection() {
        ViewUtils.hide(this)
    }

    override fun showSection() {
        ViewUtils.show(this)
    }

    override fun showInstantWinContest(instantWinContest: WsInstantWinContest) {
        val rewardHtml = instantWinContest.prize
        val contestHtml = instantWinContest.reportingPricesMessage
        val instantWinLayout = findViewById<RelativeLayout>(R.id.instant_win_layout)

        ViewUtils.show(instantWinLayout)

        val instantWinRewardText = findViewById<TypeFaceTextView>(R.id.instantWinTitle)
        with(instantWinRewardText) {
            // Prize and message are HTML strings, rendered as styled text with flags 0.
            text = HtmlUtils.fromHtml(rewardHtml, 0)
        }
        val instantWinContestText = findViewById<TypeFaceTextView>(R.id.instantWinText)
        with(instantWinContestText) {
            text = HtmlUtils.fromHtml(contestHtml, 0)
        }
    }

    /**
     * Changing isChecked while attached fires the listener set in onAttachedToWindow, so the
     * presenter is told of this change as well; while detached it is not.
     */
    override fun uncheckCashPricesSwitch() {
        findViewById<Switch>(R.id.cashPricesSwitch).isChecked = false
    }

    /**
     * Follows the same listener rule as uncheckCashPricesSwitch.
     */
    override fun checkCashPricesSwitch() {
        findViewById<Switch>(R.id.cashPricesSwitch).isChecked = true
    }

    /**
     * A null station leaves the fine print as it was rather than hiding it.
     */
    override fun showFinePrint(station: WsStation?) {
        station?.let {
            findViewById<FinePrintView>(R.id.fine_print_container).bindStation(station)
            ViewUtils.show(findViewById(R.id.fine_print_container))
        }
    }

    override fun hideFinePrint() {
        ViewUtils.hide(findViewById(R.id.fine_print_container))
    }

    override fun updateSectionTitle() {
        // Always sets the signed-out string; no method here restores another title.
        findViewById<TypeFaceTextView>(R.id.sectionTitle).text = context.getString(R.string.not_signed_in)
    }

    override fun showPrices(data: List<StationPriceData>) {
        // Does nothing if injection left the adapter null; otherwise the list goes to the
        // adapter's submitList.
        adapter?.submitList(data)
    }

    override fun showCashPricesSwitch() {
        ViewUtils.show(findViewById(R.id.cashPricesSwitch))
    }

    fun hideInstantWinContest() {
        ViewUtils.hide(findViewById(R.id.instant_win_layout))
    }

    fun showAwardedPoints(points: Int) {
        // The text size is resolved to whole pixels from a dimension resource and passed along
        // with the points.
        findViewById<PriceReportAnimationView>(R.id.price_report_animation_view).showAwardedPoints(
            points,
            resources.getDimensionPixelSize(R.dimen.getup_animation_points_text_size)
        )
    }

    fun setData(station: WsStation?, fuelProducts: List<WsFuelProduct>?, contest: WsInstantWinContest?, reportType: Int) {
        // Only forwards the four values to the presenter; this method changes no view itself.
        presenter.setData(station, fuelProducts, contest, reportType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on every attach and is undone by clear() in onDetachedFromWindow, so the two calls
        // must stay paired.
        viewAnimator.register(
            this,
            findViewById<RecyclerView>(R.id.prices_list),
            findViewById<CardView>(R.id.prices_card),
            findViewById<RelativeLayout>(R.id.instant_win_layout),
            findViewById<ImageView>(R.id.instant_win_icon),
            findViewById<TypeFaceTextView>(R.id.instantWinTitle),
            findViewById<TypeFaceTextView>(R.id.instantWinText),
            findViewById<PriceReportAnimationView>(R.id.price_report_animation_view),
            findViewById<Switch>(R.id.cashPricesSwitch)
        )

        // Set only while attached, so switch changes reach the presenter only while the view is in
        // a window.
        findViewById<Switch>(R.id.cashPricesSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.onCashPricesSwitchChanged(isChecked)
        }

        // The click subscription goes into the composite so detach can cancel it.
        disposables += ViewUtils.subscribeToClicks(findViewById<AppCompatTextView>(R.id.reportPriceButton)) {
            presenter.onReportPriceClicked()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewAnimator.clear()

        // Removing the listener stops switch changes made while detached from reaching the
        // presenter.
        findViewById<Switch>(R.id.cashPricesSwitch).setOnCheckedChangeListener(null)

        disposables.clear()
    }
}
