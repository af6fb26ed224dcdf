package com.solbetor.mobile.parking.components.infoview.upcoming

import com.solbetor.mobile.parking.components.infoview.ParkingSpotInfoContract

/** An upcoming pass's spot card. */
interface SpotInfoViewContract : ParkingSpotInfoContract
