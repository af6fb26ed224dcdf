/*
 * Checks that ResourceStrings.formatPlural finds a plural by its resource name, here one from the
 * Material library, formats it with the count, and returns empty text for a name that does not
 * exist.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceStringsTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun pluralsAreFoundByNameAndUnknownNamesGiveEmptyText() {
        val text = ResourceStrings.formatPlural("mtrl_badge_content_description", 3, arrayOf(3), resources)
        // Only the count is checked, since the wording comes from the library; the text doubles as
        // the failure message.
        assertTrue(text, text.contains("3"))
        assertEquals("", ResourceStrings.formatPlural("no_such_plural", 1, arrayOf(1), resources))
    }
}
