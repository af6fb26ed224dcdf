package com.solbetor.mobile.parking.components.infoview.previous

import com.solbetor.mobile.parking.components.infoview.ParkingSpotInfoContract

/** A previous pass's spot card. */
interface PreviousParkingSpotContract : ParkingSpotInfoContract
