package com.ixtaren.api.types

/** What the SDK hands to the app (trips, venues, geofences). */
interface FoursquareType
