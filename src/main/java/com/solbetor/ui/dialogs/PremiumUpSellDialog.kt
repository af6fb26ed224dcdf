/*
 * Shows an up-sell dialog whose content comes entirely from the arguments that newInstance stores.
 * onCreateView reads the hero image, title, body and the two button labels from those arguments.
 * Each button's click calls whichever listener is in its field at that moment. The listeners live
 * only in fields, so they must be set on each instance and again after re-creation; a click with
 * no listener set does nothing. Cancelling with back or an outside tap calls the dismiss listener,
 * and the button handlers here only call their listeners.
 */
package com.solbetor.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import gbis.gbandroid.R

/**
 * The membership/pay up-sell: a hero image, title, body, a primary and a secondary button. The
 * listeners are not kept across re-creation: the host sets them again when it resumes.
 */
class PremiumUpSellDialog : DialogFragment() {
    private var primaryClick: (() -> Unit)? = null
    private var secondaryClick: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    fun setPrimaryClickListener(listener: () -> Unit) { primaryClick = listener }
    fun setSecondaryClickListener(listener: () -> Unit) { secondaryClick = listener }
    /** Called when the user closes the dialog without either button (back or outside). */
    fun setDismissListener(listener: () -> Unit) { dismissListener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment has no arguments, so instances must come from
        // newInstance.
        val args = requireArguments()
        return inflater.inflate(R.layout.dialog_premium_upsell, container, false).apply {
            findViewById<ImageView>(R.id.premiumUpSellHero).setImageResource(args.getInt(HERO))
            findViewById<TextView>(R.id.premiumUpSellTitle).text = args.getString(TITLE)
            findViewById<TextView>(R.id.premiumUpSellBody).text = args.getString(BODY)
            findViewById<Button>(R.id.premiumUpSellPrimary).apply {
                text = args.getString(PRIMARY)
                // The lambda reads the field at click time, so a listener set after the view
                // exists still takes effect.
                setOnClickListener { primaryClick?.invoke() }
            }
            findViewById<Button>(R.id.premiumUpSellSecondary).apply {
                text = args.getString(SECONDARY)
                setOnClickListener { secondaryClick?.invoke() }
            }
        }
    }

    /**
     * onCancel runs for a back press or an outside touch but not for a plain dismiss() call, so
     * dismissListener fires only when the user cancels.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.invoke()
    }

    companion object {
        private const val BODY = "body"
        private const val TITLE = "title"
        private const val PRIMARY = "primary_cta"
        private const val SECONDARY = "secondary_cta"
        private const val URL = "primary_url"
        private const val HERO = "hero_image"

        @JvmStatic
        fun newInstance(body: String, title: String, primaryCta: String, secondaryCta: String, primaryUrl: String, heroResId: Int) =
            PremiumUpSellDialog().apply {
                // A Bundle set as arguments is restored on re-creation, unlike the listener
                // fields.
                arguments = Bundle().apply {
                    putString(BODY, body); putString(TITLE, title); putString(PRIMARY, primaryCta)
                    putString(SECONDARY, secondaryCta); putString(URL, primaryUrl); putInt(HERO, heroResId)
                }
            }
    }
}
