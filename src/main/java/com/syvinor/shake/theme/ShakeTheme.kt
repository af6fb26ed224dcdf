/*
 * Holds each look setting twice: as an Int in the constructor, defaulting to 0, and as a nullable
 * twin below that stays null until it is set.
 */
package com.syvinor.shake.theme

/** The SDK screens' look: resources, or values that win over them when set. */
class ShakeTheme @JvmOverloads constructor(
    var fontFamilyMedium: Int = 0,
    var fontFamilyBold: Int = 0,
    var backgroundColor: Int = 0,
    var secondaryBackgroundColor: Int = 0,
    var textColor: Int = 0,
    var secondaryTextColor: Int = 0,
    var accentColor: Int = 0,
    var accentTextColor: Int = 0,
    var outlineColor: Int = 0,
    var borderRadius: Int = 0,
    var elevation: Int = 0,
) {
    /**
     * The font values are strings, and the radius and elevation values are floats, unlike their
     * Int counterparts in the constructor.
     */
    var fontFamilyMediumValue: String? = null
    var fontFamilyBoldValue: String? = null
    var backgroundColorValue: Int? = null
    var secondaryBackgroundColorValue: Int? = null
    var textColorValue: Int? = null
    var secondaryTextColorValue: Int? = null
    var accentColorValue: Int? = null
    var accentTextColorValue: Int? = null
    var outlineColorValue: Int? = null
    var borderRadiusValue: Float? = null
    var elevationValue: Float? = null
}
