/*
 * Robolectric tests of the station rating screen, run against the local web services rule. Each
 * test opens the screen for station 101 with two rating categories and rates a page by clicking
 * the n-th value view on the page tagged with that category id. Most tests then wait for the
 * server's submitted reviews and the thanks view. The rated-station database is then opened with
 * Room to check the station was recorded, including over a version-1 file written before the
 * screen starts. Members and visitors differ in the comment box and the sign-up offer.
 */
package com.solbetor.mobile.station.ui.ratings

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.room.Room
import com.google.gson.Gson
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate
import com.solbetor.mobile.station.StationRatedInfoDatabase
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** Rating a station: a rating per category (and a member's comment) reaches the reviews service and the thanks show. */
@RunWith(RobolectricTestRunner::class)
class StationRatingActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Category ids 1 and 2 are also the tags that page and rate look up.
     */
    private val settings = Gson().fromJson("""{"RatingCategories":[{"Id":1,"Name":"Overall"},{"Id":2,"Name":"Restrooms"}]}""",
        WsReviewSettings::class.java)
    private val station = Gson().fromJson("""{"Id":101,"Info":{"Name":"Corner Fuel","Address":"1 Main St"}}""", WsStation::class.java)

    /** The rating screen, signed in as ann on the password screen first if [signedIn]. */
    private fun open(signedIn: Boolean): StationRatingActivity {
        // Sign-in runs before the screen is built, so the screen is signed in from its first
        // setup.
        if (signedIn) startAndSignIn("ann", "secret")
        return Robolectric.buildActivity(StationRatingActivity::class.java,
            StationRatingActivity.createIntent(app, settings, station, false, 4)).setup().get()
    }

    /**
     * Each category's page is found under the pager by using its category id as the view tag.
     */
    private fun StationRatingActivity.page(categoryId: Int) = findViewById<ViewGroup>(R.id.pager).findViewWithTag<View>(categoryId)

    private fun StationRatingActivity.rate(categoryId: Int, value: Int) {
        // The value is 1-based: a value of 3 clicks child index 2 of the page's rating values. The
        // looper is then idled so that work the click posts, such as moving to the next page, runs
        // before the next step.
        page(categoryId).findViewById<ViewGroup>(R.id.ratingValues).getChildAt(value - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMembersRatingsAndCommentAreSentAndThanked() {
        val activity = open(signedIn = true)
        // For a signed-in member the submit button starts GONE, before any rating has been made.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ratingsSubmitButton).visibility)

        activity.rate(1, 3)       // the first page's rating moves on to the last page
        activity.rate(2, 5)
        activity.page(2).findViewById<EditText>(R.id.ratingComment).setText("Clean restrooms")
        activity.findViewById<View>(R.id.ratingsSubmitButton).performClick()
        // Polls for up to five seconds, idling the main looper each round, until the server holds
        // a review and the thanks show. On timeout it falls through, so the assertions below
        // report what is missing.
        val end = System.currentTimeMillis() + 5000
        while (services.server.submittedReviews().isEmpty() || !activity.isThanksShown()) {
            if (System.currentTimeMillis() > end) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val review = services.server.submittedReviews().single()
        assertEquals(101, review.get("StationId").asInt)
        // Ratings arrive in category order as pairs of category id and value.
        assertEquals(listOf(1 to 3, 2 to 5), review.getAsJsonArray("Ratings").map { it.asJsonObject.get("CategoryId").asInt to it.asJsonObject.get("Value").asInt })
        assertEquals("Clean restrooms", review.get("Comment").asString)
        assertTrue(activity.isThanksShown())
        // the station is kept as rated in the rated-station database
        val ratedStations = Room.databaseBuilder(app, StationRatedInfoDatabase::class.java, StationRatedInfoRepositoryDelegate.DATABASE_NAME)
            .allowMainThreadQueries().build().ratedInfoDao()
        // The database row can appear after the thanks show, so it is polled again for up to five
        // seconds through a new Room handle on the same file.
        val until = System.currentTimeMillis() + 5000
        while (ratedStations.getRatedInfo(101) == null && System.currentTimeMillis() < until) Thread.sleep(20)
        assertNotNull(ratedStations.getRatedInfo(101))

        // A second tap on the submit button, now on the thanks, finishes the screen with result
        // code 903.
        activity.findViewById<View>(R.id.ratingsSubmitButton).performClick()
        assertEquals(903, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRatingIsKeptInTheRatedStationDatabaseAnEarlierStartCreated() {
        // the rated-station database as an earlier start left it, at its schema's version 1, with station 102 rated
        val file = app.getDatabasePath(StationRatedInfoRepositoryDelegate.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        // Writes the table and Room's master table by hand, including the identity-hash row Room
        // checks, and sets the file's user version to 1. Room then opens the file as existing
        // data.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE `StationRatedInfo` (`stationId` INTEGER NOT NULL, `dateRated` INTEGER NOT NULL, PRIMARY KEY(`stationId`))")
            execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, '517a469c1d367cd9b5b737eae2e0a73a')")
            execSQL("INSERT INTO `StationRatedInfo` (`stationId`,`dateRated`) VALUES (102, 1000)")
            version = 1
            close()
        }
        val activity = open(signedIn = true)
        activity.rate(1, 3)
        activity.rate(2, 5)
        activity.findViewById<View>(R.id.ratingsSubmitButton).performClick()
        waitFor { activity.isThanksShown() }

        val ratedStations = Room.databaseBuilder(app, StationRatedInfoDatabase::class.java, StationRatedInfoRepositoryDelegate.DATABASE_NAME)
            .allowMainThreadQueries().build().ratedInfoDao()
        waitFor { ratedStations.getRatedInfo(101) != null }
        // Station 102 keeps its dateRated of 1000, so the earlier row survived while station 101
        // was added.
        assertEquals(1000L, ratedStations.getRatedInfo(102)!!.dateRated)
    }

    @Test
    fun aCategoryLeftUnratedIsSentWithARatingOfZero() {
        val activity = open(signedIn = true)
        activity.rate(1, 3)       // Restrooms, the last page, left unrated
        activity.findViewById<View>(R.id.ratingsSubmitButton).performClick()
        waitFor { services.server.submittedReviews().isNotEmpty() }

        val review = services.server.submittedReviews().single()
        // The unrated category is still sent, with a value of 0.
        assertEquals(listOf(1 to 3, 2 to 0), review.getAsJsonArray("Ratings").map { it.asJsonObject.get("CategoryId").asInt to it.asJsonObject.get("Value").asInt })
    }

    @Test
    fun aVisitorCanGoOnFromAnyPageAndIsOfferedSignUpInsteadOfAComment() {
        // Here no sign-in runs first, so the screen opens for a visitor.
        val activity = open(signedIn = false)
        // the first category comes rated from where the rating started, which is enough for a visitor to go on
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ratingsSubmitButton).visibility)

        activity.rate(1, 2)
        // On a visitor's last page the comment box is GONE and sign-up is offered; tapping it
        // starts an activity for result with request code 535.
        assertEquals(View.GONE, activity.page(2).findViewById<View>(R.id.ratingComment).visibility)
        activity.page(2).findViewById<View>(R.id.ratingSignUp).performClick()
        assertEquals(535, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }
}
