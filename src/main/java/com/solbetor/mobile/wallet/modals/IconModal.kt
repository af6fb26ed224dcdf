/*
 * Base activity for modals built from one shared layout that holds an icon over a background, a
 * title, a message and two buttons. Subclasses call super in their own onCreate, then call the
 * styling and text setters below. They also supply the two click handlers that onCreate wires up.
 * The views are looked up lazily and cached, so each lookup runs only on first use.
 */
package com.solbetor.mobile.wallet.modals

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.wallet.WalletColors
import com.solbetor.mobile.wallet.WalletDrawables
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts

/**
 * A modal that follows the general structure of having an icon, title, description
 * and buttons
 */
abstract class IconModal : BaseActivity() {
    /**
     * Each lookup runs on first access and its result is kept, so the first access must come after
     * the layout is set.
     */
    protected val iconImage: ImageView by lazy { findViewById<ImageView>(WalletIds.icon_background) }
    protected val titleView: TextView by lazy { findViewById<TextView>(WalletIds.title) }
    protected val messageView: TextView by lazy { findViewById<TextView>(WalletIds.message) }
    protected val primaryButton: StyledAppCompatButton by lazy { findViewById<StyledAppCompatButton>(WalletIds.primary_button) }
    protected val secondaryButton: StyledAppCompatButton by lazy { findViewById<StyledAppCompatButton>(WalletIds.secondary_button) }

    override val analyticsContext = "Pay"

    override fun getLayoutId(): Int = WalletLayouts.activity_icon_modal

    override fun getSimpleMessageContainerId(): Int = WalletIds.simple_message_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both buttons are wired even when a subclass never shows the secondary one, in which case
        // its handler can be empty.
        primaryButton.onClick(viewUnbinder, ::handlePrimaryButtonClick)
        secondaryButton.onClick(viewUnbinder, ::handleSecondaryButtonClick)
    }

    abstract fun handlePrimaryButtonClick()
    abstract fun handleSecondaryButtonClick()

    /**
     * Applies the primary styling to the icon and the primary button
     */
    protected fun showPrimaryState() {
        iconImage.setImageResource(WalletDrawables.icon_background_primary)
        primaryButton.setTextColor(ContextCompat.getColor(this, WalletColors.button_text))
        primaryButton.background = ContextCompat.getDrawable(this, WalletDrawables.button_primary_background)
    }

    /**
     * Applies the secondary styling to the icon and the primary button
     */
    protected fun showSecondaryState() {
        // The text colour is the same as in the primary state. Only the icon background and the
        // button background differ.
        iconImage.setImageResource(WalletDrawables.icon_background_secondary)
        primaryButton.setTextColor(ContextCompat.getColor(this, WalletColors.button_text))
        primaryButton.background = ContextCompat.getDrawable(this, WalletDrawables.button_secondary_background)
    }

    protected fun setIcon(@DrawableRes icon: Int) {
        // Looks up the icon view on every call. It is a separate view from the cached iconImage
        // background.
        findViewById<ImageView>(WalletIds.icon).setImageResource(icon)
    }

    protected fun setTitle(title: String) {
        // Each text setter calls show() on its view before filling it. Nothing here sets the
        // secondary button's text.
        titleView.show()
        titleView.text = title
    }

    protected fun showMessage(message: String) {
        messageView.show()
        messageView.text = message
    }

    protected fun setPrimaryButtonText(text: String) {
        primaryButton.show()
        primaryButton.text = text
    }
}
