/*
 * Holds a picker row's title, subtitle, icon, style and fixed item list, plus a replaceable action
 * reached through setAction and getAction.
 */
package com.syvinor.shake.internal

internal class PickerComponent(
    var title: String? = null,
    var subtitle: String? = null,
    var icon: Int? = null,
    val items: List<PickerItem>,
    var style: Int,
    private var action: (() -> Unit)? = null,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 2, tag) {

    fun setAction(action: (() -> Unit)?) {
        this.action = action
    }

    fun getAction(): (() -> Unit)? {
        return action
    }
}
