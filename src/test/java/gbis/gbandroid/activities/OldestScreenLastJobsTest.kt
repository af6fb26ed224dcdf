/*
 * Drives the oldest activities through whole flows under Robolectric: each test builds a screen
 * from the intent its opener started, acts on its views or dialogs, then checks the next started
 * intent or what the rule's server recorded. Shared setup comes from helpers in
 * OldestScreensTest.kt. oldestScreensSettings rewrites the preferences before every test,
 * searchFromTheOldestMainScreen supplies the Toronto stations, and signInToTheOldestScreens signs
 * a member in. Two local helpers read the shadows: started takes the next started-for-result
 * intent of one class, and shown finds the newest visible dialog holding a view. Native graphics
 * mode gives decoded bitmaps their real sizes, which the photo tests assert.
 */
package gbis.gbandroid.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Gallery
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import gbis.gbandroid.GBApplication
import gbis.gbandroid.R
import gbis.gbandroid.activities.awards.AwardDetails
import gbis.gbandroid.activities.awards.Awards
import gbis.gbandroid.activities.list.ListStations
import gbis.gbandroid.activities.prizes.Prize
import gbis.gbandroid.activities.search.MainScreen
import gbis.gbandroid.activities.search.SearchBar
import gbis.gbandroid.activities.settings.HelpScreen
import gbis.gbandroid.activities.settings.Settings
import gbis.gbandroid.activities.settings.ShareApp
import gbis.gbandroid.activities.station.AddStationMap
import gbis.gbandroid.activities.station.PictureView
import gbis.gbandroid.activities.station.StationDetails
import gbis.gbandroid.activities.station.StationPhotoUploader
import gbis.gbandroid.entities.ListResults
import gbis.gbandroid.entities.StationMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.waitFor

