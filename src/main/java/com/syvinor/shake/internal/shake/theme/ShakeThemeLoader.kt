/*
 * Resolves the SDK's theme colors, dimensions and fonts on every property read, from the theme in
 * the settings returned by ApiClientFactory. Each property follows the same order: an explicit
 * value in the theme wins, otherwise the theme's resource id is resolved through the context, and
 * with no theme or on any exception a bundled SDK resource is used. Settings are fetched again on
 * each read, so results follow the latest theme. The only state kept is fontCache, holding
 * typefaces loaded from asset paths for the life of this loader.
 */
package com.syvinor.shake.internal.shake.theme

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.ApiClientFactory

@Keep
internal class ShakeThemeLoader(private val context: Context) {
    /**
     * Keyed by the asset path given in the theme; entries are never removed, so each distinct font
     * file is created once per loader.
     */
    private val fontCache = HashMap<String, Typeface>()

    /**
     * If createFromAsset throws, for example on a missing file, no entry is stored and the
     * exception reaches the font property's catch, which falls back to the bundled font.
     */
    private fun getFontFromAssets(fontName: String): Typeface {
        return fontCache.computeIfAbsent(fontName) { Typeface.createFromAsset(context.assets, it) }
    }

    val accentTextColor: Int
        get() {
            // The return inside each let leaves the getter itself, so the line after the let runs
            // only when there is no theme. Example: a theme with accentTextColorValue set returns
            // that int as is; a theme without it returns the color behind theme.accentTextColor;
            // no theme gives the SDK's accent text color.
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.accentTextColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.accentTextColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_accent_text_color)
            } catch (e: Exception) {
                // Catches failures from getSettings or from an invalid theme resource id, such as
                // Resources.NotFoundException, and uses the same SDK default as the no-theme case.
                ContextCompat.getColor(context, R.color.shake_sdk_accent_text_color)
            }
        }

    val accentColor: Int
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.accentColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.accentColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_accent_color)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.shake_sdk_accent_color)
            }
        }

    val outlineColor: Int
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.outlineColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.outlineColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_outline_color)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.shake_sdk_outline_color)
            }
        }

    val backgroundColor: Int
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.backgroundColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.backgroundColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_primary_color)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.shake_sdk_primary_color)
            }
        }

    val secondaryBackgroundColor: Int
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.secondaryBackgroundColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.secondaryBackgroundColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_secondary_color)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.shake_sdk_secondary_color)
            }
        }

    val textColor: Int
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.textColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.textColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_primary_text_color)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.shake_sdk_primary_text_color)
            }
        }

    val secondaryTextColor: Int
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.secondaryTextColorValue?.let { return it }
                    return ContextCompat.getColor(context, theme.secondaryTextColor)
                }
                ContextCompat.getColor(context, R.color.shake_sdk_secondary_text_color)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.shake_sdk_secondary_text_color)
            }
        }

    /**
     * getDimension returns pixels scaled for this context's density, while borderRadiusValue is
     * returned as given with no conversion; the same holds for elevation.
     */
    val borderRadius: Float
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.borderRadiusValue?.let { return it }
                    return context.resources.getDimension(theme.borderRadius)
                }
                context.resources.getDimension(R.dimen.shake_sdk_border_radius)
            } catch (e: Exception) {
                context.resources.getDimension(R.dimen.shake_sdk_border_radius)
            }
        }

    val elevation: Float
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.elevationValue?.let { return it }
                    return context.resources.getDimension(theme.elevation)
                }
                context.resources.getDimension(R.dimen.shake_sdk_card_elevation)
            } catch (e: Exception) {
                context.resources.getDimension(R.dimen.shake_sdk_card_elevation)
            }
        }

    /**
     * Nullable because ResourcesCompat.getFont may return null; the asset branch yields a Typeface
     * or throws into the catch.
     */
    val fontFamilyBold: Typeface?
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.fontFamilyBoldValue?.let { return getFontFromAssets(it) }
                    return ResourcesCompat.getFont(context, theme.fontFamilyBold)
                }
                ResourcesCompat.getFont(context, R.font.shake_sdk_roobert_bold)
            } catch (e: Exception) {
                ResourcesCompat.getFont(context, R.font.shake_sdk_roobert_bold)
            }
        }

    val fontFamilyMedium: Typeface?
        get() {
            return try {
                ApiClientFactory.getSettings().theme?.let { theme ->
                    theme.fontFamilyMediumValue?.let { return getFontFromAssets(it) }
                    return ResourcesCompat.getFont(context, theme.fontFamilyMedium)
                }
                ResourcesCompat.getFont(context, R.font.shake_sdk_roobert_medium)
            } catch (e: Exception) {
                ResourcesCompat.getFont(context, R.font.shake_sdk_roobert_medium)
            }
        }
}
