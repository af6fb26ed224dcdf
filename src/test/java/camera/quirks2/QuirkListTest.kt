/*
 * Checks that QuirkList picks its quirks from the device brand and model set through Robolectric's
 * ShadowBuild, and that JpegScanner finds where a JPEG ends.
 */
package camera.quirks2

import camera.compat.JpegScanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class QuirkListTest {
    /**
     * Quirks are compared by class simple name, in list order.
     */
    private fun names() = QuirkList.getQuirks().map { it.javaClass.simpleName }

    @Test
    fun deviceDecidesTheQuirks() {
        ShadowBuild.setBrand("samsung")
        ShadowBuild.setModel("sm-g981u1")
        assertEquals(listOf("DefaultQuirk", "SamsungModelQuirk"), names())
        assertEquals(1, (QuirkList.getQuirks()[1] as SamsungModelQuirk).orientationOffset)

        // getQuirks reads the build values again on each call, since changing the brand and model
        // here changes the result.
        ShadowBuild.setBrand("motorola")
        ShadowBuild.setModel("MotoG3")
        assertEquals(listOf("DefaultQuirk", "LowEndCameraQuirk"), names())
    }

    @Test
    fun jpegEndIsFoundAfterTheScan() {
        // SOI, an APP0 segment of length 4, SOS, data, EOI, trailing bytes
        val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 4, 1, 2, -1, -38, 0, 2, 5, 6, -1, -39, 0, 0)
        assertEquals(16, JpegScanner.findEndOfJpegOffset(jpeg))
        assertEquals(-1, JpegScanner.findEndOfJpegOffset(byteArrayOf(-1, -40, 0, 1, 2, 3)))
        // getJpegLength gives 18, the whole array's size, not the end offset found above.
        assertEquals(18, JpegScanner().getJpegLength(jpeg))
    }
}
