package com.solbetor.mobile.common.utils

import android.content.Context
import android.widget.TextView
import java.util.Locale
import kotlin.math.roundToInt

/** Money amounts given as dollar strings ("1.5", "0.05"), written for display; analytics names. */
object AnalyticsUtils {
    /** A text with HTML markup as styled text. */
    @JvmStatic fun formatText(text: String): CharSequence = text.formatAsHtml()

    /** "1.5" gives "1.50". */
    @JvmStatic fun toDollarString(amount: String) = String.format(Locale.US, "%.2f", amount.toDouble())

    /** The amount in a displayed price ("$24.50" gives 24.5; no digits give 0). */
    @JvmStatic fun parsePrice(price: String) = price.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0

    /** A price text that holds no price (the rows' "---"): no digit in it. */
    @JvmStatic fun isPriceMissing(price: String) = price.none { it.isDigit() }

    /** "0.05" gives "5". */
    @JvmStatic fun toCentString(amount: String) = (amount.toDouble() * 100).roundToInt().toString()

    /** A name as the analytics events write it: words joined by "_" ("GasBack Offer Redeem" -> "GasBack_Offer_Redeem"). */
    @JvmStatic
    fun toEventName(name: String): String = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString("_")

    /**
     * The bundled drawable a banner's image url names ("ic_name" or "drawable://ic_name"); null for a served image
     * (an http(s) url) or a name the app doesn't bundle.
     */
    @JvmStatic
    fun resourceIdFrom(url: String, context: Context): Int? {
        val uri = android.net.Uri.parse(url)
        val name = when (uri.scheme) {
            null -> url
            "drawable" -> uri.host
            else -> null
        } ?: return null
        return context.resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }
    }

    /** Shows [text] (HTML) in [textView] with its links clickable: each link's url goes to [urlListener] when given. */
    @JvmStatic
    fun linkify(text: String?, context: Context, textView: TextView, urlListener: ((String) -> Unit)?) {
        val spanned = android.text.SpannableString((text ?: "").formatAsHtml())
        if (urlListener != null) {
            for (link in spanned.getSpans(0, spanned.length, android.text.style.URLSpan::class.java)) {
                val start = spanned.getSpanStart(link)
                val end = spanned.getSpanEnd(link)
                spanned.removeSpan(link)
                spanned.setSpan(object : android.text.style.ClickableSpan() {
                    override fun onClick(widget: android.view.View) = urlListener(link.url)
                }, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = spanned
        if (spanned.getSpans(0, spanned.length, android.text.style.ClickableSpan::class.java).isNotEmpty()) {
            textView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        }
    }
}
