/*
 * A value of 1 prints as Touch, an unknown value such as 7 prints as Error, and KeyActionType(2)
 * equals PRESS.
 */
package inputmode

import keyevent.KeyActionType
import org.junit.Assert.assertEquals
import org.junit.Test

class InputModeTest {
    @Test
    fun modesPrintByValueAndUnknownOnesAsError() {
        assertEquals("Touch", InputMode(1).toString())
        assertEquals("Keyboard", InputMode.Keyboard.toString())
        assertEquals("Error", InputMode(7).toString())
        assertEquals(KeyActionType.PRESS, KeyActionType(2))
    }
}
