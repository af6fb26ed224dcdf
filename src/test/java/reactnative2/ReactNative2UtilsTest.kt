/*
 * Checks two helpers for React Native views: media kinds turned into a JavaScript array, and a
 * child laid out as soon as it is added.
 */
package reactnative2

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import media.MediaKind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The helpers a React Native view of the media package uses: kinds sent to JavaScript, children sized on add. */
@RunWith(RobolectricTestRunner::class)
class ReactNative2UtilsTest {
    @Test
    fun mediaKindsGoToJavaScriptAsUnionValuesInOrder() {
        // The kinds become lowercase strings and keep the list's order, video before photo.
        val array = listOf(MediaKind.VIDEO, MediaKind.PHOTO).toReadableArray()
        assertEquals(listOf<Any>("video", "photo"), array.toArrayList())
    }

    @Test
    fun aChildAddedBetweenLayoutPassesIsSizedToTheGroupAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        val group = FrameLayout(app)
        // Measures the group at exactly 200 by 100 before the listener is installed.
        group.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        group.installChildMeasureListener()
        val child = View(app)
        group.addView(child, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // The child has the group's size right after addView, with no layout pass run.
        assertEquals(200, child.width)
        assertEquals(100, child.height)
    }
}
