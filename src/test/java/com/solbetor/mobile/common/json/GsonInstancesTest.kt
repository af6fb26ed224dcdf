/*
 * Tests the app's shared Gson against JSON shaped like the server's responses. A station
 * collection is read into the station, address and top-spotter entities, and an ad object is
 * picked by its "__type". Station information is sent through a Parcel and compared with a fresh
 * parse. Broadcasts are sorted into subtypes by BroadcastType.
 */
package com.solbetor.mobile.common.json

import android.os.Parcel
import com.solbetor.mobile.common.entities.BaseBroadcast
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.entities.GasPriceHikeBroadcast
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GsonInstancesTest {
    /**
     * Shared by two tests. NotIntersection false should make isIntersection true, and
     * daysReportedInLast30 12 should become the spotter's score.
     */
    private val stationsJson = """
        {"Stations": [{"Id": 7, "Info": {"Name": "Corner Fuel", "Address": "1 Main St", "CrossSt": "Oak Ave",
          "NotIntersection": false, "SmId": 7, "Status": 0, "Lat": 43.6, "Lng": -79.4},
          "TopSpotters": [{"daysReportedInLast30": 12, "isChamp": true, "Member": {"MemberId": "ann"}}]}]}
    """

    @Test
    fun stationResponseReadsIntoTheCurrentEntities() {
        val collection = GsonInstances.gson.fromJson(stationsJson, WsStationCollection::class.java)
        val station = collection.stations.single()
        val info = station.info
        assertEquals(7, station.id)
        // isIntersection is the inverse of NotIntersection.
        assertTrue(info.isIntersection)
        val context = RuntimeEnvironment.getApplication()
        // For an intersection, the full address joins the street and the cross street with " & ".
        assertEquals("1 Main St & Oak Ave", info.getFullAddress(context))

        val spotter = station.topSpotters.single()
        assertEquals("ann", spotter.memberName)
        // The score comes out as the string "12", not a number.
        assertEquals("12", spotter.score)
        assertTrue(spotter.isSpotterChamp)
    }

    @Test
    fun stationAdReadsAsAnAdStation() {
        // "__type": "StationAd" makes the ad read as a station ad with its id and html.
        val json = """{"Stations": [{"Id": 7, "Ad": {"__type": "StationAd", "id": 3, "html": "<b>Deal</b>"}}]}"""
        val ad = GsonInstances.gson.fromJson(json, WsStationCollection::class.java).stations.single().ad
        assertEquals(3, ad.id)
        assertEquals("<b>Deal</b>", ad.html)
    }

    @Test
    fun stationInformationSurvivesAParcel() {
        val info = GsonInstances.gson.fromJson(stationsJson, WsStationCollection::class.java).stations.single().info
        // Set after parsing, not from the JSON, so the round trip also has to carry state changed
        // in memory.
        info.setTopTier(true)
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0)
        val copy = WsStationInformation.CREATOR.createFromParcel(parcel)
        assertEquals("Oak Ave", copy.addressCross)
        assertTrue(copy.isIntersection)
        assertEquals(7, copy.stationId)
        assertEquals(0, copy.status)
        assertTrue(copy.isTopTier)
        // The unparcelled copy still matches a freshly parsed station, so it identifies the same
        // one.
        assertTrue(copy.matchesStation(GsonInstances.gson.fromJson(stationsJson, WsStationCollection::class.java).stations.single()))
    }

    @Test
    fun broadcastTypeTwoIsAPriceHike() {
        // BroadcastType 2 reads as a GasPriceHikeBroadcast, with its ProjectedChange kept as the
        // string "+5".
        val hike = GsonInstances.gson.fromJson("""{"BroadcastType": 2, "ProjectedChange": "+5"}""", BaseBroadcast::class.java)
        assertTrue(hike is GasPriceHikeBroadcast)
        assertEquals("+5", (hike as GasPriceHikeBroadcast).projectedChange)
        // Any other type, 9 here, reads as a plain Broadcast.
        val plain = GsonInstances.gson.fromJson("""{"BroadcastType": 9}""", BaseBroadcast::class.java)
        assertTrue(plain is Broadcast)
        assertFalse(plain is GasPriceHikeBroadcast)
    }
}
