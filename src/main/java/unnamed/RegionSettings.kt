package unnamed

import java.util.Locale

/** The app's region as its web pages name it in their paths (the country's three-letter code). */
class RegionSettings {
    fun region(): String = Locale.getDefault().isO3Country

    /** The terms page's path segment: the region. */
    fun getTermsPath(): String = region()
}
