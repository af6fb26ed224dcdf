/*
 * Configuration for search. By default every SupportedSearchType entry is supported and both
 * boolean features are off, and createDefault returns exactly these defaults.
 */
package app.config

import kmp.ListFactory
import com.caltano.platform.framework.config.SupportedSearchType
import com.caltano.platform.objects.KmpList

data class SearchConfiguration(
    val supportSearchTypes: KmpList<SupportedSearchType> = ListFactory.ofArray(SupportedSearchType.entries.toTypedArray()),
    val availableAtYourStoreFilterIsEnabled: Boolean = false,
    val nextGenSearchEnabled: Boolean = false,
) {
    companion object {
        fun createDefault() = SearchConfiguration()
    }
}
