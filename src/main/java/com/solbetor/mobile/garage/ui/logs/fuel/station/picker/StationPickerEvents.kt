package com.solbetor.mobile.garage.ui.logs.fuel.station.picker

import com.google.android.gms.maps.model.LatLngBounds
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel

// What the station picker's parts tell its presenter (StationPickerPresenter subscribes on the EventBus).

/** The map is ready for the camera and markers. */
class MapReadyEvent

/** A station's marker was tapped. */
class StationMarkerClickedEvent(val stationId: Int)

/** The station card has been asked to show. */
class DetailsCardShownEvent

/** The station card finished sliding out. */
class HideDetailsCardEndEvent

/** The camera settled on [bounds]; [byUser] when the user moved the map there. */
class MapCameraIdleEvent(val bounds: LatLngBounds, val dpi: Int, val width: Int, val height: Int, val byUser: Boolean)

/** The map was tapped beside the markers. */
class MapClickedEvent

/** Another marker was tapped while a station was picked. */
class DeselectPreviousSelectedMarkerEvent

class SelectButtonClickedEvent

class SearchBarClickedEvent

class CancelButtonClickedEvent

class SearchTextChangedEvent(val text: String)

/** The search's "current location" row. */
class CurrentSearchRowClickedEvent

class RecentSearchRowClickedEvent(val row: CommonSearchRowModel)

class SearchResultsRowClickedEvent(val row: CommonSearchRowModel)

/** The picked station's card was tapped. */
class SelectedStationClickedEvent

/** The search text is too short to look places up. */
class SearchTextTooShortEvent

class LocationPermissionNotGrantedRowClickedEvent

class LocationServicesNotEnabledRowClickedEvent
