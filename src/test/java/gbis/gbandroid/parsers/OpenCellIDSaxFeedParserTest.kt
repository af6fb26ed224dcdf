package gbis.gbandroid.parsers

import gbis.gbandroid.exceptions.RequestParsingWSException
import gbis.gbandroid.parsers.external.OpenCellIDSaxFeedParser
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cell-position feed parser, Parsing itself goes through android.util.Xml, whose
 * native Expat parser does not run on the host (Robolectric), so only the connection side is tested here.
 */
@RunWith(RobolectricTestRunner::class)
class OpenCellIDSaxFeedParserTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test(expected = RequestParsingWSException::class)
    fun anUnreachableFeedIsAParsingError() {
        OpenCellIDSaxFeedParser(folder.root.toURI().toString() + "missing.xml").parseExternalService()
    }
}
