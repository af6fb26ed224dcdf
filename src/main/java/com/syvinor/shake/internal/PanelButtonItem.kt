/*
 * Panel button entry with a title and press callback; passes position, the constant 20 and tag to
 * TagAnchor.
 */
package com.syvinor.shake.internal

internal class PanelButtonItem(
    title: String,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 20, tag) {

    /**
     * Readable anywhere but only reassignable inside this class.
     */
    var title: String = title
        private set
}
