package com.syvinor.shake.actions

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

/**
 * Action that a user can execute from the home screen of Shake's dialog.
 */
@Keep
open class ShakeHomeAction {

    /**
     * The Int fields and the String/Drawable fields below are alternatives. Each constructor fills
     * only its own set and leaves the other null.
     */
    var title: Int? = null
    var subtitle: Int? = null
    var icon: Int? = null
    var handler: (() -> Unit)? = null
    var titleValue: String? = null
    var subtitleValue: String? = null
    var iconValue: Drawable? = null

    /**
     * Leaves every field null so it can be configured through the properties.
     */
    constructor()

    /**
     * @param title Home action's title message.
     * @param subtitle Home action's subtitle message. Subtitle is optional.
     * @param icon Home action's icon.
     * @param handler Code that will get executed when user taps on the Home action.
     */
    constructor(
        title: Int? = null,
        subtitle: Int? = null,
        icon: Int? = null,
        handler: (() -> Unit)?
    ) {
        // handler has no default, so callers must always pass it, even as null.
        this.title = title
        this.subtitle = subtitle
        this.icon = icon
        this.handler = handler
    }

    /**
     * @param title Home action's title message.
     * @param subtitle Home action's subtitle message. Subtitle is optional.
     * @param icon Home action's icon.
     * @param handler Code that will get executed when user taps on the Home action.
     */
    constructor(
        title: String?,
        subtitle: String?,
        icon: Drawable?,
        handler: (() -> Unit)?
    ) {
        this.titleValue = title
        this.subtitleValue = subtitle
        this.iconValue = icon
        this.handler = handler
    }

}
