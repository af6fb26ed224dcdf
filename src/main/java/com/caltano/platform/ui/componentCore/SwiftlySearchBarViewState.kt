/*
 * Holds a search bar's text, hint, style and callbacks, with hand-written equals, hashCode and
 * toString that cover every constructor property the way a data class would. Because the callbacks
 * count toward equality and hashing, two states with the same text but different lambda instances
 * compare unequal. Unlike a data class, it offers no copy or destructuring, so a changed state has
 * to be built through the constructor.
 */
package com.caltano.platform.ui.componentCore

public class SwiftlySearchBarViewState(
    override val id: String = "",
    public val text: String,
    public val hint: String = "",
    public val style: SearchBarStyle = SearchBarStyle.Default,
    public val onValueChanged: (text: String) -> Unit = {},
    public val onFocusChanged: (isFocused: Boolean) -> Unit = {},
    public val onLeadingIconClicked: ((text: String) -> Unit)? = null,
    public val onClearTextIconClicked: ((text: String) -> Unit)? = null,
    public val isScanEnabled: Boolean = true,
    public val textFieldIsDisabled: Boolean = false,
    public val onTextFieldPressed: () -> Unit = {},
    public val onScanPressed: () -> Unit = {},
    public val onSearch: (search: String) -> Unit = {},
    public val onCancelPressed: (String) -> Unit = {}
) : Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check smart-casts other, which lets the lines below read its properties.
        if (other !is SwiftlySearchBarViewState) return false
        if (id != other.id) return false
        if (text != other.text) return false
        if (hint != other.hint) return false
        if (style != other.style) return false
        // Lambdas do not override equals, so the callback checks compare by reference.
        if (onValueChanged != other.onValueChanged) return false
        if (onFocusChanged != other.onFocusChanged) return false
        if (onLeadingIconClicked != other.onLeadingIconClicked) return false
        if (onClearTextIconClicked != other.onClearTextIconClicked) return false
        if (isScanEnabled != other.isScanEnabled) return false
        if (textFieldIsDisabled != other.textFieldIsDisabled) return false
        if (onTextFieldPressed != other.onTextFieldPressed) return false
        if (onScanPressed != other.onScanPressed) return false
        if (onSearch != other.onSearch) return false
        if (onCancelPressed != other.onCancelPressed) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, in the same order as equals. For id
        // "x" and text "a", the first two steps give 31*120+97 = 3817, and Int overflow simply
        // wraps.
        var result = id.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + onValueChanged.hashCode()
        result = 31 * result + onFocusChanged.hashCode()
        // A null handler adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (onLeadingIconClicked?.hashCode() ?: 0)
        result = 31 * result + (onClearTextIconClicked?.hashCode() ?: 0)
        result = 31 * result + isScanEnabled.hashCode()
        result = 31 * result + textFieldIsDisabled.hashCode()
        result = 31 * result + onTextFieldPressed.hashCode()
        result = 31 * result + onScanPressed.hashCode()
        result = 31 * result + onSearch.hashCode()
        result = 31 * result + onCancelPressed.hashCode()
        return result
    }

    override fun toString(): String {
        // Every constructor property is printed in declaration order, callbacks included.
        return "SwiftlySearchBarViewState(id=$id, text=$text, hint=$hint, style=$style, onValueChanged=$onValueChanged, onFocusChanged=$onFocusChanged, onLeadingIconClicked=$onLeadingIconClicked, onClearTextIconClicked=$onClearTextIconClicked, isScanEnabled=$isScanEnabled, textFieldIsDisabled=$textFieldIsDisabled, onTextFieldPressed=$onTextFieldPressed, onScanPressed=$onScanPressed, onSearch=$onSearch, onCancelPressed=$onCancelPressed)"
    }
}
