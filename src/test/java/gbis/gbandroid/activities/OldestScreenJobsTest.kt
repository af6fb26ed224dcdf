/*
 * Drives the older activities one by one with Robolectric against the local web services. Each
 * screen is built with the intent that the screen opening it would send, and results are handed
 * back by hand with `receiveResult`. `oldestScreensSettings` runs before every test. `waitFor`
 * polls for work finished off the main thread, such as a screen finishing or an adapter filling.
 * The shared helpers search from the main screen, sign in, fill in registration, add a station to
 * a member's list, save a place, and pick options-menu items through a built menu.
 */
package gbis.gbandroid.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.maps.ItemizedOverlay
import com.google.android.maps.MapView
import com.google.gson.reflect.TypeToken
import gbis.gbandroid.R
import gbis.gbandroid.activities.favorites.Favourites
import gbis.gbandroid.activities.favorites.PlacesList
import gbis.gbandroid.activities.initial.InitialScreen
import gbis.gbandroid.activities.initial.InitialScreenSignUp
import gbis.gbandroid.activities.list.FilterStations
import gbis.gbandroid.activities.list.ListStations
import gbis.gbandroid.activities.map.MapStationDialog
import gbis.gbandroid.activities.map.MapStations
import gbis.gbandroid.activities.members.MemberRegistration
import gbis.gbandroid.activities.members.ResetPassword
import gbis.gbandroid.activities.prizes.Prize
import gbis.gbandroid.activities.prizes.WinnersList
import gbis.gbandroid.activities.search.MainScreen
import gbis.gbandroid.activities.settings.FeedBack
import gbis.gbandroid.activities.settings.Settings
import gbis.gbandroid.activities.station.FavAddStation
import gbis.gbandroid.activities.station.StationDetails
import gbis.gbandroid.entities.FavStationMessage
import gbis.gbandroid.entities.ListMessage
import gbis.gbandroid.entities.ListResults
import gbis.gbandroid.entities.PrizeResults
import gbis.gbandroid.entities.ResponseMessage
import gbis.gbandroid.entities.StationNameFilter
import gbis.gbandroid.queries.PrizeQuery
import gbis.gbandroid.views.MapStationOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.waitFor

