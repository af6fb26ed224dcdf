/*
 * Ways a search can start, each with an integer code and a display label.
 */
package com.solbetor.mobile.common.entities

enum class SearchTrigger(val value: Int, private val text: String) {
    BUTTON(0, "Button"),
    AUTO_COMPLETE(1, "Auto Complete"),
    DIRECT(2, "Direct"),
    AUTOMATED(3, "Automated"),
    BRAND(4, "Brand"),
    BRAND_AUTOCOMPLETE(5, "Brand Auto Complete");

    /**
     * Returns the label, for example "Auto Complete" for AUTO_COMPLETE, not the constant name.
     */
    override fun toString(): String {
        return text
    }
}
