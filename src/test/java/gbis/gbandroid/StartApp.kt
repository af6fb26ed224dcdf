package gbis.gbandroid

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.init.ui.InitActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import servers.GbWebServer

/**
 * The start command (see README): the Application from the manifest, then the launcher activity, or the activity
 * that takes -Dstart.action / -Dstart.uri; follows the screens it opens, prints their text and writes a screenshot.
 * The web services' local stand-in runs on 127.0.0.1 and the app's settings point at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The screen the screenshot's size (1080x1920) describes, so the window is laid out as it is drawn.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val server = GbWebServer.start()
        System.setProperty("webservices.scheme", "http")
        System.setProperty("ads.server", server.host())
        System.setProperty("airship.server", server.host())
        System.setProperty("places.server", server.host())
        // the host binds the app's bound services as a device does: created, and their onBind's binder handed back
        System.setProperty("robolectric.bindRealServices", "true")
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", server.host()).apply()
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("image_host", server.host() + "/images/").putString("field_key", GbWebServer.FIELD_KEY).apply()
        // The device is in downtown Toronto with location on, so the home feed has stations around.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
        val action = System.getProperty("start.action")
        val uri = System.getProperty("start.uri")
        var intent = when {
            uri != null -> Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.packageName)
            action != null -> Intent(action).setClass(context, InitActivity::class.java)
            else -> Intent(Intent.ACTION_MAIN).setClass(context, InitActivity::class.java)
        }
        if (intent.component == null) {
            val info = context.packageManager.queryIntentActivities(intent, 0).firstOrNull()
                ?: error("no activity handles $uri")
            intent.setClassName(context, info.activityInfo.name)
        }
        var activity: Activity? = null
        for (step in 0 until 6) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            println("== opens ${cls.name}")
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Work the screen starts on background threads (the main screen's init queues) posts back here: run it until
            // the main looper has stayed idle (nothing new posted) for 1 s, at most 30 s.
            var quiet = 0
            for (tick in 0 until 3000) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
                quiet = if (shadowOf(android.os.Looper.getMainLooper()).isIdle) quiet + 1 else 0
                if (quiet == 100) break
            }
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        val screen = activity!!
        println("== screen ${screen.javaClass.name}")
        val root = screen.window.decorView
        printText(root)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot ${out.absolutePath}")
        server.stop()
    }

    private fun printText(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