/** The oldest screens' other jobs (the activities package), each opened with the intent of the screen that opens it. */
@RunWith(RobolectricTestRunner::class)
class OldestScreenJobsTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun settings() = oldestScreensSettings(context)

    /**
     * Searches from the main screen, reads the `ListResults` in the "list" extra and returns the
     * station with id 101. The `!!` operators throw if the search intent or its extra is missing,
     * and `first` throws if no station has that id.
     */
    private fun cornerFuel() = searchFromTheOldestMainScreen("Toronto, ON")!!.getParcelableExtra<ListResults>("list")!!.listMessages.first { it.stationId == 101 }

    private fun signIn() = signInToTheOldestScreens("ann", "secret")

    /**
     * Clicks the view with id `dialog_positiveButton` in this activity's layout.
     */
    private fun Activity.clickPositive() = findViewById<View>(R.id.dialog_positiveButton).performClick()

    @Test
    fun theFilterHandsTheListOnlyTheStationsOfTheNamesKept() {
        val list = torontoList()
        // The filter option starts the filter screen for a result, and the next line picks up that
        // request.
        list.chooseOption(R.id.option_menu_list_filter)
        val opened = shadowOf(list).nextStartedActivityForResult
        val filter = Robolectric.buildActivity(FilterStations::class.java, opened.intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        val names = dialog.findViewById<ListView>(R.id.dialog_list)
        // Finds the adapter position by station name rather than by a fixed index.
        val lakeshore = (0 until names.adapter.count).first { (names.adapter.getItem(it) as StationNameFilter).stationName == "Lakeshore Gas" }
        // The row view comes from `getView`, so the click goes through the same view the list
        // would show.
        names.performItemClick(names.adapter.getView(lakeshore, null, names), lakeshore, 0)
        dialog.findViewById<View>(R.id.dialog_positiveButton).performClick()
        waitFor { filter.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        // The filter's result intent is handed back to the list as its `onActivityResult` would
        // receive it.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        val rows = list.findViewById<ListView>(android.R.id.list)
        // Only `ListMessage` rows with a positive station id count as shown stations.
        val shown = (0 until rows.adapter.count).map { rows.adapter.getItem(it) }.filterIsInstance<ListMessage>().filter { it.stationId > 0 }
        // The station whose name was tapped is absent, leaving the other two.
        assertEquals(setOf("Corner Fuel", "Harbour Petro"), shown.map { it.stationName }.toSet())
    }

    @Test
    fun theMapPinsTheListsStationsAndAPinTellsItsPriceAndOpensItsDetails() {
        val list = torontoList()
        list.findViewById<View>(R.id.near_me_list_to_map).performClick()
        var opened: Intent? = null
        // `generateSequence` drains started activities until it reaches null. The elvis operator
        // keeps the first `MapStations` intent found, so later polls cannot overwrite it.
        waitFor {
            opened = opened ?: generateSequence { shadowOf(list).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == MapStations::class.java.name }
            opened != null
        }
        val map = Robolectric.buildActivity(MapStations::class.java, opened).setup().get()
        val mapView = map.findViewById<MapView>(R.id.map_mapview)
        // Only overlays of type `MapStationOverlay` count as station pins.
        val pins = mapView.overlays.filterIsInstance<MapStationOverlay>()
        // the box the list asks for around its first station (0.04 degrees a side) holds that one
        assertEquals(listOf("Corner Fuel"), pins.map { it.getItem(0).title })
        val corner = pins.first { it.getItem(0).title == "Corner Fuel" }
        // Tapping at the pin's own point opens its price dialog.
        corner.onTap(corner.getItem(0).point, mapView)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("158.9", dialog.findViewById<TextView>(R.id.map_station_price).text.toString())
        // The dialog's positive button starts `StationDetails` for a result, carrying the tapped
        // station in the "station" extra.
        dialog.findViewById<View>(R.id.dialog_positiveButton).performClick()
        val details = shadowOf(map).nextStartedActivityForResult.intent
        assertEquals(StationDetails::class.java.name, details.component!!.className)
        assertEquals(101, details.getParcelableExtra<ListMessage>("station")!!.stationId)
    }

    @Test
    fun theStationsOwnMapPinsItAndThePinTellsItsPrice() {
        // The details screen gets the same station extra that the list would pass.
        val details = Robolectric.buildActivity(StationDetails::class.java,
            Intent(context, StationDetails::class.java).putExtra("station", cornerFuel())).setup().get()
        waitFor { details.loaded() }
        // no location: the station is shown on its map
        details.findViewById<View>(R.id.selected_station_button_center_map).performClick()
        // The centre-map button uses `nextStartedActivity`, not a for-result start.
        val map = Robolectric.buildActivity(MapStationDialog::class.java, shadowOf(details).nextStartedActivity).setup().get()
        assertEquals("Corner Fuel", map.findViewById<TextView>(R.id.dialog_title).text.toString())
        val mapView = map.findViewById<MapView>(R.id.station_mapview)
        // `single()` requires exactly one overlay on the station's map.
        val pin = mapView.overlays.single() as ItemizedOverlay<*>
        pin.onTap(pin.getItem(0).point, mapView)
        assertEquals("158.9", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.map_station_price).text.toString())
    }

    /** Corner Fuel put on the member's first list from its add-to-favourites screen; the favourites opened (on that list). */
    private fun cornerFuelOnTheFirstList(): Pair<Favourites, ListView> {
        // Adding to favourites needs a signed-in member with lists on the server.
        signIn()
        val add = Robolectric.buildActivity(FavAddStation::class.java,
            Intent(context, FavAddStation::class.java).putExtra("station", cornerFuel())).setup().get()
        val lists = add.findViewById<ListView>(R.id.dialog_list)
        // the row for a new list, then the member's lists
        waitFor { lists.adapter != null && lists.adapter.count == 3 }
        // Position 1 is the member's first list, because position 0 is the new-list row. No row
        // view is passed.
        lists.performItemClick(null, 1, 0)
        add.clickPositive()
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // A new favourites screen is built after the add, so its rows come from the server.
        val favourites = Robolectric.buildActivity(Favourites::class.java, Intent(context, Favourites::class.java)).setup().get()
        val rows = favourites.findViewById<ListView>(android.R.id.list)
        waitFor { rows.adapter != null && rows.adapter.count > 0 }
        return favourites to rows
    }

    @Test
    fun aStationGoesOnTheMembersListPickedAndTheFavouritesShowIt() {
        val (_, rows) = cornerFuelOnTheFirstList()
        // Only `FavStationMessage` rows are compared, by station name.
        assertEquals(listOf("Corner Fuel"), (0 until rows.adapter.count).map { rows.adapter.getItem(it) }.filterIsInstance<FavStationMessage>().map { it.stationName })
    }

    @Test
    fun aFavouriteRemovedLeavesTheMembersList() {
        val (favourites, _) = cornerFuelOnTheFirstList()
        // The remove option opens a dialog listing the favourite stations.
        favourites.chooseOption(R.id.option_menu_fav_remove_station)
        val stations = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dialog_list)
        // The row view is built from the adapter to reach its remove button and check the label.
        val remove = stations.adapter.getView(0, null, stations).findViewById<android.widget.Button>(R.id.favourite_station_remove_button)
        assertEquals("Remove from favourites", remove.text.toString())
        remove.performClick()
        // The dialog's adapter empties only after the removal completes.
        waitFor { stations.adapter.count == 0 }
        // The server's favourite list 7 must no longer contain station id 101.
        assertFalse(services.server.favouriteList(7).getAsJsonArray("StationIds").any { it.asInt == 101 })
    }

    @Test
    fun aStationGoesOnANewListNamedInTheOtherRow() {
        signIn()
        val add = Robolectric.buildActivity(FavAddStation::class.java,
            Intent(context, FavAddStation::class.java).putExtra("station", cornerFuel())).setup().get()
        val lists = add.findViewById<ListView>(R.id.dialog_list)
        waitFor { lists.adapter != null && lists.adapter.count == 3 }
        // the "other" row (the header) checked, the new list's name typed; the service answers a list id only when added
        lists.performItemClick(null, 0, 0)
        // The name typed here is used for the new list, because the checked row is the header.
        add.findViewById<EditText>(R.id.dialog_list_other_item).setText("Road trip")
        add.clickPositive()
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
    }

    /**
     * Builds the registration screen with `intent`, defaulting to a direct start, and lays it out.
     * Each field must then pass `assertSeen`, be wider than 500 px and show a hint. It fills all
     * five fields with matching passwords and confirms, but does not wait; callers wait for the
     * outcome.
     */
    private fun register(name: String, email: String, intent: Intent = Intent(context, MemberRegistration::class.java)): MemberRegistration {
        val registration = Robolectric.buildActivity(MemberRegistration::class.java, intent).setup().get()
        registration.layOut()
        listOf(R.id.register_username, R.id.register_email, R.id.register_password, R.id.register_password_confirm, R.id.register_zip)
            .map { registration.findViewById<EditText>(it) }.forEach { it.assertSeen(); assertTrue(it.width > 500 && it.hint.isNotEmpty()) }
        mapOf(R.id.register_username to name, R.id.register_email to email, R.id.register_password to "pass1",
            R.id.register_password_confirm to "pass1", R.id.register_zip to "M5V 1A1")
            .forEach { (id, text) -> registration.findViewById<EditText>(id).setText(text) }
        registration.clickPositive()
        return registration
    }

    @Test
    fun aNewMemberRegistersSignedInAndATakenNameGetsFreeOnesOffered() {
        val registration = register("newbie", "new@example.com")
        waitFor { registration.isFinishing }
        // A successful registration stores the username under "member_id", which is the signed-in
        // state.
        assertEquals("newbie", PreferenceManager.getDefaultSharedPreferences(context).getString("member_id", ""))
        // The server's member record keeps the email given at registration.
        assertEquals("new@example.com", services.server.member("newbie").get("Email").asString)

        // This name is already taken on the server, so the screen must offer other names instead
        // of finishing.
        val taken = register("erin", "erin2@example.com")
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.dialog_list) != null }
        val names = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dialog_list)
        // The first offered name is the taken name with 1 appended.
        assertEquals("erin1", names.adapter.getItem(0))
        assertEquals(false, taken.isFinishing)
    }

    @Test
    fun aResetIsSentToAMembersEmail() {
        val reset = Robolectric.buildActivity(ResetPassword::class.java, Intent(context, ResetPassword::class.java)).setup().get()
        reset.findViewById<EditText>(R.id.dialog_edittext).setText("ann@example.com")
        reset.clickPositive()
        // Finishing is the only outcome checked for a reset.
        waitFor { reset.isFinishing }
    }

    @Test
    fun theWinnersListShowsEachDrawsWinnerAndPrize() {
        val winners = Robolectric.buildActivity(WinnersList::class.java, Intent(context, WinnersList::class.java)).setup().get()
        val list = winners.findViewById<ListView>(R.id.list_with_title_list)
        // Waits until the adapter holds 3 winners before building the first row's view.
        waitFor { list.adapter != null && list.adapter.count == 3 }
        val first = list.adapter.getView(0, null, list)
        assertEquals("ann", first.findViewById<TextView>(R.id.winner_row_name).text.toString())
        assertEquals("\$100 in gas", first.findViewById<TextView>(R.id.winner_row_prize).text.toString())
        assertEquals("November 7, 2026", first.findViewById<TextView>(R.id.winner_row_date).text.toString())
    }

    @Test
    fun thePrizeScreenShowsTheDrawAndTheMembersTickets() {
        signIn()
        val prize = Robolectric.buildActivity(Prize::class.java, Intent(context, Prize::class.java)).setup().get()
        // The prize details appear in a dialog once loaded, so the test waits for its title view.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.prize_title) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Win \$100 in gas", dialog.findViewById<TextView>(R.id.prize_title).text.toString())
        assertEquals("5 tickets available", dialog.findViewById<TextView>(R.id.prize_limit).text.toString())
        // The prize screen stays open behind its dialog.
        assertFalse(prize.isFinishing)
    }

    @Test
    fun thePrizeResultsKeepTheMembersDetailsAndThePrizeTextsThroughAParcel() {
        signIn()
        // The `TypeToken` captures the generic `ResponseMessage<PrizeResults>` type that Gson
        // needs to parse the reply.
        val type = object : TypeToken<ResponseMessage<PrizeResults>>() {}.type
        val results = PrizeQuery<PrizeResults>(context, PreferenceManager.getDefaultSharedPreferences(context), type).responseObject.payload
        val parcel = Parcel.obtain()
        results.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at its end, so it is reset to 0 before
        // `createFromParcel` reads.
        parcel.setDataPosition(0)
        val copy = PrizeResults.CREATOR.createFromParcel(parcel)
        assertEquals(5, copy.prizeMemberMessage?.get(0)?.ticketsAvailable)
        assertEquals("Win \$100 in gas", copy.prizeStringsMessage?.title)
    }

    @Test
    fun theSettingsKeepTheFuelPickedFromTheirList() {
        val settings = Robolectric.buildActivity(Settings::class.java, Intent(context, Settings::class.java)).setup().get()
        // `findPreference` here is a deprecated preference call, so the warning is suppressed.
        @Suppress("DEPRECATION")
        settings.onPreferenceClick(settings.findPreference("fuelPreference"))
        val fuels = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dialog_list)
        // Picking position 3 must store the fourth value of `fuelValues` under "fuelPreference".
        fuels.performItemClick(null, 3, 3)
        assertEquals(context.resources.getStringArray(R.array.fuelValues)[3],
            PreferenceManager.getDefaultSharedPreferences(context).getString("fuelPreference", ""))
    }

    @Test
    fun feedbackIsSentWithTheGuestsEmail() {
        val feedback = Robolectric.buildActivity(FeedBack::class.java, Intent(context, FeedBack::class.java)).setup().get()
        feedback.findViewById<EditText>(R.id.feedback_sender).setText("guest@example.com")
        feedback.findViewById<EditText>(R.id.feedback_comments).setText("Love the map")
        feedback.clickPositive()
        waitFor { feedback.isFinishing }
        // The last feedback the server received is the one just sent.
        val sent = services.server.feedback().last()
        assertEquals("Love the map", sent.get("Comments").asString)
        // The "q" field is split on "|", and its second part holds the sender's email.
        assertEquals("guest@example.com", sent.get("q").asString.split("|")[1])
    }

    @Test
    fun aFirstRunOffersSignUpWhichOpensRegistrationAndClosesOnceAMember() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // `commit` writes synchronously, so the main screen built next sees no initial-screen date
        // and opens the first-run screen.
        prefs.edit().remove("initial_screen_date").commit()
        val main = Robolectric.buildActivity(MainScreen::class.java).setup().get()
        val initial = Robolectric.buildActivity(InitialScreen::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // each button says what it does
        assertEquals("Log in", initial.findViewById<TextView>(R.id.initial_screen_login).text.toString())
        assertEquals("Sign up", initial.findViewById<TextView>(R.id.initial_screen_no).text.toString())
        // The "Sign up" button has id `initial_screen_no`. It closes the first-run screen and
        // starts the sign-up screen.
        initial.findViewById<View>(R.id.initial_screen_no).performClick()
        assertTrue(initial.isFinishing)
        val signUp = Robolectric.buildActivity(InitialScreenSignUp::class.java, shadowOf(initial).nextStartedActivity).setup().get()
        assertEquals("Not now", signUp.findViewById<TextView>(R.id.initial_screen_no).text.toString())
        assertEquals("Sign up", signUp.findViewById<TextView>(R.id.initial_screen_register).text.toString())
        signUp.findViewById<View>(R.id.initial_screen_register).performClick()
        val opened = shadowOf(signUp).nextStartedActivity
        assertEquals(MemberRegistration::class.java.name, opened.component!!.className)
        // Registration is opened with the intent that the sign-up screen started.
        val registration = register("newbie", "new@example.com", opened)
        waitFor { registration.isFinishing }
        // The sign-up screen finishes once registration completes.
        assertTrue(signUp.isFinishing)
    }

    @Test
    fun aPlaceSavedFromTheListShowsInThePlacesList() {
        assertEquals("Downtown", firstPlaceAfterSavingTorontosListAs("Downtown"))
    }

    @Test
    fun aPlaceNamedWithAnApostropheShowsAsTypedAndItsNameSearchesItsTerms() {
        assertEquals("Coeur d'Alene", firstPlaceAfterSavingTorontosListAs("Coeur d'Alene"))
        // Searching by the saved place's name has to resolve to the city and state of the list it
        // was saved from.
        val search = searchFromTheOldestMainScreen("Coeur d'Alene")!!
        assertEquals("Toronto", search.getStringExtra("city"))
        assertEquals("ON", search.getStringExtra("state"))
    }

    /** Saves Toronto's station list as a place under [name]; the places list's first row's name. */
    private fun firstPlaceAfterSavingTorontosListAs(name: String): String {
        // The places option opens a dialog that takes the new place's name.
        torontoList().chooseOption(R.id.option_menu_list_places)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_edittext).setText(name)
        dialog.findViewById<View>(R.id.dialog_positiveButton).performClick()
        // A new places list is built after saving and reads the saved places.
        val places = Robolectric.buildActivity(PlacesList::class.java, Intent(context, PlacesList::class.java)).setup().get()
        val rows = places.findViewById<ListView>(R.id.list_with_title_list)
        // Builds row 0's view and returns the text of its `places_name` view.
        return rows.adapter.getView(0, null, rows).findViewById<TextView>(R.id.places_name).text.toString()
    }
}

/** The list of Toronto's stations as the oldest main screen's search opens it (by a tap: in touch mode). */
internal fun torontoList(): ListStations {
    // The search's intent may be null and is passed to the list screen as it is.
    val intent = searchFromTheOldestMainScreen("Toronto, ON")
    // Touch mode is set before the list screen is built, matching a search started by a tap.
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    return Robolectric.buildActivity(ListStations::class.java, intent).setup().get()
}

/** Picks an item of the screen's options menu, as the menu key's panel does. */
internal fun Activity.chooseOption(id: Int) {
    // The popup is used only to get an empty `Menu`. `onCreateOptionsMenu` fills it, and
    // `findItem` returns null if no item has `id`.
    val menu = PopupMenu(this, window.decorView).menu
    onCreateOptionsMenu(menu)
    onOptionsItemSelected(menu.findItem(id))
}