/**
 * The oldest screens' last jobs (the activities package): the search bar, sharing, the prize draw's tickets, a station's
 * photos, a photo uploaded, a station added, an award's levels, the help page; each opened with the intent of the screen
 * that opens it. Real bitmaps: the photos are JPEG/PNG bytes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OldestScreenLastJobsTest {
    /**
     * JUnit reads rules from a getter or field, so the Kotlin property is annotated on its getter;
     * the same server instance is read back through services.server in the assertions.
     */
    @get:Rule
    val services = LocalWebServices()
    /**
     * The Robolectric application context, used to build explicit intents and to reach the default
     * shared preferences.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every test starts from the same home screen, regular fuel and past
     * first-run state, whatever an earlier test changed.
     */
    @Before
    fun settings() = oldestScreensSettings(context)

    /**
     * Runs a full main-screen search on every call and picks the station by id from the list
     * extra; first throws if the search returned no station with that id.
     */
    private fun station(id: Int) = searchFromTheOldestMainScreen("Toronto, ON")!!.getParcelableExtra<ListResults>("list")!!.listMessages.first { it.stationId == id }

    /**
     * setup() takes the screen through create, start and resume, so the details request for the
     * station passed in the "station" extra has already been sent when this returns.
     */
    private fun details(id: Int) = Robolectric.buildActivity(StationDetails::class.java,
        Intent(context, StationDetails::class.java).putExtra("station", station(id))).setup().get()

    /**
     * Always signs in as the same member, whose data the server's assertions then read.
     */
    private fun signIn() = signInToTheOldestScreens("ann", "secret")

    /** The next screen of that class started for a result (the started screens are the application's, in order). */
    private fun started(from: Activity, screen: Class<*>): Intent {
        // Kept outside the waitFor condition so a match found on one check is not lost on the
        // next.
        var opened: Intent? = null
        waitFor {
            // generateSequence pulls started intents off the shadow's queue until it is empty;
            // intents of other classes are consumed and dropped, and the Elvis keeps a match once
            // found.
            opened = opened ?: generateSequence { shadowOf(from).nextStartedActivityForResult?.intent }.firstOrNull { it.component?.className == screen.name }
            opened != null
        }
        // Non-null here, because the waitFor condition only holds once a match is set.
        return opened!!
    }

    /** The dialog showing last that holds the view. */
    private fun shown(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun theSearchBarOpenedFromTheListOpensTheListOfTheCityTyped() {
        // The list opened for the Toronto search, whose options menu holds the search entry.
        val list = torontoList()
        list.chooseOption(R.id.option_menu_list_search)
        val bar = Robolectric.buildActivity(SearchBar::class.java, started(list, SearchBar::class.java)).setup().get()
        // Drains every intent the bar started while setting up, so the started call below sees
        // only what the search click starts.
        while (shadowOf(bar).nextStartedActivityForResult != null) Unit // the screens started so far
        bar.findViewById<AutoCompleteTextView>(R.id.main_autocomplete).setText("Ottawa, ON")
        bar.findViewById<View>(R.id.search_zip_city_button).performClick()
        val opened = started(bar, ListStations::class.java)
        assertEquals("Ottawa", opened.getStringExtra("city"))
        // Only rows with a positive stationId are stations, so other rows in the list extra are
        // filtered out before the names are compared.
        assertEquals(listOf("Far Away Fuel"), opened.getParcelableExtra<ListResults>("list")!!.listMessages.filter { it.stationId > 0 }.map { it.stationName })
    }

    @Test
    fun sharingByEmailOpensTheMailChooserWithTheServicesText() {
        // Built without an intent, as the launcher would start it.
        val main = Robolectric.buildActivity(MainScreen::class.java).setup().get()
        main.chooseOption(R.id.option_menu_main_screen_share)
        // The share screen is taken from the plain started queue, and first throws if it was never
        // started.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == ShareApp::class.java.name }
        val share = Robolectric.buildActivity(ShareApp::class.java, opened).setup().get()
        share.findViewById<View>(R.id.share_email).performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line still gets it.
        waitFor { shadowOf(share).peekNextStartedActivity() != null }
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, and the subject and text are read
        // from that inner intent.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Save on gas", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Prices near you, reported by drivers like you: m.example.com/app", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun ticketsEnteredInThePrizeDrawAreSentWithTheMembersContactDetails() {
        signIn()
        // The draw's dialog is expected only after a member is signed in, which is why signIn
        // comes first.
        val prize = Robolectric.buildActivity(Prize::class.java, Intent(context, Prize::class.java)).setup().get()
        // The dialog holding prize_title is the tickets dialog; the condition also covers the time
        // before any dialog is shown.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.prize_title) != null }
        val tickets = ShadowDialog.getLatestDialog()
        tickets.findViewById<EditText>(R.id.prize_tickets).setText("2")
        tickets.findViewById<View>(R.id.dialog_positiveButton).performClick()
        // the contact form, filled with the entrant's details from the draw's info
        val contact = shown(R.id.prize_contact_info_first_name)
        assertEquals("Ann", contact.findViewById<EditText>(R.id.prize_contact_info_first_name).text.toString())
        contact.findViewById<View>(R.id.dialog_positiveButton).performClick()
        // Finishing marks the end of the entry, after which the server has stored the entrant's
        // data.
        waitFor { prize.isFinishing }
        // The entrant's ticket count and address are read back from what the server keeps for the
        // member.
        val entrant = services.server.member("ann").getAsJsonObject("PrizeInfo")
        assertEquals(3, entrant.getAsJsonObject("tickets").get("available").asInt)
        assertEquals("12 King St", entrant.getAsJsonObject("address").get("address1").asString)
    }

    @Test
    fun aStationsPhotosShowInItsGalleryAndTheViewerStepsThroughThem() {
        // Station 102's photo list yields two gallery items.
        val details = details(102)
        val gallery = details.findViewById<Gallery>(R.id.selected_station_gallery)
        waitFor { gallery.adapter?.count == 2 }
        // the thumbnails from the station's photo host
        assertEquals(96, (((gallery.adapter.getView(0, null, gallery) as ImageView).drawable) as BitmapDrawable).bitmap.width)
        // Taps the second thumbnail, which has position 1 and id 1.
        gallery.performItemClick(gallery.adapter.getView(1, null, gallery), 1, 1)
        // The viewer is built from the intent the tap started; its content is shown in a dialog,
        // found below by its large photo view.
        Robolectric.buildActivity(PictureView::class.java, shadowOf(details).nextStartedActivity).setup()
        val viewer = shown(R.id.photo_large)
        val title = viewer.findViewById<TextView>(R.id.photo_large_title)
        assertEquals("Price sign", title.text.toString())
        assertEquals("Regular at 161.9", viewer.findViewById<TextView>(R.id.photo_large_caption).text.toString())
        // the medium photo from the station's photo host
        val photo = viewer.findViewById<ImageView>(R.id.photo_large)
        // The thumbnail above is 96 pixels wide and the viewer's photo 320, so this width shows
        // the medium image has replaced any earlier one.
        waitFor { (photo.drawable as? BitmapDrawable)?.bitmap?.width == 320 }
        // "previous" steps back to the first photo, the first has none before it
        viewer.findViewById<View>(R.id.dialog_positiveButton).performClick()
        // After stepping back, the title shows the first photo's.
        assertEquals("Lakeshore Gas", title.text.toString())
        // INVISIBLE keeps the button's space in the layout while hiding it on the first photo.
        assertEquals(View.INVISIBLE, viewer.findViewById<View>(R.id.dialog_positiveButton).visibility)
    }

    @Test
    fun aPhotoTakenFromTheStationScreenIsUploadedScaledDownWithItsDescription() {
        signIn()
        // Station 101 is used here, and the upload button is only bound once its details have
        // loaded.
        val details = details(101)
        waitFor { details.loaded() }
        details.findViewById<View>(R.id.selected_station_button_upload_picture).performClick()
        val uploader = Robolectric.buildActivity(StationPhotoUploader::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // the camera picked from the source list; it hands back an 800 x 600 photo
        shown(R.id.dialog_list).findViewById<ListView>(R.id.dialog_list).performItemClick(null, 0, 0)
        val camera = shadowOf(uploader).nextStartedActivityForResult.intent
        // Hands back the 800 x 600 bitmap as the "data" extra, as a camera app does for a small
        // capture.
        shadowOf(uploader).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)))
        // the source list gone, the descriptions to pick from
        val descriptions = shown(R.id.dialog_list)
        val list = descriptions.findViewById<ListView>(R.id.dialog_list)
        // Row 2 is picked with its own view, which the server later records as "Pumps".
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        descriptions.findViewById<View>(R.id.dialog_positiveButton).performClick()
        waitFor { uploader.isFinishing }
        // single also asserts that exactly one upload was sent.
        val upload = services.server.stationPhotoUploads().single()
        assertEquals("Pumps", upload.get("desc").asString)
        // the station, encrypted with the field key the app's settings share with the server
        assertEquals("101", upload.get("StationId").asString)
        // The photo travels as Base64 text, and decoding it back into a bitmap checks that the
        // bytes form an image.
        val sent = java.util.Base64.getDecoder().decode(upload.get("Photo").asString)
        val jpeg = BitmapFactory.decodeByteArray(sent, 0, sent.size)
        // 640 x 480 is 800 x 600 scaled by 0.8 on both sides, so the 4:3 shape is kept.
        assertEquals(640 to 480, jpeg.width to jpeg.height)
    }

    @Test
    fun aStationPlacedOnTheMapIsAddedOnceTheSimilarOneOfferedIsDeclined() {
        val list = torontoList()
        // "gps" is only the provider name; the coordinates put the new station near the Toronto
        // stations.
        val here = Location("gps").apply { latitude = 43.651; longitude = -79.347 }
        list.showAddStation(here, "Toronto, ON", AddStationMap.SEARCH_TYPE_CITY)
        // The add-station map is taken from the intent the list started for a result.
        val add = Robolectric.buildActivity(AddStationMap::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        // the map, on the location given: "next"
        shown(R.id.add_station_mappin).findViewById<View>(R.id.dialog_negativeButton).performClick()
        // After "next" the details form replaces the map as the newest dialog holding
        // add_station_name.
        val details = shown(R.id.add_station_name)
        details.findViewById<EditText>(R.id.add_station_name).setText("Maple Gas")
        details.findViewById<EditText>(R.id.add_station_pumps).setText("8")
        val features = details.findViewById<TableLayout>(R.id.add_station_features_layout)
        ((features.getChildAt(0) as android.view.ViewGroup).getChildAt(0)).performClick()
        details.findViewById<View>(R.id.dialog_negativeButton).performClick()
        // a station stands within 200 m: offered; "no", it is another
        fun offered() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<ListView>(R.id.dialog_list)?.adapter?.let { a -> a.count > 0 && a.getItem(0) is StationMessage } == true }
        waitFor { offered() != null }
        // Fetched again after the wait, as offered() only returns a dialog once one is shown.
        val matches = offered()!!
        assertEquals("Corner Fuel", (matches.findViewById<ListView>(R.id.dialog_list).adapter.getItem(0) as StationMessage).stationName)
        matches.findViewById<View>(R.id.dialog_negativeButton).performClick()
        // Declining the match is what lets the add go through, and the screen finishes once the
        // station is sent.
        waitFor { add.isFinishing }
        val added = services.server.addedStations().single()
        assertEquals("Maple Gas", added.get("Name").asString)
        // Compared within 1e-6 degrees, as a double may not round-trip exactly through JSON.
        assertEquals(43.651, added.get("Latitude").asDouble, 1e-6)
        assertEquals("8", added.get("Pumps").asString)
        assertEquals(true, added.getAsJsonArray("Features")[0].asBoolean)
        // The search terms are the ones passed to showAddStation, carried into the request.
        assertEquals("Toronto, ON", added.get("SearchTerms").asString)
    }

    @Test
    fun anAwardTappedShowsTheLevelsReachedAndTheProgressToTheNext() {
        signIn()
        val awards = Robolectric.buildActivity(Awards::class.java, Intent(context, Awards::class.java)).setup().get()
        val grid = awards.findViewById<GridView>(R.id.awards_grid)
        // The grid has two awards, and the first is tapped below.
        waitFor { grid.adapter?.count == 2 }
        grid.performItemClick(null, 0, 0)
        val details = Robolectric.buildActivity(AwardDetails::class.java, started(awards, AwardDetails::class.java)).setup().get()
        val history = details.findViewById<TableLayout>(R.id.award_details_levels_layout)
        // Two rows mean the two levels reached so far have been drawn.
        waitFor { history.childCount == 2 }
        assertEquals("Price Spotter", details.findViewById<TextView>(R.id.award_details_title).text.toString())
        // 12 of the 25 prices of level 3
        assertEquals(48, details.findViewById<ProgressBar>(R.id.award_details_progresbar).progress)
        // Each history row holds the level's text in its second cell.
        assertEquals("Reported 10 prices: June 12, 2026", ((history.getChildAt(0) as TableRow).getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun theSettingsHelpShowsTheHelpPage() {
        val settings = Robolectric.buildActivity(Settings::class.java, Intent(context, Settings::class.java)).setup().get()
        // Suppresses only the deprecation warnings of the preference call below.
        @Suppress("DEPRECATION")
        settings.onPreferenceClick(settings.findPreference("helpButton"))
        // The help screen is built from the intent the preference click started.
        val help = Robolectric.buildActivity(HelpScreen::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // The web view must have been asked to load exactly the help_path string resource.
        assertEquals(context.getString(R.string.help_path), shadowOf(help.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
