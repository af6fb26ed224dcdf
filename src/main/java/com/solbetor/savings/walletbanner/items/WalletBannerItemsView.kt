/*
 * Builds a vertical banner from a list of wallet banner items, re-rendering from scratch each time
 * walletBannerItems is assigned. renderItems walks the items in order and appends titles, body and
 * warning text, buttons, images, list rows, separators and fixed-height spacers as direct
 * children. Runs of inline buttons and progress items are buffered and emitted as one button row
 * or one progress view when an item of another kind appears or the list ends. urlListener,
 * inPromoBanner and toastBanner are read while views are built, so they should be set before
 * walletBannerItems. Click subscriptions live in one CompositeDisposable that is cleared on every
 * render.
 */
package com.solbetor.savings.walletbanner.items

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.solbetor.mobile.common.utils.ImageUrlBuilderDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.bindUrlClick
import com.solbetor.mobile.common.utils.createClickListenerObservable
import com.solbetor.mobile.common.utils.dp
import com.solbetor.mobile.common.utils.isVisible
import com.solbetor.mobile.common.utils.lifecycleOwner
import com.solbetor.mobile.common.utils.marginEnd
import com.solbetor.mobile.common.utils.marginStart
import com.solbetor.mobile.common.utils.setHorizontalPadding
import com.solbetor.mobile.common.utils.setPaddingEnd
import com.solbetor.mobile.common.utils.setPaddingStart
import com.solbetor.mobile.common.utils.setTextColorRes
import com.solbetor.mobile.common.utils.setup
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.isInlineButton
import com.solbetor.mobile.common.webservices.apis.isProgressItem
import com.solbetor.mobile.common.webservices.apis.isThinHeroImage
import com.solbetor.savings.walletbanner.items.progress.SavingsBannerProgressView
import com.solbetor.ui.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ViewInjector

class WalletBannerItemsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Filled by ViewInjector.inject in init; scaleToDisplay depends on it, so no rendering may
     * happen before injection.
     */
    @Inject lateinit var displayUtils: DisplayUtils
    @Inject lateinit var imageUrlBuilderDelegate: ImageUrlBuilderDelegate

    /**
     * createButton and createQuestionImage pass the value held at build time to bindUrlClick, so
     * replacing it later does not reach buttons already built.
     */
    var urlListener: ((String) -> Unit)? = null

    /**
     * Invoked when any view made by createTextView is clicked; it is read at click time, so it can
     * be set or replaced at any moment.
     */
    var textClickedListener: (() -> Unit)? = null

    /**
     * Read only in renderItems: it forces the promo title style and a 20-unit spacer after titles.
     */
    var inPromoBanner = false
    /**
     * Read only in renderItems to enlarge and recolor buttons, titles, body and warning text.
     */
    var toastBanner = false

    /**
     * Every assignment re-renders, even with the same list; null or an empty list clears the
     * children and hides the view.
     */
    var walletBannerItems: List<MobileOrchestrationApi.WalletBannerItem>? = null
        set(value) {
            field = value
            renderItems()
        }

    /**
     * Recolors only direct TextView children, skipping Buttons because Button is a TextView
     * subclass. Text inside list and ordered-list rows is colored when createTextView builds it.
     * Setting null leaves current colors as they are.
     */
    var foregroundColor: Int? = null
        set(value) {
            field = value

            children.filterIsInstance<TextView>().forEach { textView: TextView ->
                if (textView !is Button) {
                    value?.let { textView.setTextColor(it) }
                }
            }
        }

    /**
     * Holds every click subscription made during a render; cleared at the start of the next render
     * so old views no longer call the listeners.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Consecutive inline buttons waiting to be laid out side by side in one row.
     */
    private val pendingInlineButtons = mutableListOf<MobileOrchestrationApi.WalletBannerItem>()
    /**
     * Consecutive progress items waiting to be handed to one SavingsBannerProgressView.
     */
    private val pendingProgressItems = mutableListOf<MobileOrchestrationApi.WalletBannerItem>()

    init {
        // Children such as outlined buttons and hero images may draw beyond the padding, so
        // clipping is turned off on the container.
        clipToPadding = false
        clipChildren = false
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        ViewInjector.inject(this)
    }

    /**
     * The style resource is given as defStyleRes, and weight 1 makes buttons split an inline row's
     * width equally. Custom colors arrive as hex without a leading '#', so "FF8800" becomes
     * "#FF8800". Color.parseColor throws IllegalArgumentException on malformed text.
     */
    private fun createButton(walletBannerItem: MobileOrchestrationApi.WalletBannerItem): Button {
        val button = Button(context, null, 0, resolveButtonStyleRes(walletBannerItem))
        button.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f)
        button.typeface = Typeface.DEFAULT_BOLD
        button.text = walletBannerItem.text

        bindUrlClick(walletBannerItem.url, urlListener) { url: String, urlListener: (String) -> Unit ->
            button.createClickListenerObservable().subscribe { urlListener(url) }.addTo(disposables)
        }

        if (walletBannerItem.buttonStyle == MobileOrchestrationApi.WalletBannerItemButtonStyle.CUSTOM) {
            walletBannerItem.customButtonStyle?.run {
                text?.let {
                    button.setTextColor(Color.parseColor("#" + it))
                }

                background?.let {
                    if (walletBannerItem.type == MobileOrchestrationApi.WalletBannerItemType.SECONDARY_BUTTON) {
                        // Eight corner radii of 8 pixels each, unscaled. With the STROKE style and
                        // a 5-pixel stroke, the custom color draws only the outline, not a fill.
                        val r = ShapeDrawable(RoundRectShape(FloatArray(8) { 8f }, null, null))
                        r.paint.color = Color.parseColor("#" + it)
                        r.paint.strokeWidth = 5f
                        r.paint.style = Paint.Style.STROKE
                        button.background = r
                    } else {
                        // Every other button type with a custom background gets a flat fill that
                        // replaces the style's background.
                        button.setBackgroundColor(Color.parseColor("#" + it))
                    }
                }
            }
        }

        return button
    }

    /**
     * Horizontal row for inline buttons, with the vertical separator drawable between neighbours
     * but not at the ends.
     */
    private fun createInlineButtonRow(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            dividerDrawable = context.getDrawable(R.drawable.separator_vertical)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            clipToPadding = false
            clipChildren = false
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Converts a design unit to pixels through displayUtils; all spacer heights and toast text
     * sizes go through it.
     */
    private fun scaleToDisplay(int: Int) = displayUtils.toPixels(int, context)

    /**
     * Maps type and button style to a style resource. For example, SECONDARY_BUTTON with CUSTOM
     * gives customSecondaryButton. TERTIARY_BUTTON and any other type fall to primaryButton.
     */
    private fun resolveButtonStyleRes(item: MobileOrchestrationApi.WalletBannerItem): Int {
        val style = item.buttonStyle
        return when (item.type) {
            MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON -> if (style == MobileOrchestrationApi.WalletBannerItemButtonStyle.CUSTOM) {
                R.style.customPrimaryButton
            } else {
                R.style.primaryButton
            }
            MobileOrchestrationApi.WalletBannerItemType.SECONDARY_BUTTON -> if (style == MobileOrchestrationApi.WalletBannerItemButtonStyle.CUSTOM) {
                R.style.customSecondaryButton
            } else {
                R.style.secondaryButton
            }
            MobileOrchestrationApi.WalletBannerItemType.INLINE_BUTTON -> if (style == MobileOrchestrationApi.WalletBannerItemButtonStyle.CUSTOM) {
                R.style.customInlineButton
            } else {
                R.style.inlineButton
            }
            else -> R.style.primaryButton
        }
    }

    private fun createImage(walletBannerItem: MobileOrchestrationApi.WalletBannerItem): ImageView? {
        return createImageWithGravity(walletBannerItem, Gravity.CENTER)
    }

    /**
     * A button-type list style combined with the QUESTION button style always yields the info
     * icon, even without a url. Otherwise a null url returns null from the ?: branch. Non-null
     * width and height are converted to pixels, and a missing value becomes WRAP_CONTENT. If the
     * url resolves to a local drawable id, that drawable is loaded. Otherwise a remote URL is
     * built with the pixel sizes, or "auto" for a missing dimension.
     */
    private fun createImageWithGravity(walletBannerItem: MobileOrchestrationApi.WalletBannerItem, gravity: Int): ImageView? {
        if (walletBannerItem.listItemStyle.isNonTextButton && walletBannerItem.buttonStyle == MobileOrchestrationApi.WalletBannerItemButtonStyle.QUESTION) {
            return createQuestionImage(walletBannerItem)
        } else {
            walletBannerItem.url?.run {
                val width = walletBannerItem.width?.toInt()?.let { scaleToDisplay(it) }
                val height = walletBannerItem.height?.toInt()?.let { scaleToDisplay(it) }

                return ImageView(context).apply {

                    // Thin hero images span the full width and are center-cropped. Other images
                    // keep their own size plus 16dp of horizontal padding.
                    if (walletBannerItem.isThinHeroImage) {
                        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height ?: LayoutParams.WRAP_CONTENT).apply {
                            this.gravity = gravity
                        }
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        layoutParams = LinearLayout.LayoutParams(width ?: LayoutParams.WRAP_CONTENT, height
                                ?: LayoutParams.WRAP_CONTENT).apply {
                            this.gravity = gravity
                        }
                        setPaddingStart(dp(16))
                        setPaddingEnd(dp(16))
                    }

                    // this@run is the url string itself; an id of 0 means no matching resource, so
                    // it is treated like null.
                    val drawableRes: Int? = AnalyticsUtils.resourceIdFrom(this@run, getContext())

                    if (drawableRes != null && drawableRes != 0) {
                        ImageLoaderFactory.with(context).load(drawableRes).into(this)
                    } else {
                        ImageLoaderFactory.with(context).load(imageUrlBuilderDelegate.buildUrl(this@run, width?.toString()
                                ?: "auto", height?.toString() ?: "auto")).into(this)
                    }
                }
            } ?: return null
        }
    }

    /**
     * A null style counts as false, so items without a list style are never button-type.
     */
    private val MobileOrchestrationApi.ListItemStyle?.isNonTextButton: Boolean
        get() {
            return this?.nonTextType == MobileOrchestrationApi.ListItemStyleNonTextType.BUTTON
        }

    /**
     * A null style counts as not left-aligned, which gives the image-first layout with dividers.
     */
    private val MobileOrchestrationApi.ListItemStyle?.isLeftAligned: Boolean
        get() {
            return this?.textAlignment == MobileOrchestrationApi.ListItemStyleTextAlignment.LEFT
        }

    /**
     * Left-aligned rows put the text first, without side margins, then the image. Other rows put
     * the image first, then the text with margins and a divider between them.
     */
    private fun createListItemRow(walletBannerItem: MobileOrchestrationApi.WalletBannerItem): LinearLayout {
        val linearLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            if (walletBannerItem.listItemStyle.isLeftAligned) {
                addView(createTextView(R.style.subtext, walletBannerItem.text, true))
                createImageWithGravity(walletBannerItem, Gravity.CENTER_VERTICAL or Gravity.FILL)?.let { addView(it) }
            } else {
                dividerDrawable = context.getDrawable(R.drawable.separator_vertical)
                showDividers = SHOW_DIVIDER_MIDDLE
                clipToPadding = false
                clipChildren = false
                createImageWithGravity(walletBannerItem, Gravity.CENTER_VERTICAL or Gravity.FILL)?.let { addView(it) }
                addView(createTextView(R.style.subtext, walletBannerItem.text))
            }
        }
        linearLayout.setup()
        return linearLayout
    }

    /**
     * Clearing after adding lets the next run of inline buttons start a fresh row.
     */
    private fun flushInlineButtons() {
        if (pendingInlineButtons.isNotEmpty()) {
            addInlineButtonRow(pendingInlineButtons)
            pendingInlineButtons.clear()
        }
    }

    /**
     * Emits the buffered progress items as one view, then empties the buffer for the next run.
     */
    private fun flushProgressItems() {
        if (pendingProgressItems.isNotEmpty()) {
            addProgressView(pendingProgressItems)
            pendingProgressItems.clear()
        }
    }

    /**
     * Each row shows a numbered badge followed by the item text, separated by the vertical
     * divider.
     */
    private fun createOrderedListRow(walletBannerItem: MobileOrchestrationApi.WalletBannerItem): LinearLayout {
        val linearLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            dividerDrawable = context.getDrawable(R.drawable.separator_vertical)
            showDividers = SHOW_DIVIDER_MIDDLE
            clipToPadding = false
            clipChildren = false
            addView(createOrdinalBadge(walletBannerItem.orderedListItemOrdinal))
            addView(createTextView(R.style.subtext, walletBannerItem.text))
        }

        linearLayout.setup()
        return linearLayout
    }

    /**
     * A fixed 24dp square badge; a null ordinal shows as empty text.
     */
    private fun createOrdinalBadge(orderedListOrdinal: String?): TextView {
        return TextView(context).apply {
            layoutParams = LayoutParams(dp(24), dp(24))
            background = resources.getDrawable(R.drawable.ordinal_badge, null)
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColorRes(context, R.color.ordinalBadgeText)
            text = orderedListOrdinal ?: ""
        }
    }

    /**
     * Info icon that opens the item's url on click through the urlListener captured now; the
     * subscription is tracked in disposables.
     */
    private fun createQuestionImage(walletBannerItem: MobileOrchestrationApi.WalletBannerItem): ImageView {
        return ImageView(context).apply {
            setImageDrawable(resources.getDrawable(R.drawable.info, null))
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setPaddingStart(dp(3))
            bindUrlClick(walletBannerItem.url, urlListener) { url: String, urlListener: (String) -> Unit ->
                createClickListenerObservable().subscribe { urlListener(url) }.addTo(disposables)
            }
        }
    }

    /**
     * Every button in the list goes into one row, and an 8-unit spacer always follows it.
     */
    private fun addInlineButtonRow(inlineButtons: List<MobileOrchestrationApi.WalletBannerItem>) {
        val buttonBar = createInlineButtonRow()
        inlineButtons.forEach { buttonBar.addView(createButton(it)) }

        if (buttonBar.childCount > 0) {
            addView(buttonBar)
        }

        buttonBar.setup()

        addView(createSpacer(scaleToDisplay(8)))
    }

    private fun renderItems() {
        removeAllViews()
        // Old subscriptions are dropped together with the old views, so they cannot fire into
        // stale listeners.
        disposables.clear()

        val items = walletBannerItems
        isVisible = !items.isNullOrEmpty()
        items?.forEach { item ->

            if (item.isThinHeroImage) {
                // Zeroes the whole container's horizontal padding so the hero image can run edge
                // to edge. Nothing in this class sets the padding back.
                setHorizontalPadding(0)
            }

            // Flushing before handling a different kind of item keeps buffered rows in their
            // original position. Example: two buffered inline buttons followed by a title become
            // one row above the title.
            if (!item.isInlineButton) flushInlineButtons()
            if (!item.isProgressItem()) flushProgressItems()

            when (item.type) {
                MobileOrchestrationApi.WalletBannerItemType.PROGRESS_BAR,
                MobileOrchestrationApi.WalletBannerItemType.PROGRESS_ITEM -> {
                    // PROGRESS_BAR and PROGRESS_ITEM share one buffer, so a mixed run of them
                    // becomes a single progress view.
                    pendingProgressItems.add(item)
                }
                MobileOrchestrationApi.WalletBannerItemType.PRIMARY_BUTTON,
                MobileOrchestrationApi.WalletBannerItemType.SECONDARY_BUTTON,
                MobileOrchestrationApi.WalletBannerItemType.TERTIARY_BUTTON,
                MobileOrchestrationApi.WalletBannerItemType.INLINE_BUTTON -> {
                    // Only an explicit true buffers the button; false or null gives a full-width
                    // button between two 8-unit spacers.
                    if (item.buttonInline == true) {
                        pendingInlineButtons.add(item)
                    } else {
                        addView(createSpacer(scaleToDisplay(8)))
                        val button = createButton(item)
                        if (toastBanner) {
                            // Toast banners force 17 scaled pixels, white and bold, overriding
                            // whatever the button style or custom colors set.
                            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToDisplay(17).toFloat())
                            button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                            button.typeface = Typeface.DEFAULT_BOLD
                        }
                        addView(button)
                        addView(createSpacer(scaleToDisplay(8)))
                    }
                }
                MobileOrchestrationApi.WalletBannerItemType.TITLE -> {
                    // The promo flag takes priority over titleStyle, so a LARGE title in a promo
                    // banner still uses promoTitle.
                    val style: Int = if (inPromoBanner) {
                        R.style.promoTitle
                    } else {
                        if (item.titleStyle == MobileOrchestrationApi.WalletBannerItemTitleStyle.LARGE) {
                            R.style.largeTitle
                        } else {
                            R.style.smallTitle
                        }
                    }

                    val view = createTextView(style, item.text)
                    if (toastBanner) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToDisplay(24).toFloat())
                    }
                    addView(view)

                    // Promo titles get a 20-unit gap below them, other titles only 2.
                    if (inPromoBanner) {
                        addView(createSpacer(scaleToDisplay(20)))
                    } else {
                        addView(createSpacer(scaleToDisplay(2)))
                    }
                }
                MobileOrchestrationApi.WalletBannerItemType.BODY_TEXT -> {
                    val bodyTextView = createTextView(R.style.bodyText, item.text)
                    // Toast body text is 20 scaled pixels, normal weight and centered.
                    if (toastBanner) {
                        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToDisplay(20).toFloat())
                        bodyTextView.setTypeface(null, Typeface.NORMAL)
                        bodyTextView.gravity = Gravity.CENTER
                    }
                    addView(bodyTextView)
                }
                MobileOrchestrationApi.WalletBannerItemType.WARNING_TEXT -> {
                    // The WARNING button style chooses the warning text style. Otherwise subtext
                    // is used, and in toast banners it is recolored and sized to 15.
                    val warningTextView: TextView = if (item.buttonStyle == MobileOrchestrationApi.WalletBannerItemButtonStyle.WARNING) {
                        createTextView(R.style.warningText, item.text)
                    } else {
                        createTextView(R.style.subtext, item.text).apply {
                            if (toastBanner) {
                                setTextColor(ResourcesCompat.getColor(resources, R.color.warningTextColor, null))
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToDisplay(15).toFloat())
                            }
                        }
                    }
                    addView(warningTextView)
                    addView(createSpacer(scaleToDisplay(7)))
                }
                MobileOrchestrationApi.WalletBannerItemType.IMAGE -> {
                    createImage(item)?.let { addView(it) }
                    // The 20-unit spacer is added even when createImage returns null because the
                    // item has no url.
                    addView(createSpacer(scaleToDisplay(20)))
                }
                MobileOrchestrationApi.WalletBannerItemType.LIST_ITEM -> {
                    addView(createListItemRow(item))
                    // Left-aligned list rows get no trailing spacer, so consecutive ones sit
                    // flush.
                    if (!item.listItemStyle.isLeftAligned) addView(createSpacer(scaleToDisplay(12)))
                }
                MobileOrchestrationApi.WalletBannerItemType.ORDERED_LIST_ITEM -> {
                    addView(createOrderedListRow(item))
                    addView(createSpacer(scaleToDisplay(8)))
                }
                MobileOrchestrationApi.WalletBannerItemType.SEPARATOR -> {
                    // The separator is padded by 20 units above and below, and its label comes
                    // from the item text.
                    addView(createSpacer(scaleToDisplay(20)))
                    addView(createSeparator(item.text))
                    addView(createSpacer(scaleToDisplay(20)))
                }
                else -> {
                }
            }
        }

        // The last runs are flushed here, because no later item exists to trigger the flush.
        flushInlineButtons()
        flushProgressItems()
        setup()
    }

    /**
     * The view fills the width and receives the whole buffered run as its items.
     */
    private fun addProgressView(progressItems: List<MobileOrchestrationApi.WalletBannerItem>) {
        val progressView = SavingsBannerProgressView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            walletBannerItems = progressItems
        }

        addView(progressView)
    }

    private fun createSeparator(separatorText: String?): View {
        // Passing this as parent lets the inflater build the layout params while attachToRoot
        // false leaves adding the view to the caller.
        val separator = LayoutInflater.from(context).inflate(R.layout.view_separator, this, false)
        val textView = separator.findViewById<TextView>(R.id.text)
        textView.text = separatorText
        return separator
    }

    /**
     * Zero width suffices because a Space in a vertical layout only contributes height.
     */
    private fun createSpacer(height: Int): Space {
        return Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, height)
        }
    }

    /**
     * Non-left-aligned text gets scaled margins of 16 at the start and 12 at the end. Link
     * detection runs in the view's lifecycle coroutine and gets urlListener. The current
     * foregroundColor is applied, and the click subscription goes into disposables so the next
     * render drops it.
     */
    private fun createTextView(@StyleRes style: Int, text: String?, isLeftAligned: Boolean = false): TextView {
        val tv = TextView(context, null, 0, style)
        tv.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        if(!isLeftAligned) {
            tv.marginStart = scaleToDisplay(16)
            tv.marginEnd = scaleToDisplay(12)
        }

        tv.lifecycleOwner.lifecycleScope.launch {
            AnalyticsUtils.linkify(text, tv.context, tv, urlListener)
        }
        tv.includeFontPadding = false
        foregroundColor?.let { tv.setTextColor(it) }
        tv.createClickListenerObservable().subscribe {
            textClickedListener?.invoke()
        }.addTo(disposables)
        return tv
    }
}
