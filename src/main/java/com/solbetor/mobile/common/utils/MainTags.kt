/*
 * Maps screen tag strings to main navigation destinations, each entry keeping the exact string it
 * is looked up by.
 */
package com.solbetor.mobile.common.utils

enum class MainTags(val tag: String) {
    INIT("Init"),

    HOME("Home"),

    FIND_GAS("FindGas"),

    WIN("WinGas"),

    PRIZE_DRAW("PrizeDraw"),

    CHALLENGES("Challenges"),

    POINTS("Points"),

    SAVINGS("Savings"),

    MY_CAR("MyCar"),

    GARAGE("Garage"),

    PARKING("Parking"),

    DRIVES("Drives"),

    SEARCH("Search"),

    MAP("Map"),

    FAVORITES("Favorites"),

    SELECT_ROUTE("SelectRoute"),

    NEARBY_OFFERS("NearbyOffers"),
    ;

    companion object {
        // A blank tag maps to HOME; an unknown tag throws NoSuchElementException.
        @JvmStatic
        fun from(tag: String): MainTags {
            if (tag.isBlank()) return HOME
            // Matching is exact and case-sensitive, so "home" finds nothing. The blank check above
            // must run first, since no entry has a blank tag.
            return MainTags.values().first { it.tag == tag }
        }
    }
}
