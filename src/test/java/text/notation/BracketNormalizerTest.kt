/*
 * Checks BracketNormalizer on three inputs; each expected result is the trimmed input read
 * backwards, such as "{\" giving "\{".
 */
package text.notation

import org.junit.Assert.assertEquals
import org.junit.Test

class BracketNormalizerTest {
    @Test
    fun swapsBracketsAndKeepsEscapedOnes() {
        assertEquals("}a{", BracketNormalizer.normalize("  {a} "))
        assertEquals("]x[", BracketNormalizer.normalize("[x]"))
        assertEquals("\\{", BracketNormalizer.normalize("{\\"))
    }
}
