/*
 * A SAR-mode search between two coordinate searches that keeps a route polyline; its text joins
 * the two, so "A" and "B" become "A to B".
 */
package com.solbetor.mobile.common.entities

class SARSearch(trigger: SearchTrigger, val start: CoordinatesSearch, val destination: CoordinatesSearch, val routePolyline: String) : Search(SearchMode.SAR, trigger, start.searchText + " to " + destination.searchText)
