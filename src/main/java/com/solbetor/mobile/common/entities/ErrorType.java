/*
 * Lists result states for loading screens: Success, a generic Error, and specific reasons such as
 * missing GPS, permission, network, favorites or search results.
 */
package com.solbetor.mobile.common.entities;

public enum ErrorType {
    Success,
    Error,
    NoStationFromFilters,
    NoStationsForFuelType,
    NoGPS,
    NoGPSPermissionRequired,
    NoGPSRequestPermission,
    NoStationsInFavorites,
    NoNetworkConnectivity,
    NoNearbyResults,
    NoResultsFromSearchString,
    NoChallengeResults,
    NoAchievementResults,
    NotLoggedInAndNoGps,
    NoRouteFound
}
