/*
 * Implements StringProvider on Android by using each Strings value's name as a resource name.
 * Plain and formatted strings go through getIdentifier and Context.getString, and plurals go
 * through ResourceStrings.formatPlural.
 */
package app.resources

import android.content.Context
import com.caltano.platform.resources.Strings
import unnamed.ResourceStrings

internal class AndroidResourceProvider(private val context: Context) : StringProvider {

    override fun getQuantityStringWithArgs(
        resource: Strings,
        quantity: Int,
        vararg param: Any
    ): String {
        val resourceName = resource.name

        return ResourceStrings.formatPlural(
            resourceName, quantity, formatArg = arrayOf(*param), resource = context.resources
        )
    }

    override fun getQuantityString(resource: Strings, quantity: Int): String {
        val resourceName = resource.name

        return ResourceStrings.formatPlural(
            resourceName, quantity, formatArg = emptyArray(), resource = context.resources
        )
    }

    override fun getString(resource: Strings): String {
        val resourceName = resource.name

        return lookupStringByName(resourceName)
    }

    override fun getFormattedString(resource: Strings, vararg param: Any): String {
        val resourceName = resource.name

        val format = lookupStringByName(resourceName)

        // String.format uses the default locale and throws if an argument is missing or has the
        // wrong type for the resource's placeholders.
        return format.format(*param)
    }

    /**
     * getIdentifier returns 0 when no string resource has the enum's name, and getString(0) then
     * throws Resources.NotFoundException, so each Strings name must match a resource.
     */
    private fun lookupStringByName(resourceName: String): String {
        val resourceId = context.resources.getIdentifier(
            resourceName, "string", context.packageName
        )

        return context.getString(resourceId)
    }
}
