/*
 * Drives the station details screen for station 101 under Robolectric, against the local web
 * services the rule starts. Each test waits until the station view model holds a station, then
 * selects the toolbar's favourite item through onOptionsItemSelected. Adding or removing a
 * favourite completes later, so the tests poll the favourites view model's isFavourite flag with
 * waitFor. They then check the item's title and also post directly to the favourites endpoint to
 * see what the service stored. startAndSignIn runs before the screen opens, so the screen starts
 * with a member; the visitor test skips it.
 */
package com.solbetor.mobile.station.ui.details

import android.os.Looper
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonParser
import com.solbetor.mobile.common.di.FavoriteManagerDelegate
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.station.favorites.FavoriteStationManager
import com.solbetor.mobile.station.ui.details.viewmodels.FavoritesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The station menu's favourite button on the details screen, against the local favourites services. */
@RunWith(RobolectricTestRunner::class)
class StationFavouriteTest {
    @get:Rule
    val services = LocalWebServices()

    private fun open(): StationDetailsActivity {
        // The intent comes from the activity's own newInstance factory, so its extras take the
        // same form the app builds.
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        val activity = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        // The wait ends only when the station value is non-null, so callers get a screen with its
        // station loaded.
        waitFor { (activity.getViewModel(StationViewModel::class.java) as StationViewModel).station.value != null }
        return activity
    }

    /**
     * The item is looked up again on each call, so each assertion reads the item the toolbar holds
     * at that moment.
     */
    private fun favouriteItem(activity: StationDetailsActivity): MenuItem =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menuItemFavorite)

    /**
     * The flag is a nullable Boolean: comparing it with true or false inside waitFor means an
     * unset value matches neither and the wait continues.
     */
    private fun isFavourite(activity: StationDetailsActivity) =
        (activity.getViewModel(FavoritesViewModel::class.java) as FavoritesViewModel).isFavourite.value

    /** The stations the favourites service holds on the member's list. */
    private fun listStations(member: String, listId: Int): List<Int> {
        // The request goes straight over HTTP, not through the app, so the result reflects the
        // server's list. The body names the member and list, and the reply's Payload.Stations
        // array is reduced to station ids, so an empty list means nothing is saved.
        val post = java.net.URL("http://${services.server.host()}/Get_Stations_From_Favorites.ashx").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("""{"memberId":"$member","parameters":{"listId":$listId}}""".toByteArray()) }
        val answer = JsonParser.parseString(post.inputStream.bufferedReader().readText()).asJsonObject
        return answer.getAsJsonObject("Payload").getAsJsonArray("Stations").map { it.asJsonObject.get("Id").asInt }
    }

    @Test
    fun favouritingTheStationPutsItOnTheMembersListAndTurnsTheButton() {
        startAndSignIn("erin", "secret2")
        val activity = open()
        // Before any tap, the title offers to add, which shows the station does not start as a
        // favourite.
        assertEquals(activity.getString(R.string.addFavourite), favouriteItem(activity).title)

        activity.onOptionsItemSelected(favouriteItem(activity))
        waitFor { isFavourite(activity) == true }
        // The added station is checked on list 10, and the removal below checks the same list,
        // which shows it is emptied again.
        assertEquals(listOf(101), listStations("erin", 10))
        assertEquals(activity.getString(R.string.removeFavourite), favouriteItem(activity).title)

        activity.onOptionsItemSelected(favouriteItem(activity))
        waitFor { isFavourite(activity) == false }
        assertEquals(emptyList<Int>(), listStations("erin", 10))
        assertEquals(activity.getString(R.string.addFavourite), favouriteItem(activity).title)
    }

    @Test
    fun aMemberWithSeveralListsPicksThemInADialog() {
        // the member's lists load the first time a station is shown; a station opened after that offers them
        startAndSignIn("ann", "secret")
        val first = open()
        val delegate = FavoriteStationManager::class.java.getDeclaredField("favoriteManagerDelegate")
            .apply { isAccessible = true }.get(first.favoriteStationManager) as FavoriteManagerDelegate
        waitFor { delegate.getFavourites().size == 2 }
        val activity = open()

        // By now this member's two lists have loaded, so the tap opens a chooser dialog instead of
        // saving the station directly.
        activity.onOptionsItemSelected(favouriteItem(activity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val lists = dialog.listView
        assertEquals(listOf("Home", "Work"), (0 until lists.adapter.count).map { lists.adapter.getItem(it).toString() })
        // Clicking position 1 picks the second entry, "Work", before the positive button confirms.
        // The checks below show list 8 received station 101 and list 7 stayed empty.
        lists.performItemClick(lists.adapter.getView(1, null, lists), 1, 1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { isFavourite(activity) == true }
        assertEquals(listOf(101), listStations("ann", 8))
        assertEquals(emptyList<Int>(), listStations("ann", 7))
    }

    @Test
    fun aVisitorIsAskedToSignIn() {
        // With no member signed in, the tap only shows the login-required toast, which is read at
        // once with no wait.
        val activity = open()
        activity.onOptionsItemSelected(favouriteItem(activity))
        assertEquals(activity.getString(R.string.loginRequired), ShadowToast.getTextOfLatestToast())
    }
}
