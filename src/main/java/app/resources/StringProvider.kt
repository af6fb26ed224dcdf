/*
 * Resolves Strings entries to localized text, optionally formatted or put in a plural form chosen
 * by a count.
 */
package app.resources

import com.caltano.platform.resources.Strings

/** Localized texts by their Strings entry. */
interface StringProvider {
    fun getString(resource: Strings): String
    fun getFormattedString(resource: Strings, vararg param: Any): String
    fun getQuantityString(resource: Strings, quantity: Int): String
    fun getQuantityStringWithArgs(resource: Strings, quantity: Int, vararg param: Any): String
}
