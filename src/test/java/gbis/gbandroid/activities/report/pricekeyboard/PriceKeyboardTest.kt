/*
 * Drives the price keyboard drawer inside a bare Robolectric activity. Each test builds a vertical
 * layout of two text fields and the drawer, aims the keyboard view at the first field, then feeds
 * key codes straight to its action listener. It then checks the field's text, the focus, the
 * activities started or the drawer's visibility. The voice key's code, icon and background follow
 * whether the package manager resolves a speech recognition intent, so the recognizer test
 * registers its resolve info before the drawer is built.
 */
package gbis.gbandroid.activities.report.pricekeyboard

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.inputmethodservice.Keyboard
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PriceKeyboardTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and
     * fields.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val first = EditText(activity)
    private val second = EditText(activity)

    /**
     * The fields and drawer are attached before focus is requested, so the first field holds focus
     * when KEYCODE_NEXT later moves it on.
     */
    private fun drawer(): PriceKeyboardDrawer {
        val drawer = PriceKeyboardDrawer(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(first); addView(second); addView(drawer)
        })
        first.requestFocus()
        drawer.keyboardView.setTarget(first)
        return drawer
    }

    /**
     * Bypasses touch handling: each code goes to onKey alone, with a one-element codes array
     * holding the same code.
     */
    private fun ReportPriceKeyboardView.press(vararg codes: Int) = codes.forEach { keyboardActionListener.onKey(it, intArrayOf(it)) }

    /**
     * Picks the first key without a label, which the tests take as the voice key; first throws if
     * every key has a label.
     */
    private fun ReportPriceKeyboardView.voiceKey() = (keyboard.keys as List<*>).map { it as Keyboard.Key }.first { it.label == null }

    @Test
    fun keysTypeAPriceClearItAndMoveToTheNextField() {
        val keys = drawer().keyboardView
        keys.press('3'.code, '.'.code, '4'.code, '9'.code)
        assertEquals("3.49", first.text.toString())
        keys.press(ReportPriceKeyboardView.KEYCODE_CLEAR)
        assertEquals("", first.text.toString())
        // The second field needs an id before the first can name it as its next focus down.
        second.id = View.generateViewId()
        first.nextFocusDownId = second.id // the field names the next one
        keys.press(ReportPriceKeyboardView.KEYCODE_NEXT)
        assertTrue(second.isFocused)
    }

    @Test
    fun withoutSpeechRecognitionTheVoiceKeyIsGreyedAndDoesNothing() {
        val keys = drawer().keyboardView
        val voice = keys.voiceKey() as gbis.gbandroid.activities.report.pricekeyboard.base.CustomKeyboard.Key
        // With no recognizer resolvable, the key's first code is KEYCODE_DISABLED, it has a
        // background but no icon, and neither pressing it nor asking for speech directly starts an
        // activity.
        assertEquals(ReportPriceKeyboardView.KEYCODE_DISABLED, voice.codes[0])
        assertNull(voice.icon)
        assertNotNull(voice.background)
        keys.press(voice.codes[0])
        keys.requestSpeechInput(ReportPriceKeyboardView.VOICE_RECOGNITION_REQUEST_CODE)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theVoiceKeyAsksForSpeechWhenARecognizerIsInstalled() {
        // Registered before drawer() so the keyboard view sees a recognizer when its keys are set
        // up.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "speech"; name = "Recognizer" } })
        val keys = drawer().keyboardView
        assertEquals(ReportPriceKeyboardView.KEYCODE_VOICE, keys.voiceKey().codes[0])
        keys.press(ReportPriceKeyboardView.KEYCODE_VOICE)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        assertEquals(ReportPriceKeyboardView.VOICE_RECOGNITION_REQUEST_CODE, asked.requestCode)
        assertEquals("Say the price", asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT))
    }

    @Test
    fun theDrawerOpensAndClosesAndTellsItsListener() {
        val drawer = drawer()
        val heard = mutableListOf<String>()
        drawer.setOnDrawerStateChangedListener(object : PriceKeyboardDrawer.OnDrawerStateChangedListener {
            override fun onOpen() { heard += "open" }
            override fun onClose() { heard += "close" }
        })
        drawer.toggle()
        // Lets work posted to the main looper run for 500 ms so the opening settles before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, drawer.visibility)
        drawer.open() // already open: nothing
        drawer.toggle()
        assertTrue(drawer.isClosed)
        assertEquals(View.INVISIBLE, drawer.visibility)
        // Exactly one open and one close are heard, so the extra open between the toggles fired
        // nothing.
        assertEquals(listOf("open", "close"), heard)
    }
}
