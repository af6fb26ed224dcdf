package com.solbetor.mobile.parking.components.infoview.details

import com.solbetor.mobile.parking.components.infoview.upcoming.SpotInfoViewContract

/** The booking details screen's spot card: the upcoming pass's card, shown by the screen's pass. */
interface BookingDetailsContract : SpotInfoViewContract
