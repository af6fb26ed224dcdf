/*
 * Checks, under Robolectric, the rules behind entering a price, with no server or screen involved.
 * One part is where the currency formatters put the decimal point in typed digits. The other is
 * how PriceComparators judges a station's distance and a price's range. Each test builds its
 * inputs inline, formatters from a number and stations parsed from JSON with Gson, then asserts
 * the outputs.
 */
package com.solbetor.mobile.station.ui.reporting

import com.google.gson.Gson
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.PriceComparators
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DefaultCurrencyFormatter
import unnamed.UsCurrencyFormatter

/** The rules a price report rests on: where the typed digits put the decimal point, and how far is too far. */
@RunWith(RobolectricTestRunner::class)
class PriceRulesTest {
    @Test
    fun dollarsTakeOneWholeDigitUnlessTheFirstIsBelowTheThreshold() {
        // The expected strings show the rule: "34" gives "3.4", with one whole digit and the rest
        // as decimals, but "1045" gives "10.45", because a leading 1 takes a second whole digit.
        // Extra typed digits are dropped, so "34599" is complete as "3.45". digitsOf rounds 3.459
        // to "346".
        val dollars = UsCurrencyFormatter(2)
        assertEquals("3.4", dollars.format(dollars.trim("34")))
        assertTrue(dollars.isComplete(dollars.trim("34599")))
        assertEquals("3.45", dollars.format(dollars.trim("34599")))
        assertEquals("10.45", dollars.format(dollars.trim("1045")))
        assertEquals("346", dollars.digitsOf(BigDecimal("3.459")))
    }

    @Test
    fun centsTakeAThirdWholeDigitBelowTheThreshold() {
        // Here a leading 1 takes three whole digits, so "1459" parses to 145.9, while "999" stays
        // at "99.9". "145" is still incomplete because its decimal digit is missing.
        val cents = DefaultCurrencyFormatter(4)
        assertEquals("99.9", cents.format(cents.trim("999")))
        assertFalse(cents.isComplete("145"))
        assertEquals(BigDecimal("145.9"), cents.parse(cents.trim("1459")))
    }

    @Test
    fun aReportFromMoreThanAMileAwayIsTooFar() {
        val station = Gson().fromJson("""{"Id":7,"Info":{"Lat":30.2672,"Lng":-97.7431}}""", WsStation::class.java)
        assertFalse(PriceComparators.isTooFar(station, GPSLocation(30.2700, -97.7431)))   // about 300 m north
        assertTrue(PriceComparators.isTooFar(station, GPSLocation(30.3000, -97.7431)))    // about 3.6 km north
        // An unavailable location never counts as too far, so an unknown position does not block a
        // report.
        assertFalse(PriceComparators.isTooFar(station, LocationManager2.UNAVAILABLE_LOCATION))
    }

    @Test
    fun aPriceIsQuestionedOnlyOutsideThePostedPricesValidRange() {
        // Product 1 posts two prices: type 1 with a valid range of 2.5 to 4.5, and type 2 with no
        // range at all.
        val station = Gson().fromJson("""{"Id":7,"FuelProducts":[{"Id":1,"Prices":[
            {"FuelProductId":1,"PriceTypeId":1,"Amount":3.459,"MinValidPrice":2.5,"MaxValidPrice":4.5},
            {"FuelProductId":1,"PriceTypeId":2,"Amount":3.359}]}]}""", WsStation::class.java)
        // validate returns 1 above the maximum, -1 below the minimum, and 0 inside the range or
        // when there is no range or no such product to judge by.
        assertEquals(1, PriceComparators.validate(station, 1, 1, 4.51))
        assertEquals(-1, PriceComparators.validate(station, 1, 1, 2.49))
        assertEquals(0, PriceComparators.validate(station, 1, 1, 3.49))
        assertEquals(0, PriceComparators.validate(station, 1, 2, 9.99))   // no range posted for cash
        assertEquals(0, PriceComparators.validate(station, 2, 1, 9.99))   // a fuel the station does not post
    }
}
